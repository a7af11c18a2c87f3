/*
 * Runs the login screen, signing a user in either with a phone number and SMS code or through
 * WeChat authorization, both gated on a stored privacy-agreement flag. initViews reads that flag
 * and wires the agreement checkbox to write it back. Every bound click lands in onViewClicked,
 * which checks the checkbox and field formats before calling getVerifyCode, loginByVerifyCode or
 * wxLogin. Server calls go through ApiService.request with a parameter map and answer on an
 * HttpCallBack, where msg.what == 1 means success. A code login stores the new UserInfo in
 * preferences and in Constants.loginUser and Constants.user under ApiService.lockuser, while
 * onResume leaves the page once Constants.loginUser is set.
 */
package com.jallenex.audiotool.fragment;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.core.http.HttpCallBack;
import com.jallenex.audiotool.utils.SPUtils;
import com.jallenex.audiotool.utils.SettingUtils;
import com.jallenex.audiotool.utils.Utils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.CountDownButtonHelper;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
@Page
public class LoginFragment extends BaseFragment {

    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * The bound views are assigned by LoginFragment_ViewBinding and set to null again by its
     * unbind, so they are usable only between binding and unbind.
     */
    @BindView(R.id.et_phone_number)
    MaterialEditText etPhoneNumber;
    @BindView(R.id.et_verify_code)
    MaterialEditText etVerifyCode;
    @BindView(R.id.btn_get_verify_code)
    RoundButton btnGetVerifyCode;
    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;
    @BindView(R.id.btn_login)
    RoundButton btnLogin;
    /**
     * Counts 60 on the verify-code button; it is created in initViews, started only after the
     * server confirms a code was sent, and recycled in onDestroyView.
     */
    private CountDownButtonHelper mCountDownHelper;

    /**
     * An empty title is passed and then cleared again, so the bar shows no text but keeps the
     * listener.
     */
    @Override
    protected TitleBar initTitle(String title, View.OnClickListener listener) {
        TitleBar titleBar = super.initTitle("", listener);
        titleBar.setTitle("");
        return titleBar;
    }

