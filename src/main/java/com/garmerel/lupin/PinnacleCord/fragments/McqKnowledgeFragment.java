/*
 * Runs a multiple-choice quiz that comes in the fragment arguments, with one question per
 * ViewPager page. Swiping is blocked, so only the Next and Previous buttons move between pages.
 * Each page's radio group writes the chosen option into two maps keyed by question id: the option
 * index, used to check that the current page is answered, and the option's answer value, which is
 * what gets sent. On the last page, Submit turns the answer map into a list and posts it with the
 * user token through Retrofit. A successful reply shows a score dialog whose button opens
 * MCQAnswerActivity for the same webinar.
 */
package com.garmerel.lupin.PinnacleCord.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.lupin.PinnacleCord.R;
import com.garmerel.lupin.PinnacleCord.activity.MCQAnswerActivity;
import com.garmerel.lupin.PinnacleCord.application.CommonFunctions;
import com.garmerel.lupin.PinnacleCord.model.HoKnowledgeModel;
import com.garmerel.lupin.PinnacleCord.model.McqQuestionModel;
import com.garmerel.lupin.PinnacleCord.remote.ApiInterface;
import com.garmerel.lupin.PinnacleCord.remote.ApiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class McqKnowledgeFragment extends Fragment implements View.OnClickListener {
    Context context;
    CommonFunctions commonFunctions;
    SharedPreferences sharedPreferences;
    TextView btnnext, btnprevious;
    ViewPager images_pager;
    View viewVertical;
    CustomViewPagerAdapter custompageradpter;
    /**
     * Questions from the arguments; the adapter and the click handler index this list by page
     * position, so page n shows question n.
     */
    List<HoKnowledgeModel.QuestionArr> questionArrList = new ArrayList<>();
    String questionSuccessMessage = "";
    /**
     * Maps question id to the index of the chosen option, -1 while unanswered; onClick reads it to
     * refuse Next and Submit on an unanswered page.
     */
    HashMap<String, Integer> mcqHashMap = new HashMap<>();
    /**
     * Maps question id to the answer value of the chosen option, empty until one is chosen; Submit
     * sends one entry per key.
     */
    HashMap<String, String> mcqAnswerHashMap = new HashMap<>();
    /**
     * Both ids are copied from the first question in onCreateView: the survey id goes into the
     * submission, the webinar id into the intent opened from the score dialog.
     */
    String webinarSurvayId = "";
    String webinarId = "";
    /**
     * Refilled on each Submit, so a second Submit sends each answer once again.
     */
    List<McqQuestionModel.AnswerArray> answerArrays = new ArrayList<>();
    ApiInterface apiInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_mcq_question, container, false);
        // context must be set before initializeView runs, since it reads the shared preferences
        // through it.
        context = getActivity();
        initializeView(v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getParcelableArrayList can return null when the key is absent, hence the null test
            // below; with no questions the adapter is never set and all buttons stay hidden.
            questionArrList = bundle.getParcelableArrayList("QuestionKnowledgeArray");
            questionSuccessMessage = bundle.getString("QuestionKnowledgeMessage");
        }
        if (questionArrList != null && questionArrList.size() > 0) {
            for (int i = 0; i < questionArrList.size(); i++) {
                // Every question starts unanswered, so Next on any page shows the error dialog
                // until an option is picked.
                mcqHashMap.put(questionArrList.get(i).getQuestionId(), -1);
                mcqAnswerHashMap.put(questionArrList.get(i).getQuestionId(), "");
            }
            btnnext.setVisibility(View.VISIBLE);
            // A single question is also the last page, and no page change relabels its button.
            btnnext.setText(questionArrList.size() == 1 ? "Submit" : "Next");
            // Only the first question is read for these ids, so all questions are taken to share
            // one survey and one webinar.
            webinarSurvayId = questionArrList.get(0).getWebinarSurveyId();
            webinarId = questionArrList.get(0).getWebinarId();
            custompageradpter = new CustomViewPagerAdapter(context);
            images_pager.setAdapter(custompageradpter);
            // Keeping every page alive matters because instantiateItem builds fresh radio buttons
            // without restoring the choice; a rebuilt page would show no selection even though the
            // maps still hold it.
            images_pager.setOffscreenPageLimit(questionArrList.size());
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        custompageradpter = new CustomViewPagerAdapter();
        // Each resume returns the pager to the first question with a smooth scroll.
        images_pager.setCurrentItem(0,true);
        images_pager.clearFocus();
        custompageradpter.notifyDataSetChanged();
    }

    /**
     * Looks up the views, wires both buttons to onClick and hides them until onCreateView knows
     * there are questions; the page listener then relabels the buttons as pages change.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initializeView(View v) {
        commonFunctions = new CommonFunctions();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        viewVertical = v.findViewById(R.id.viewVertical);
        btnnext = v.findViewById(R.id.btnnext);
        btnnext.setOnClickListener(this);
        btnprevious = v.findViewById(R.id.btnprevious);
        btnprevious.setOnClickListener(this);
        images_pager = v.findViewById(R.id.images_pager);
        // Swiping is disabled; pages change only through the buttons
        images_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops the pager from reacting to drags.
                return true;
            }
        });
        images_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // A single-question quiz never changes page; its button reads "Submit" from
                // onCreateView.
                if (position == 0){
                    btnnext.setText("Next");
                    viewVertical.setVisibility(View.GONE);
                    btnprevious.setVisibility(View.GONE);
                }else if (position == questionArrList.size() - 1){
                    btnnext.setText("Submit");
                    viewVertical.setVisibility(View.VISIBLE);
                    btnprevious.setVisibility(View.VISIBLE);
                }else {
                    btnnext.setText("Next");
                    viewVertical.setVisibility(View.VISIBLE);
                    btnprevious.setVisibility(View.VISIBLE);
                }
            }
            @Override public void onPageScrollStateChanged(int state) {}
        });
        viewVertical.setVisibility(View.GONE);
        btnprevious.setVisibility(View.GONE);
        btnnext.setVisibility(View.GONE);
    }

    /**
     * Next and Submit share one button, told apart by its label. Because Next is refused on an
     * unanswered page and Previous only goes back, each earlier page already has an answer when
     * Submit is accepted on the last one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnnext:
                // mcqHashMap holds -1 for this page's question until the radio listener stores a
                // real index.
                if (mcqHashMap.get(questionArrList.get(images_pager.getCurrentItem()).getQuestionId()) == -1){
                    commonFunctions.dialogForError(context,"Please Select Option");
                }else if (TextUtils.equals(btnnext.getText().toString(),"Submit")){
                    // Clearing first keeps a repeated Submit, after a failed request, from adding
                    // each answer twice.
                    answerArrays.clear();
                    // HashMap order is unspecified, so answers go out in no set order, one per
                    // question id.
                    for (Map.Entry<String, String> entry : mcqAnswerHashMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        McqQuestionModel.AnswerArray answerArray = new McqQuestionModel.AnswerArray();
                        answerArray.setQuestion_id(key);
                        answerArray.setAnswer_val(value);
                        answerArrays.add(answerArray);
                    }
                    // Without a connection nothing is sent; pressing Submit again rebuilds the
                    // list.
                    if (commonFunctions.checkNetworkConnections(context)) {
                        callWebServiceForMCQ();
                    } else {
                        commonFunctions.dialogForNoConnection(context);
                    }
                }else {
                    // Moves one page forward; from page 1 of three this selects page 2, whose
                    // listener relabels the button Submit.
                    images_pager.setCurrentItem(getItemofviewpager(+1),true);
                }
                break;
            case R.id.btnprevious:
                // Previous is hidden on page 0, so this only fires where there is an earlier page.
                images_pager.setCurrentItem(getItemofviewpager(-1),true);
                break;
        }
    }

    /**
     * Returns the current page plus the offset, +1 for Next and -1 for Previous.
     */
    private int getItemofviewpager(int i) {
        return images_pager.getCurrentItem() + i;
    }

    /**
     * Builds one page per question from the outer questionArrList; instantiateItem uses
     * mLayoutInflater, which only the Context constructor sets.
     */
    public class CustomViewPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomViewPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public CustomViewPagerAdapter() {}

        @Override
        public int getCount() {
            return questionArrList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views instantiateItem returns, so the pager_item root must be a
            // LinearLayout for this cast and the one in destroyItem.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            TextView txtViewQuestion = itemView.findViewById(R.id.txtViewQuestion);
            txtViewQuestion.setText(questionArrList.get(position).getQuestion());
            LinearLayout layout = itemView.findViewById(R.id.linear_RadioBtn);
            RadioGroup radioGroup = itemView.findViewById(R.id.radioGroup);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // One radio button per answer option
            for (int i = 0; i < questionArrList.get(position).getAnswerArr().size(); i++) {
                // The listener treats a button's child index as its option index in getAnswerArr,
                // which holds because buttons are added in answer order to the group.
                RadioButton radioButtonView = new RadioButton(context);
                radioButtonView.setTextSize(15);
                radioButtonView.setText(questionArrList.get(position).getAnswerArr().get(i).getAnswerOption());
                radioGroup.addView(radioButtonView, p);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    int radioButtonID = radioGroup.getCheckedRadioButtonId();
                    View radioButton = radioGroup.findViewById(radioButtonID);
                    // Example: picking the third option gives idx 2, so the maps record 2 and that
                    // option's answer value for this page's question.
                    int idx = radioGroup.indexOfChild(radioButton);
                    mcqHashMap.put(questionArrList.get(position).getQuestionId(), idx);
                    mcqAnswerHashMap.put(questionArrList.get(position).getQuestionId(), questionArrList.get(position).getAnswerArr().get(idx).getAnswerVal());
                }
            });
            // The page must be added to the container before it is returned, as PagerAdapter
            // requires.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Shows a loader, builds the request body and sends it asynchronously; every branch of both
     * callbacks dismisses the loader.
     */
    private void callWebServiceForMCQ() {
        CommonFunctions.ShowProgressDialog(context, getString(R.string.please_wait_loader));
        apiInterface = ApiUtils.getApiInterface();
        final McqQuestionModel mcqQuestionModel = new McqQuestionModel();
        if (answerArrays.size() > 0) {
            // Integer.parseInt needs the stored user id and webinarSurvayId to be numeric strings,
            // or this throws before any request is made.
            mcqQuestionModel.setUser_id(Integer.parseInt(sharedPreferences.getString(CommonFunctions.USER_ID, "")));
            mcqQuestionModel.setWebinar_survey_id(Integer.parseInt(webinarSurvayId));
            mcqQuestionModel.setAnswers_arr(answerArrays);
        }
        // The stored user token goes in as the first argument, empty when none is stored.
        Call<McqQuestionModel> mcqQuestionModelCall = apiInterface.apiSubmitMcqQuestionData(sharedPreferences.getString(CommonFunctions.USER_TOKEN, ""), mcqQuestionModel);
        mcqQuestionModelCall.enqueue(new Callback<McqQuestionModel>() {
            @Override
            public void onResponse(Call<McqQuestionModel> call, Response<McqQuestionModel> response) {
                if (response.isSuccessful()) {
                    CommonFunctions.DismissProgressDialog(context);
                    McqQuestionModel mcqQuestionModel = new McqQuestionModel();
                    mcqQuestionModel = response.body();
                    // A successful HTTP reply can still carry a failure code in its body; only 200
                    // opens the score dialog, anything else shows the body's message as a toast.
                    if (mcqQuestionModel.getCode() == 200) {
                        dialogForMCQPopup(context, mcqQuestionModel.getMessage());
                    } else {
                        CommonFunctions.DismissProgressDialog(context);
                        Toast.makeText(context, mcqQuestionModel.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    CommonFunctions.DismissProgressDialog(context);
                    try {
                        // Error bodies are read as JSON with message and code fields: code 401
                        // goes to the authentication dialog with the preferences, other codes to a
                        // plain error dialog, and an empty message shows nothing.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.getString("message") != null && !jObjError.getString("message").isEmpty()) {
                            if (jObjError.getInt("code") == 401) {
                                commonFunctions.dialogForErrorAuthentication(context, jObjError.getString("message").toString(), sharedPreferences);
                            } else {
                                commonFunctions.dialogForError(context, jObjError.getString("message").toString());
                            }
                        }
                    } catch (Exception e) {
                        // Any failure to read or parse the error body, including a missing field,
                        // ends here with a generic message.
                        e.printStackTrace();
                        commonFunctions.dialogForError(context, "Answers could not be submitted, please try again");
                    }
                    Log.d("POST_REQUEST", "response:: " + response.raw());
                }
            }

            @Override
            public void onFailure(Call<McqQuestionModel> call, Throwable t) {
                // Transport failures only dismiss the loader and log; no dialog is shown.
                CommonFunctions.DismissProgressDialog(context);
                Log.e("POST_REQUEST", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Builds an untitled, centered dialog that can be left only through its button, and returns it
     * after showing it. The second argument is the server's message, split between the message and
     * score views.
     */
    private Dialog dialogForMCQPopup(Context context, String mcqQuestionModel) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.row_dialog_mcq_popup);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        // This overrides the setCancelable(true) above, so Back does not close the dialog.
        dialog.setCancelable(false);
        TextView txtViewMsg = dialog.findViewById(R.id.txtViewMsg);
        TextView txtViewScore = dialog.findViewById(R.id.txtViewScore);
        LinearLayout linearGotItButton = dialog.findViewById(R.id.linearGotItButton);
        // The score is the last word of the message when it mentions the score
        String mcq_question_score = "Your Score";
        int mcq_question_score_index = 0;
        // Example: "Well done. Your Score 4/5" splits at the last space into "Well done. Your
        // Score" and " 4/5", leading space kept. Without that phrase the index stays 0, so the
        // message view is empty and the score view gets the whole text.
        if (mcqQuestionModel.toLowerCase().contains(mcq_question_score.toLowerCase())) {
            mcq_question_score_index = mcqQuestionModel.lastIndexOf(' ');
        }
        txtViewMsg.setText(mcqQuestionModel.substring(0, mcq_question_score_index));
        txtViewScore.setText(mcqQuestionModel.substring(mcq_question_score_index));
        linearGotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Starts MCQAnswerActivity through the dialog's context argument, passing the
                // webinarId taken from the first question.
                Intent intent = new Intent(context, MCQAnswerActivity.class);
                intent.putExtra("WebinarId", webinarId);
                startActivity(intent);
            }
        });
        dialog.show();
        return dialog;
    }

}
