/*
 * Builds one dialog from a fixed layout and looks up all of its widgets once, in the constructor.
 * Callers then switch between a two-button row and a single button, show or hide the title,
 * message and edit field, and attach click handlers. The setters return the same instance, so
 * calls can be chained before onShow. By default the title, message and edit field are hidden, and
 * back or an outside touch cancels the dialog. No button click dismisses the dialog by itself, so
 * a handler that wants it closed must call onDimess.
 */
package com.torlavex.customer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavex.customer.R;

/**
 * 支持一个按钮和两个按钮的dialog
 *
 */
public class DialogOneDoubleCommon {

    /**
     * Not used: button clicks use the listener given to setDoubleBtnListener.
     */
    OnDoubleListener onDoubleListener;
    /**
     * buttonLeft and buttonRight are shown together with button_layout, and buttonOnePress is the
     * alternative to them; setDubleBtnText and setOneBtnText switch between the two modes.
     */
    private Button buttonLeft, buttonRight, buttonOnePress;

    private TextView titleView, contextView;

    private Dialog myDialog;

    private EditText ed_text;

    private LinearLayout button_layout;

    public DialogOneDoubleCommon(Context mContext) {
        createView(mContext);
    }

    private void createView(Context mContext) {
        myDialog = new Dialog(mContext, R.style.DefaultDialog);
        View dialogView = View.inflate(mContext, R.layout.common_dialog_hint_double, null);
        button_layout = (LinearLayout) dialogView.findViewById(R.id.button_layout);
        buttonLeft = (Button) dialogView.findViewById(R.id.button_left);
        // These preset labels stay until setDubleBtnText or setOneBtnText overwrites them, and
        // either one turns a null or empty argument into an empty label.
        buttonLeft.setText("取消");
        buttonRight = (Button) dialogView.findViewById(R.id.button_right);
        buttonRight.setText("确定");
        // button_one_press
        buttonOnePress = (Button) dialogView.findViewById(R.id.button_one_press);
        buttonOnePress.setText("确定");

        // hint_1
        titleView = (TextView) dialogView.findViewById(R.id.hint_1);
        titleView.setText("提示");
        // The preset title text stays hidden until setTitleContextText is given a non-empty title.
        titleView.setVisibility(View.GONE);
        // hint_2
        contextView = (TextView) dialogView.findViewById(R.id.hint_2);
        contextView.setVisibility(View.GONE);
        // The message is centred by default; setContextGravity can change it later.
        contextView.setGravity(Gravity.CENTER);
        // ed_text
        ed_text = (EditText) dialogView.findViewById(R.id.ed_text);
        ed_text.setVisibility(View.GONE);

        myDialog.setContentView(dialogView);

        // Because the dialog can be cancelled, both the back key and an outside touch reach the
        // listener given to setOnOutsideListener.
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 可根据传入的参数是否为空 来设置显示title和context
     */
    public DialogOneDoubleCommon setTitleContextText(String title, String context) {
        // Null and empty hide a view rather than blanking it, so ("", "Saved") hides the title and
        // shows only "Saved".
        if (titleView != null) {

            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("" + title);
            }
        }
        if (contextView != null) {
            if (TextUtils.isEmpty(context)) {
                contextView.setVisibility(View.GONE);
            } else {
                contextView.setVisibility(View.VISIBLE);
                contextView.setText("" + context);
            }
        }

        return this;
    }

    public DialogOneDoubleCommon setContextGravity(int gravity) {
        if (contextView != null) {
            contextView.setGravity(gravity);
        }
        return this;
    }

    /**
     * 设置两个按钮的文字,并显示两个按钮
     */
    public DialogOneDoubleCommon setDubleBtnText(String lefttext, String righttext) {

        // Does nothing if any view is missing; otherwise it shows the pair and hides the single
        // button.
        if (button_layout == null || buttonLeft == null || buttonRight == null || buttonOnePress == null) {
            return this;
        }

        button_layout.setVisibility(View.VISIBLE);
        buttonLeft.setVisibility(View.VISIBLE);
        buttonRight.setVisibility(View.VISIBLE);
        buttonOnePress.setVisibility(View.GONE);
        buttonLeft.setText(TextUtils.isEmpty(lefttext) ? "" : "" + lefttext);
        buttonRight.setText(TextUtils.isEmpty(righttext) ? "" : "" + righttext);
        return this;
    }

    public DialogOneDoubleCommon setOneBtnText(String onetext) {
        if (buttonOnePress == null || button_layout == null) {
            return this;
        }
        // Only the row is hidden; the two buttons keep their own visibility, so a later
        // setDubleBtnText brings the pair back.
        button_layout.setVisibility(View.GONE);
        buttonOnePress.setVisibility(View.VISIBLE);
        buttonOnePress.setText(TextUtils.isEmpty(onetext) ? "" : "" + onetext);
        return this;
    }


    public void setEd_textVisiable(int visiable) {
        if (ed_text != null) {
            ed_text.setVisibility(visiable);
        }
    }


    public EditText getEditView() {
        return (ed_text != null ? ed_text : null);

    }


    /**
     * Each call replaces the click handlers set earlier. The handlers only forward to the
     * listener, so dismissing the dialog is left to the listener.
     */
    public DialogOneDoubleCommon setDoubleBtnListener(final OnDoubleListener doublebtnListener) {

        if (buttonLeft != null) {
            buttonLeft.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    doublebtnListener.onLeftListener();
                }
            });
        }

        if (buttonRight != null) {
            buttonRight.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    doublebtnListener.onRightListener();
                }
            });
        }
        return this;
    }

    public DialogOneDoubleCommon setOnePressBtnListener(
            OnClickListener btnListener) {

        // Replaces any earlier handler and, like the pair, does not dismiss the dialog.
        buttonOnePress.setOnClickListener(btnListener);
        return this;

    }


    public DialogOneDoubleCommon setOnOutsideListener(
            DialogInterface.OnCancelListener listener) {
        // Fires for back and outside-touch cancels; Dialog.dismiss(), as used in onDimess, does
        // not call it.
        myDialog.setOnCancelListener(listener);
        return this;
    }

    public Dialog getMyDialog() {
        return myDialog;
    }

    public boolean isShowing() {
        return myDialog != null ? myDialog.isShowing() : false;
    }

    public void onShow() {
        if (myDialog != null) {
            myDialog.show();
        }
    }

    public void onDimess() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    private View.OnClickListener onDimessClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onDimess();
        }
    };

    /**
     * The left button calls onLeftListener and the right button calls onRightListener.
     */
    public interface OnDoubleListener {

        void onLeftListener();

        void onRightListener();
    }

}