    @Override
    protected void initViews() {
        // Agreement flag: 1 means agreed and 2 means declined (see the checkbox listener below).
        // Declined leaves the page at once; not yet agreed gets the privacy dialog below.
        if(SettingUtils.isAgreePrivacy()==2){
            // Returning here leaves mCountDownHelper null and the checkbox listener unset; the
            // null check in onDestroyView covers this path.
            popToBack();
            return;
        }
        mCountDownHelper = new CountDownButtonHelper(btnGetVerifyCode, 60);
        // Any stored value other than 1 shows the dialog, and only its confirm callback records
        // agreement, through handleSubmitPrivacy.
        if (SettingUtils.isAgreePrivacy() != 1) {
            Utils.showPrivacyDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    handleSubmitPrivacy();
                }
            });
        }
        // Unchecking stores 2, which makes initViews leave the page the next time it runs; the
        // page that is open stays open.
        cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> SettingUtils.setIsAgreePrivacy(isChecked ? 1 : 2));
    }

    private void refreshButton(boolean enable) {
        ViewUtils.setEnabled(btnLogin, enable);
    }

    /**
     * Stores agreement and ticks the box, so the checkbox test in onViewClicked passes without the
     * user ticking it by hand.
     */
    private void handleSubmitPrivacy() {
        SettingUtils.setIsAgreePrivacy(1);
        ViewUtils.setChecked(cbProtocol,true);
    }

    @SingleClick
    @OnClick({R.id.btn_get_verify_code, R.id.btn_login, R.id.btn_login_wx, R.id.tv_privacy_protocol, R.id.tv_user_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verify_code:
                if (etPhoneNumber.validate()) { //检查格式是否合法，合法才进行网络请求
                    getVerifyCode(etPhoneNumber.getEditValue());
                }
                break;
            case R.id.btn_login:
                // Both login paths need the agreement box ticked; otherwise a toast is shown and
                // no request is made.
                if(!cbProtocol.isChecked()){
                    XToastUtils.toast(getResources().getString(R.string.action_unagree_protocol));
                    return;
                }
                // Because && short-circuits, the code field is checked only when the phone is
                // valid, so a bad phone shows only the phone error.
                if (etPhoneNumber.validate() && etVerifyCode.validate()) {
                    loginByVerifyCode(etPhoneNumber.getEditValue(), etVerifyCode.getEditValue());
                }
                break;
            case R.id.btn_login_wx:
                if(!cbProtocol.isChecked()){
                    XToastUtils.toast(getResources().getString(R.string.action_unagree_protocol));
                    return;
                }
                wxLogin();
                break;
            case R.id.tv_privacy_protocol:
                Utils.goWeb(getContext(), "http://app.company.example/audio_privacy_protocol.html");
                break;
            case R.id.tv_user_protocol:
                Utils.goWeb(getContext(), "http://app.company.example/audio_account_protocol.html");
                break;
            default:
                break;
        }
    }

    /**
     * 请求服务器发送验证码
     */
    private void getVerifyCode(String phone) {
        // The phone number goes into the query string of the url entry, so this GET sends no body.
        showLoaing("");
        Map paramMap = new HashMap();
        paramMap.put("isApp", true);
        paramMap.put("url", "/api/user/sendAppVerifyCode?mobile=" + phone);
        paramMap.put("method", "get");
        ApiService.request(paramMap, new HttpCallBack() {
            @Override
            public void onResult(Message msg) {
                hideLoaing();
                // The countdown starts only on success; any other result just hides the spinner,
                // and the button stays usable.
                if (msg.what == 1) {
                    mCountDownHelper.start();
                    XToastUtils.toast(getResources().getString(R.string.action_send_verify_code));
                }
            }
        });
    }

    /**
     * 请求服务器验证码登录
     */
    private void loginByVerifyCode(String phone, String verifyCode) {
        // The credentials go as a JSONObject under "data" and are sent with method "post".
        showLoaing("");
        Map paramMap = new HashMap();
        paramMap.put("isApp", true);
        paramMap.put("url", "/api/user/loginByMobile");
        try {
            JSONObject jo = new JSONObject();
            jo.put("mobile", phone);
            jo.put("verifyCode", verifyCode);
            paramMap.put("data", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramMap.put("method", "post");
        ApiService.request(paramMap, new HttpCallBack() {
            @Override
            public void onResult(Message msg) {
                hideLoaing();
                if (msg.what == 1) {
                    // On success msg.obj is the response JSONObject.
                    JSONObject responseJsonObject = (JSONObject) msg.obj;
                    try {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setIsLogin(1);
                        // getString and getInt throw JSONException when a key is missing; the
                        // catch below then shows the message, and nothing is saved and no page
                        // opens.
                        userInfo.setVipTime(responseJsonObject.getString("vipTime"));
                        userInfo.setVipIsValid(responseJsonObject.getInt("vipIsValid"));
                        userInfo.setSessionid(responseJsonObject.getString("sessionid"));
                        userInfo.setId(responseJsonObject.getInt("id"));
                        userInfo.setAppId(responseJsonObject.getInt("appId"));
                        userInfo.setMobile(responseJsonObject.getString("mobile"));
                        userInfo.setEmail(responseJsonObject.getString("email"));
                        userInfo.setNickName(responseJsonObject.getString("nickName"));
                        userInfo.setIntro(responseJsonObject.getString("intro"));
                        // Read as a string because JSON null comes back as the text "null": empty
                        // or "null" gives 0, and "120" gives 120.
                        String tempInt = responseJsonObject.getString("points");
                        userInfo.setCoinAmount(!StringUtils.isEmpty(tempInt) && !"null".equals(tempInt) ? Integer.valueOf(tempInt) : 0);
                        String tempInt2 = responseJsonObject.getString("vipMm");
                        userInfo.setVipMM(!StringUtils.isEmpty(tempInt2) && !"null".equals(tempInt2) ? Integer.valueOf(tempInt2) : 0);
                        userInfo.setShortVipTime(responseJsonObject.getString("vipTime"));
                        userInfo.setFullVipTime(responseJsonObject.getString("vipTime"));
                        userInfo.setAvatar(responseJsonObject.getString("avatarUrl"));
                        //保存账户信息到缓存
                        synchronized (ApiService.lockuser) {
                            SPUtils.put(AudioToolApp.getInstance(), "SP_KEY_USER", userInfo);
                            Constants.loginUser = userInfo;
                            Constants.user = userInfo;
                        }
                    } catch (JSONException e) {
                        Logger.eTag(TAG, e);
                        XToastUtils.error(e.getMessage());
                        return;
                    }
                    openPage(MineFragment.class, false);
                    Logger.iTag(TAG, "登陆成功！");
                } else {
                    // String.valueOf turns a null msg.obj into the text "null" instead of
                    // throwing.
                    XToastUtils.error(String.valueOf(msg.obj));
                }
            }
        });
    }

    /**
     * Called from onResume, so a user already held in Constants.loginUser sends the page back to
     * the one tagged "MineFragment" and then pops one more level.
     */
    private void onLoginSuccess() {
        if (Constants.loginUser != null) {
            popToBack("MineFragment", null);
            popToBack();
        }
    }

    /**
     * 微信登入授权
     */
    private void wxLogin() {
        // The API object is created and registered lazily, then cached in Constants.wx_api, so
        // later calls reuse it.
        if (Constants.wx_api == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            Constants.wx_api = WXAPIFactory.createWXAPI(AudioToolApp.getInstance(), "YOUR_WX_APP_ID", true);
            // 将该app注册到微信
            Constants.wx_api.registerApp("YOUR_WX_APP_ID");
        }
        // Without the WeChat app installed, only an info toast is shown and no request is sent.
        if (!Constants.wx_api.isWXAppInstalled()) {
            XToastUtils.info(getResources().getString(R.string.login_no_wx));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // The scope asks for user-info access, and the state string is returned unchanged in
            // the response so it can be matched.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_jallenex";
            Constants.wx_api.sendReq(req);
            // The spinner shown here is hidden by onPause or onResume when control leaves or
            // returns to this page.
            showLoaing("");
        }
    }

    @Override
    public void onDestroyView() {
        // The helper is null when initViews returned early for a declined agreement.
        if (mCountDownHelper != null) {
            //防止内存泄露
            mCountDownHelper.recycle();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Logger.iTag(TAG, "=================onResume==================");
        super.onResume();
        // onLoginSuccess runs before the spinner is hidden, so a login finished while paused
        // closes the page on return.
        onLoginSuccess();
        hideLoaing();
    }

    @Override
    public void onPause() {
        Logger.iTag(TAG, "=================onPause==================");
        super.onPause();
        hideLoaing();
    }

    @Override
    public void onDestroy() {
        Logger.iTag(TAG, "=================onDestroy==================");
        hideLoaing();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }
}
