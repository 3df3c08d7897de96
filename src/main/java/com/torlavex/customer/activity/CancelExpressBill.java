/*
 * Lets the user pick one of three cancellation reasons for an express order, add a remark and post
 * the cancellation. The order id comes from the intent extras, and the first onResume preselects
 * reason 1. The reason-row clicks restyle the three rows and set mReasonType. Submitting takes the
 * remark from the input of whichever reason text view is selected and POSTs the id, type and
 * remark. A reply with code 0 sets RESULT_OK through UIHelper.setResult.
 */
package com.torlavex.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.EditTextUtils;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CancelExpressBill extends BaseActivity {

    private String expressOrderId;
    private TextView negotiation_cancel_tv;
    private TextView had_not_come_tv;
    private TextView personal_reason_tv;
    private EditText negotiation_additional_et;
    private EditText had_not_come_additional_et;
    private EditText personal_reason_additional_et;
    /**
     * A single check icon shared by the three reason text views; each branch attaches it to the
     * chosen view and clears it from the other two.
     */
    Drawable drawableright;
    
    /** 取消原因类型：-1未选择、1已与快递员协商一致、2快递员迟迟未拿件、3有其他个人原因 **/
    private int mReasonType = -1;
    /**
     * Filled only when submitting, from the remark input of the selected reason.
     */
    private String mReasonRemark;
    private LinearLayout negotiation_cancel_ll;
    private LinearLayout had_not_come_ll;
    private LinearLayout personal_reason_ll;

    @Override
    public void initData() {
        expressOrderId = getIntent().getExtras().getString("ExpressOrderId");
        drawableright = getResources().getDrawable(R.drawable.icon_select_selected);
        // Setting the bounds once here is what lets setCompoundDrawables draw the icon at its
        // natural size wherever it is attached.
        drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());
        Log.i("CancelExpressBill", "-----" + expressOrderId);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_cancel_express_bill);
        negotiation_cancel_tv = (TextView) this.findViewById(R.id.negotiation_cancel_tv);
        negotiation_additional_et = (EditText) this.findViewById(R.id.negotiation_additional_et);
        had_not_come_tv = (TextView) this.findViewById(R.id.had_not_come_tv);
        had_not_come_additional_et = (EditText) this.findViewById(R.id.had_not_come_additional_et);
        personal_reason_tv = (TextView) this.findViewById(R.id.personal_reason_tv);
        personal_reason_additional_et = (EditText) this.findViewById(R.id.personal_reason_additional_et);        
        // Applies the project's special-character filter to all three remark inputs.
        EditTextUtils.specialCharacterFilter(negotiation_additional_et, had_not_come_additional_et, personal_reason_additional_et);
        negotiation_cancel_ll = (LinearLayout) findViewById(R.id.negotiation_cancel_ll);
        had_not_come_ll = (LinearLayout) findViewById(R.id.had_not_come_ll);
        personal_reason_ll = (LinearLayout) findViewById(R.id.personal_reason_ll);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void fillView() {
        head_title_tv.setText("取消快递单");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume applies reason 1 as the default, so from then on mReasonType always
        // holds 1, 2 or 3; later resumes keep the reason the user chose.
        if (mReasonType != -1) {
            return;
        }
        // Applies the same selected styling as the reason-1 click branch. The other two rows keep
        // the look the layout gives them.
        negotiation_cancel_tv.setSelected(true);
        negotiation_cancel_ll.setSelected(true);
        negotiation_additional_et.setVisibility(View.VISIBLE);
        negotiation_cancel_ll.setBackgroundResource(R.drawable.bg_edit_text_solid_blue);
        
        
        negotiation_cancel_tv.setCompoundDrawables(null, null, drawableright, null);
        mReasonType = 1;
        
    }

    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negotiation_cancel_tv:
                resetReason();
                
                negotiation_cancel_tv.setSelected(true);
                negotiation_cancel_ll.setSelected(true);
                negotiation_additional_et.setVisibility(View.VISIBLE);

                negotiation_cancel_ll.setBackgroundResource(R.drawable.bg_edit_text_solid_blue);
                had_not_come_ll.setBackgroundResource(R.drawable.bg_edit_text_solid_gray);
                personal_reason_ll.setBackgroundResource(R.drawable.bg_edit_text_solid_gray);
                
                negotiation_cancel_tv.setCompoundDrawables(null, null, drawableright, null);
                had_not_come_tv.setCompoundDrawables(null, null, null, null);
                personal_reason_tv.setCompoundDrawables(null, null, null, null);

                // The chosen reason takes the app_title_bg colour and the other two return to
                // black.
                negotiation_cancel_tv.setTextColor(getResources().getColor(R.color.app_title_bg));
                had_not_come_tv.setTextColor(getResources().getColor(R.color.text_color_black));
                personal_reason_tv.setTextColor(getResources().getColor(R.color.text_color_black));
                
                mReasonType = 1;
                break;

            case R.id.had_not_come_tv://快递员迟迟未拿件
                resetReason();
                had_not_come_tv.setSelected(true);
                had_not_come_additional_et.setVisibility(View.VISIBLE);
                
                negotiation_cancel_ll.setBackgroundResource(R.drawable.bg_edit_text_solid_gray);
                had_not_come_ll.setBackgroundResource(R.drawable.bg_edit_text_solid_blue);
                personal_reason_ll.setBackgroundResource(R.drawable.bg_edit_text_solid_gray);
                                
                mReasonType = 2;
                negotiation_cancel_tv.setTextColor(getResources().getColor(R.color.text_color_black));
                had_not_come_tv.setTextColor(getResources().getColor(R.color.app_title_bg));
                personal_reason_tv.setTextColor(getResources().getColor(R.color.text_color_black));
                
                negotiation_cancel_tv.setCompoundDrawables(null, null, null, null);
                had_not_come_tv.setCompoundDrawables(null, null, drawableright, null);
                personal_reason_tv.setCompoundDrawables(null, null, null, null);

                break;

            case R.id.personal_reason_tv:// 有其他个人原因
                resetReason();
                personal_reason_tv.setSelected(true);
                personal_reason_additional_et.setVisibility(View.VISIBLE);
                
                negotiation_cancel_ll.setBackgroundResource(R.drawable.bg_edit_text_solid_gray);
                had_not_come_ll.setBackgroundResource(R.drawable.bg_edit_text_solid_gray);
                personal_reason_ll.setBackgroundResource(R.drawable.bg_edit_text_solid_blue);
    
                negotiation_cancel_tv.setTextColor(getResources().getColor(R.color.text_color_black));
                had_not_come_tv.setTextColor(getResources().getColor(R.color.text_color_black));
                personal_reason_tv.setTextColor(getResources().getColor(R.color.app_title_bg));
                
                negotiation_cancel_tv.setCompoundDrawables(null, null, null, null);
                had_not_come_tv.setCompoundDrawables(null, null, null, null);
                personal_reason_tv.setCompoundDrawables(null, null, drawableright, null);
                
                mReasonType = 3;
                break;

            case R.id.submit_tv:
                cancelOrder();
                break;

            default:
                break;
        }
    }

    /**
     * Hides all three remark inputs and clears the text views' selected flags. Backgrounds,
     * colours and icons are left for the calling branch to set.
     */
    private void resetReason() {
        negotiation_additional_et.setVisibility(View.GONE);
        had_not_come_additional_et.setVisibility(View.GONE);
        personal_reason_additional_et.setVisibility(View.GONE);
        
        negotiation_cancel_tv.setSelected(false);
        had_not_come_tv.setSelected(false);
        personal_reason_tv.setSelected(false);
        
        
    }

    private void cancelOrder() {

        // Once onResume has applied the default reason, this toast is reached only if submit is
        // pressed before that first resume.
        if (mReasonType == -1) {
            UIHelper.ToastMessage(mContext, "请选择取消快递单原因");
        } else {
            // Picks the trimmed text of the selected reason's input and falls back to an empty
            // remark if none is selected. For example, reason 2 with the input "  late  " sends
            // "late".
            mReasonRemark = (negotiation_cancel_tv.isSelected()) ? negotiation_additional_et.getText().toString()
                    .trim() : (had_not_come_tv.isSelected()) ? had_not_come_additional_et.getText().toString().trim()
                    : (personal_reason_tv.isSelected()) ? personal_reason_additional_et.getText().toString().trim()
                            : "";

            HttpUtils http = new HttpUtils();
            RequestParams params = MyApplication.getRequestParams();
            params.addBodyParameter("ExpressOrderId", expressOrderId);
            // The type is sent as a decimal string, for example "2".
            params.addBodyParameter("ReasonType", "" + mReasonType);
            params.addBodyParameter("ReasonRemark", mReasonRemark);
            String url = URLS.USER_CANCEL_ORDER;
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    MessageResult result = MessageResult.parse(responseInfo.result);
                    if (result != null) {
                        // On success it shows a toast and sets RESULT_OK with an empty Intent for
                        // the caller. LOGIN_CONFLICT opens the login-conflict screen, and other
                        // codes show the server's message.
                        if (result.getCode() == 0) {
                            UIHelper.ToastMessage(mContext, "成功取消");
                            Intent data = new Intent();
                            UIHelper.setResult(mContext, Activity.RESULT_OK, data);
                        }else if(result.getCode() == Constant.LOGIN_CONFLICT) {//如果登录过期或打开app时发现未登录，则需登录
                            UIHelper.startActivity(mContext, LoginConflict.class);
                        } else {
                            UIHelper.ToastMessage(mContext, result.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // No loading dialog is shown for this request, so a failure only shows the
                    // network-error toast.
                    UIHelper.ToastMessage(mContext, R.string.net_work_error);
                }
            });
        }
    }
}
