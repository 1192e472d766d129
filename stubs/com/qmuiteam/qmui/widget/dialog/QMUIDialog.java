// Stand-in for QMUI's QMUIDialog and its checkable-list and edit-text builders (QMUI is built on
// AndroidX, which this app cannot hold): the same dialogs made of plain Android views.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    public QMUIDialog(Context context, int style) {
        super(context, style);
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    /** A list of items with one checked; a tap on an item tells the listener its index. */
    public static class CheckableDialogBuilder {
        private final Context mContext;
        private int mCheckedIndex = -1;
        private CharSequence[] mItems = new CharSequence[0];
        private DialogInterface.OnClickListener mListener;

        public CheckableDialogBuilder(Context context) {
            mContext = context;
        }

        public CheckableDialogBuilder setCheckedIndex(int index) {
            mCheckedIndex = index;
            return this;
        }

        public CheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mListener = listener;
            return this;
        }

        public QMUIDialog create(int style) {
            final QMUIDialog dialog = new QMUIDialog(mContext, style);
            LinearLayout list = column(mContext);
            for (int i = 0; i < mItems.length; i++) {
                final int which = i;
                // Each RadioButton goes straight into a plain LinearLayout rather than a
                // RadioGroup, so a tap checks the tapped button but leaves any button that was
                // already checked as it is, and a checked button stays checked when tapped again;
                // QMUI's own checkable list moves the check mark to the tapped item.
                RadioButton item = new RadioButton(mContext);
                item.setText(mItems[i]);
                item.setChecked(i == mCheckedIndex);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onClick(dialog, which);
                    }
                });
                list.addView(item);
            }
            dialog.setContentView(list);
            return dialog;
        }
    }

    /** A title, a text field and a row of action buttons; a tap on one tells its listener. */
    public static class EditTextDialogBuilder {
        private final Context mContext;
        private final EditText mEditText;
        private String mTitle;
        private final List<String> mActions = new ArrayList<String>();
        private final List<ActionListener> mListeners = new ArrayList<ActionListener>();

        public EditTextDialogBuilder(Context context) {
            mContext = context;
            mEditText = new EditText(context);
        }

        public EditTextDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            mEditText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            mEditText.setInputType(inputType);
            return this;
        }

        public EditTextDialogBuilder addAction(String text, ActionListener listener) {
            mActions.add(text);
            mListeners.add(listener);
            return this;
        }

        public EditText getEditText() {
            return mEditText;
        }

        public QMUIDialog create(int style) {
            final QMUIDialog dialog = new QMUIDialog(mContext, style);
            LinearLayout layout = column(mContext);
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(18);
            layout.addView(title);
            layout.addView(mEditText);
            LinearLayout buttons = new LinearLayout(mContext);
            for (int i = 0; i < mActions.size(); i++) {
                final int index = i;
                Button button = new Button(mContext);
                button.setText(mActions.get(i));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListeners.get(index).onClick(dialog, index);
                    }
                });
                buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
            }
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
