package com.garmerel.lupin.PinnacleCord.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.garmerel.lupin.PinnacleCord.R;

/**
 * A dialog with a start and an end date picker. OK hands the listener both dates with 1-based
 * months (January is 1), because the caller formats them straight into "yyyy-MM-dd".
 */
public class DateRangePickerFragment extends DialogFragment implements View.OnClickListener {

    private OnDateRangeSelectedListener onDateRangeSelectedListener;

    /**
     * True lays the two pickers out one above the other, false side by side.
     */
    private boolean isVertical;

    LinearLayout linearDatePickers;
    DatePicker startDatePicker;
    DatePicker endDatePicker;
    Button buttonOk;

    /**
     * The system recreates the dialog through this public no-argument constructor.
     */
    public DateRangePickerFragment() {

    }

    /**
     * Use this factory and not the constructor: the listener and the orientation are set only
     * here. After a recreation they are null and false, so the pickers sit side by side.
     */
    public static DateRangePickerFragment newInstance(OnDateRangeSelectedListener callback, boolean isVertical) {
        DateRangePickerFragment dateRangePickerFragment = new DateRangePickerFragment();
        dateRangePickerFragment.onDateRangeSelectedListener = callback;
        dateRangePickerFragment.isVertical = isVertical;
        return dateRangePickerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_date_range_picker, container, false);

        linearDatePickers = v.findViewById(R.id.linearDatePickers);
        startDatePicker = v.findViewById(R.id.startDatePicker);
        endDatePicker = v.findViewById(R.id.endDatePicker);
        buttonOk = v.findViewById(R.id.buttonOk);

        linearDatePickers.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        buttonOk.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonOk:
                // The listener is not kept when the dialog is recreated (for example on rotation).
                if (onDateRangeSelectedListener != null) {
                    // DatePicker months are 0-based, so +1 gives 1 to 12, and March becomes 3.
                    // Both dates are passed as picked, so the end may come before the start.
                    onDateRangeSelectedListener.onDateRangeSelected(
                            startDatePicker.getDayOfMonth(), startDatePicker.getMonth() + 1, startDatePicker.getYear(),
                            endDatePicker.getDayOfMonth(), endDatePicker.getMonth() + 1, endDatePicker.getYear());
                }
                // dismiss runs even without a listener, so OK always closes the dialog.
                dismiss();
                break;
        }
    }

    public interface OnDateRangeSelectedListener {
        void onDateRangeSelected(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear);
    }
}
