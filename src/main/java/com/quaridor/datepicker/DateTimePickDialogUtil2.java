/*
 * Shows a dialog holding a NumberPicker of years; on confirm it puts the chosen year into a
 * TextView and passes it to an optional listener.
 */
package com.quaridor.datepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quaridor.listener.BillHistoryListener;

import java.util.Calendar;

/** A year picker: it opens at the given year and offers the ten years up to this one. */
public class DateTimePickDialogUtil2 {
    /**
     * The number of selectable years, ending at the current one: with this year Y, the range is
     * Y-9 to Y.
     */
    private static final int YEARS = 10;
    private final Activity mActivity;
    private final String mInitYear;
    /**
     * Optional; while it is null, a confirmed year only updates the text view.
     */
    private BillHistoryListener mListener;

    public DateTimePickDialogUtil2(Activity activity, String initYear) {
        mActivity = activity;
        mInitYear = initYear;
    }

    public void setBillHistoryListener(BillHistoryListener listener) {
        mListener = listener;
    }

    /** Shows the picker; "确定" writes the year into textView and reports it. */
    public void dateTimePicKDialog(final TextView textView) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        final NumberPicker picker = new NumberPicker(mActivity);
        picker.setMinValue(thisYear - YEARS + 1);
        picker.setMaxValue(thisYear);
        // Without wrapping, scrolling stops at the first and last year instead of cycling round.
        picker.setWrapSelectorWheel(false);
        try {
            // Surrounding spaces are trimmed first; a null or non-numeric initial year throws a
            // runtime exception, and the picker then starts at this year instead.
            picker.setValue(Integer.parseInt(mInitYear.trim()));
        } catch (RuntimeException e) {
            picker.setValue(thisYear);
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("选择年份")
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the value when the button is pressed, so it is whatever the wheel
                        // shows at that moment.
                        String year = String.valueOf(picker.getValue());
                        textView.setText(year);
                        if (mListener != null) {
                            mListener.checkTime(year);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
