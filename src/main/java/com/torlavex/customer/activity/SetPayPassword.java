/*
 * Walks the user through setting or changing a six-digit payment password typed into a
 * GridPasswordView. With setMode 1 the flow starts at a first entry; any other mode first sends
 * the old password for verification and, on success, moves to the same first entry. Each stage
 * reinstalls the grid's listener through startgv with a stage code, and showPSW advances the stage
 * once six digits are typed. The first entry is kept in first, and the second must equal it before
 * the save button submits. setPasswords posts the new password, saves the current user's
 * pay-password flag and closes the screen.
 */
package com.torlavex.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.UIHelper;
import com.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 支付密码的界面
 */
public class SetPayPassword extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.setpsd_head_left_iv)
    ImageView setpsd_head_left_iv;
    @ViewInject(R.id.psd_save_bt)
    Button psd_save_bt;
    @ViewInject(R.id.psd_gv)
    GridPasswordView psd_gv;
    @ViewInject(R.id.head_right_new_share_tv)
    TextView head_right_new_share_tv;
    @ViewInject(R.id.head_title_tv)
    TextView head_title_tv;
    @ViewInject(R.id.psd_message_tv)
    TextView psd_message_tv;

    /**
     * Stage codes handed to startgv and showPSW: OLD_PSD checks the current password, SET_FIRST
     * takes the new one and SET_SECOND confirms it.
     */
    public static int OLD_PSD = 1;
    public static int SET_FIRST = 2;
    public static int SET_SECOND = 3;
    /**
     * The first new-password entry, which the confirmation is compared against. It is null until
     * SET_FIRST completes, and the save button's default path checks for that.
     */
    private String first = null;
    private String scond = null;
    private int code;
    private boolean IS_CORRECT = false;
    /**
     * 1 means setting a password for the first time; any other value from the intent means
     * changing an existing one.
     */
    private int setMode;

    @Override
    public void initData() {
        setMode = getIntent().getExtras().getInt("setMode");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_pay_password);
        ViewUtils.inject(this);

    }

    @Override
    public void setListener() {
        head_right_new_share_tv.setVisibility(View.GONE);
        head_right_new_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startActivity(mContext, CommonProblemActivity.class);
            }
        });
        setpsd_head_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back confirmation's wording depends on the mode, and the dialog's buttons
                // come back through onClick.
                if (setMode == 1) {
                    cancleDialog(getResources().getString(R.string.set_psd_back_dialog), getResources().getString(R.string.dialog_text_no),
                            getResources().getString(R.string.dialog_text_yes));
                } else {
                    cancleDialog(getResources().getString(R.string.modify_psd_back_dialog), getResources().getString(R.string.dialog_text_no),
                            getResources().getString(R.string.dialog_text_yes));
                }
            }
        });
        // Until a matching confirmation installs its own listener, the save button goes through
        // onClick, which submits mpassWords only when it matches the first entry.
        psd_save_bt.setOnClickListener(this);
    }

    @Override
    public void fillView() {
        head_title_tv.setText(getResources().getString(R.string.my_wallet_pay_psd_tv));
        if (setMode == 1) {
            psd_message_tv.setText(getResources().getString(R.string.set_psd_first_message));
            startgv(SET_FIRST);
        } else {
            psd_message_tv.setText(getResources().getString(R.string.modify_psd_second_message));
            startgv(OLD_PSD);
        }
    }

    /**
     * Latest grid contents, updated on every change; the save button's default handler compares
     * them with first.
     */
    private String mpassWords;

    private void setPasswords(String password) {
        // Only six-character passwords are sent; anything else shows a toast and nothing is
        // posted.
        if (password.length() != 6) {
            UIHelper.ToastMessage(mContext, "密码长度必须为6位");
        } else {
            HttpUtils http = new HttpUtils();
            RequestParams params = MyApplication.getRequestParams();
            String url = URLS.SET_PAY_PASSWORD;
            params.addBodyParameter("PayPassword", password);
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    MessageResult result = MessageResult.parse(responseInfo.result);
                    // A non-zero code or an unparseable body leaves the screen open with no
                    // message.
                    if (result != null && result.getCode() == 0) {
                        if (setMode == 1) {
                            UIHelper.ToastMessage(mContext, "密码设置成功");
                        } else {
                            UIHelper.ToastMessage(mContext, "密码修改成功");
                        }
                        MyApplication.saveLoginInfo(MyApplication.getCurrentUser(), mContext);
                        // The user's pay-password flag is set to true and saved along with the
                        // login info.
                        MyApplication.getCurrentUser().setIsHavePayPassword(true);
                        MyApplication.saveLoginInfo(MyApplication.getCurrentUser(), mContext);
                        MyApplication.updataNativeData();
                        finish();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    UIHelper.ToastMessage(mContext, R.string.net_work_error);
                }
            });
        }

    }

    /**
     * 记载密码输入框
     *
     * @param code
     */
    private void startgv(final int code) {
        // Each call replaces the grid's listener, so the captured code decides which stage the
        // next six digits belong to.
        psd_gv.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                mpassWords = psw;
                // Stage handling runs once six non-blank characters are present; shorter input
                // only updates mpassWords.
                if (psw.trim().length() == 6) {
                    showPSW(code, psw);
                }
            }

            @Override
            public void onMaxLength(String psw) {

            }
        });

    }

    /**
     * Advances the entry flow for the stage in code. Example: in SET_FIRST, typing six digits
     * stores them in first, clears the grid and arms SET_SECOND; typing the same six digits then
     * binds the save button to submit them.
     */
    private void showPSW(int code, String psw) {
        if (code == SET_FIRST && !psw.isEmpty()) {
            first = psw;
            psd_message_tv.setText(getResources().getString(R.string.set_psd_second_message));
            psd_gv.clearPassword();
            startgv(SET_SECOND);
            // The save button becomes visible only after the first entry has been taken.
            psd_save_bt.setVisibility(View.VISIBLE);
        } else if (code == SET_SECOND && !psw.isEmpty()) {
            if (first.equals(psw)) {
                //两次输入的密码一致 更新密码
                final String psword = psw;
                psd_save_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPasswords(psword);
                    }
                });
            } else {
                // A mismatching confirmation keeps first and asks only for the confirmation again,
                // so the first entry need not be retyped.
                UIHelper.ToastMessage(mContext, "两次输入的密码不一致,请重新输入");
                psd_gv.clearPassword();
                psd_message_tv.setText(getResources().getString(R.string.set_psd_second_message));
                startgv(SET_SECOND);
            }
        } else if (code == OLD_PSD && !psw.isEmpty()) {
            //验证旧的密码
            checkOldPsd(psw);
        }
    }

    /**
     * 验证旧的密码
     */
    private void checkOldPsd(String psw) {
        // Success moves the flow on to choosing a new password, and a rejection opens a retry
        // dialog whose buttons onClick handles. A null result does nothing.
        HttpUtils http = new HttpUtils();
        RequestParams params = MyApplication.getRequestParams();
        String url = URLS.VERTIFY_PAY_PASSWORD;
        params.addBodyParameter("PayPassword", psw);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MessageResult result = MessageResult.parse(responseInfo.result);
                if (result != null) {
                    if (result.getCode() == 0) {
                        psd_message_tv.setText(getResources().getString(R.string.set_psd_first_message));
                        // startgv runs before clearPassword, so any change event caused by
                        // clearing reaches the SET_FIRST listener, whose length check ignores the
                        // empty value.
                        startgv(SET_FIRST);
                        psd_gv.clearPassword();
                    } else {
                        cheakDialog(
                                getResources().getString(R.string.old_psd_error_dialog),
                                getResources().getString(R.string.dialog_text_cancel),
                                getResources().getString(R.string.dialog_text_re_try));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UIHelper.ToastMessage(mContext, R.string.net_work_error);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Handles the back-confirmation dialog buttons (contest_ ids), the old-password retry
        // dialog buttons (check_ ids) and the save button's default path.
        switch (v.getId()) {
            case R.id.contest_confirm_cancel_tv:
                finish();
            case R.id.check_cancel_cancel_tv:
                finish();
                break;
            case R.id.check_confirm_cancel_tv:
                cancelDialog.dismiss();
                psd_gv.clearPassword();
                // Retry clears the grid and returns to the old-password stage.
                startgv(OLD_PSD);
                break;
            case R.id.contest_cancel_cancel_tv:
                cancelDialog.dismiss();
                break;
            case R.id.psd_save_bt:
                // first must be set and equal the current grid text; otherwise the mismatch toast
                // is shown and nothing is sent.
                if (first != null && first.equals(mpassWords)) {
                    setPasswords(mpassWords);
                } else {
                    UIHelper.ToastMessage(mContext, "两次输入的密码不一致,请重新输入");
                }
                break;
            default:
                break;
        }
    }

}
