/*
 * Lists answers to multiple-choice questions in a RecyclerView, one row per McqAnswerModel.Data,
 * showing the question, the correct option and the user's answer. onBindViewHolder puts a label
 * string resource and a space in front of each non-empty value. MyViewHolder looks up the three
 * text views once. Rows have no click handling.
 */
package com.garmerel.lupin.PinnacleCord.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.model.McqAnswerModel;

import java.util.List;

/**
 * The list is kept by reference, so changes the caller makes to it are seen on the next count or
 * bind.
 */
public class McqAnswerAdapter extends RecyclerView.Adapter<McqAnswerAdapter.MyViewHolder> {
    private Context context;
    private List<McqAnswerModel.Data> dataList;

    public McqAnswerAdapter(Context context, List<McqAnswerModel.Data> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public McqAnswerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mcq_answer, parent, false);
        return new McqAnswerAdapter.MyViewHolder(itemView);
    }

    /**
     * SetTextI18n is suppressed because each label is joined to its value by string concatenation.
     */
    @SuppressLint({"NewApi", "SetTextI18n"})
    @Override
    public void onBindViewHolder(McqAnswerAdapter.MyViewHolder holder, int position) {

        // Empty fields clear their views, so a recycled row shows no text from a previous question.
        McqAnswerModel.Data data = dataList.get(position);

        if (data.getQuestion() != null && !data.getQuestion().isEmpty()) {

            // The label comes from the app's string resources, so the shown text is that resource,
            // one space, then the question. For example, a label "Q:" and the question "Dose?"
            // give "Q: Dose?".
            holder.txtViewQuestion.setText(context.getResources().getString(R.string.question) + " " + data.getQuestion());

        } else {
            holder.txtViewQuestion.setText("");
        }

        if (data.getAnswerOption() != null && !data.getAnswerOption().isEmpty()) {

            // The correct answer and the user's answer are bound independently, so a row can show
            // one while the other is blank.
            holder.txtViewCorrectAnswer.setText(context.getResources().getString(R.string.correct_answer) + " " + data.getAnswerOption());
        } else {
            holder.txtViewCorrectAnswer.setText("");
        }

        if (data.getUsersAnswer() != null && !data.getUsersAnswer().isEmpty()) {

            holder.txtViewAnswer.setText(context.getResources().getString(R.string.your_answer) + " " + data.getUsersAnswer());

        } else {
            holder.txtViewAnswer.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // Returns the live size of the list given to the constructor.
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtViewQuestion;

        TextView txtViewAnswer;

        TextView txtViewCorrectAnswer;

        public MyViewHolder(View view) {
            super(view);

            txtViewQuestion = view.findViewById(R.id.txtViewQuestion);
            txtViewAnswer = view.findViewById(R.id.txtViewAnswer);
            txtViewCorrectAnswer = view.findViewById(R.id.txtViewCorrectAnswer);
        }
    }
}
