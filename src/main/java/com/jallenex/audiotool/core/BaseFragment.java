/*
 * Provides a base for the app's XPage fragments: initPage builds the title bar first and then
 * calls the subclass hooks initViews and initListeners, in that order. Around it sit helpers that
 * open other pages through PageOption with one typed argument, show login, recharge and VIP
 * dialogs, and show loading dialogs and toasts from any thread by posting to the UI thread when
 * the caller is not on it. The only mutable state kept per instance is the lazily created loading
 * dialog and message loader, each reused across calls. Background helpers delete recording files
 * that no Audio row points to and sync a locally stored count with the server through ApiService.
 */
package com.jallenex.audiotool.core;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.activity.RechargeActivity;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.fragment.LoginFragment;
import com.jallenex.audiotool.utils.SPUtils;
import com.jallenex.audiotool.view.CsMinLoadingDialog;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.utils.Utils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.progress.loading.IMessageLoader;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.net.JsonUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Locale;

import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

/**
 * fragemnt基类
 *
 */
public abstract class BaseFragment extends XPageFragment {

    /**
     * 加载中视图
     */
    private CsMinLoadingDialog mLoading;

    /**
     * 初始化控件
     */
    @Override
    protected void initPage() {
        // An empty title makes initTitle fall back to the page title, and a null listener makes
        // the back action pop this page; the title bar is added before initViews runs, and
        // onConfigurationChanged later looks for it as the first child of the root view.
        initTitle("", null);
        initViews();
        initListeners();
    }

    /**
     * Deletes plain files in the recording directory that no Audio row references by FilePath, so
     * recordings whose database entry is gone stop taking storage. The context is read here on the
     * calling thread and captured by the worker, which runs the directory scan and database
     * queries off the UI thread.
     */
    protected void clearInvalidAudio(){
        Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String recordDir = "";
                // From Android Q on, the app-specific documents directory is used; older versions
                // use the shared external storage root; both paths end in "Record/jallenex/".
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                    // AndroidQ适配，保存到私有存储目录
                    recordDir = String.format(Locale.getDefault(), "%s/Record/jallenex/", context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
                }else{
                    recordDir = String.format(Locale.getDefault(), "%s/Record/jallenex/", Environment.getExternalStorageDirectory().getAbsolutePath());
                }

                File _dir = new File(recordDir);
                // listFiles returns null when the directory does not exist or cannot be read, so
                // the null check covers a device with no recordings yet and nothing is deleted.
                File[] _files = _dir.listFiles();
                if(_files != null && _files.length > 0){
                    for(int i=0;i<_files.length;i++){
                        // Each file has its own try block, so a failing query or delete is logged
                        // and the loop moves on to the next file instead of stopping the whole
                        // sweep.
                        try {
                            File _file = _files[i];
                            // Subdirectories are skipped; only plain files are matched against the
                            // database.
                            if(!_file.isDirectory() && _file.isFile()){
                                // The match is on the exact absolute path: for example a file
                                // ".../Record/jallenex/a.mp3" with zero matching Audio rows is
                                // deleted, while one or more matching rows keep it.
                                int _count = LitePal.where("FilePath= ? ",_file.getAbsolutePath()).count(Audio.class);
                                if(_count == 0){
                                    _file.delete();
                                }
                            }
                        } catch (Exception e) {
                            Logger.eTag(TAG,e);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Empty default, so subclasses that attach no listeners need not override it.
     */
    @Override
    protected void initListeners() {
    }

    /**
     * 初始化标题
     *
     * @param title    标题
     * @return 初始化标题栏
     */
    protected TitleBar initTitle(String title, View.OnClickListener listener) {
        // A null or empty title falls back to getPageTitle(), which is how initPage gets the
        // page's own title.
        if (StringUtils.isEmpty(title)) {
            title = getPageTitle();
        }

        TitleBar titleBar;
        // A caller's listener replaces the default back action entirely.
        if (listener != null) {
            titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), title, listener);
        } else {
            // Default back action pops this page off the XPage stack.
            titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), title, v -> popToBack());
        }

        // Left text padding and the page background colour are applied the same way whichever
        // listener was used, so rebuilt title bars look identical.
        titleBar.setLeftTextPadding(8, 0);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorpagebg));

        return titleBar;
    }

    /**
     *
     * @return 获取加载动画
     */
    public IMessageLoader getMessageLoader() {
        // Created on first request and returned unchanged afterwards, so every show and dismiss
        // through this loader acts on one dialog.
        if (mIMessageLoader == null) {
            mIMessageLoader = WidgetUtils.getMiniLoadingDialog(getContext());
        }
        return mIMessageLoader;
    }

    /**
     *
     * @param msg 加载时显示的消息
     * @return 获取加载动画
     */
    public IMessageLoader getMessageLoader(String msg) {
        // The first call creates the dialog with msg; later calls keep the existing dialog and
        // only change its text, so getMessageLoader("A") followed by getMessageLoader("B") returns
        // one loader showing "B".
        if (mIMessageLoader == null) {
            mIMessageLoader = WidgetUtils.getMiniLoadingDialog(getContext(), msg);
        }else{
            mIMessageLoader.updateMessage(msg);
        }
        return mIMessageLoader;
    }
    /**
     * Shared by both getMessageLoader overloads; null until the first request.
     */
    private IMessageLoader mIMessageLoader;

    /**
     * Only a TitleBar at index 0 of the root view is removed and rebuilt through initTitle, so a
     * root whose first child is something else is left untouched; rebuilding re-reads the title
     * and colour from resources for the new configuration, and the rebuilt bar gets the default
     * back action even if a custom listener was used before.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup contentView = (ViewGroup) getRootView();
        View actionbar = contentView.getChildAt(0);
        if (actionbar instanceof TitleBar) {
            contentView.removeViewAt(0);
            initTitle("", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPageName();
    }

    protected void UMEvent(String name){

    }

    /**
     * @param clazz 打开的新页面
     * @param <T>   新的页面类型
     * @return 打开的页面
     */
    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz) {
        // Opens the page in a new activity with PageOption's default animation; the other
        // overloads that set an animation use a slide.
        return new PageOption(clazz)
                .setNewActivity(true)
                .open(this);
    }

    /**
     * @param pageName 打开的新页面
     * @param <T>      新的页面类型
     * @return
     */
    public <T extends XPageFragment> Fragment openNewPage(String pageName) {
        // Looks the page up by the name it is registered under with XPage instead of by class.
        return new PageOption(pageName)
                .setAnim(CoreAnim.slide)
                .setNewActivity(true)
                .open(this);
    }

    /**
     * @param clazz          打开的新页面
     * @param addToBackStack 是否加入回退栈
     * @param <T>            新的页面类型
     * @return
     */
    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz, boolean addToBackStack) {
        // With addToBackStack false, the opened page is not kept in the back stack; openLogin uses
        // this form.
        return new PageOption(clazz)
                .setAnim(CoreAnim.slide)
                .setNewActivity(true)
                .setAddToBackStack(addToBackStack)
                .open(this);
    }

    /**
     * @param clazz 打开的新页面
     * @param <T>   新的页面类型
     * @return 打开的页面
     */
    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz, Class<? extends XPageActivity> containActivityClazz) {
        // Hosts the page in the given XPageActivity subclass instead of the default container
        // activity.
        return new PageOption(clazz)
                .setNewActivity(true)
                .setContainActivityClazz(containActivityClazz)
                .open(this);
    }

    /**
     * Always opens in a new activity and hands the single argument to openPage(PageOption, ...) to
     * be packed by its runtime type.
     */
    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz, String keyName, Object value) {
        return openPage(new PageOption(clazz).setNewActivity(true), keyName, value);
    }

    /**
     * The instanceof checks run in order, and boxed numbers, String and Boolean are tested before
     * Parcelable and Serializable because they are Serializable too and would otherwise be stored
     * with putSerializable. Any other object is turned into a JSON string by serializeObject,
     * which the target page can read back with deserializeObject and the matching Type.
     */
    public Fragment openPage(PageOption pageOption, String keyName, Object value) {
        if (value instanceof Integer) {
            pageOption.putInt(keyName, (Integer) value);
        } else if (value instanceof Float) {
            pageOption.putFloat(keyName, (Float) value);
        } else if (value instanceof String) {
            pageOption.putString(keyName, (String) value);
        } else if (value instanceof Boolean) {
            pageOption.putBoolean(keyName, (Boolean) value);
        } else if (value instanceof Long) {
            pageOption.putLong(keyName, (Long) value);
        } else if (value instanceof Double) {
            pageOption.putDouble(keyName, (Double) value);
        } else if (value instanceof Parcelable) {
            pageOption.putParcelable(keyName, (Parcelable) value);
        } else if (value instanceof Serializable) {
            pageOption.putSerializable(keyName, (Serializable) value);
        } else {
            pageOption.putString(keyName, serializeObject(value));
        }
        return pageOption.open(this);
    }

    /**
     * Opens in the current activity (setNewActivity is not called) and stores the value directly
     * as a string.
     */
    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, boolean addToBackStack, String keyName, String value) {
        return new PageOption(clazz)
                .setAddToBackStack(addToBackStack)
                .putString(keyName, value)
                .open(this);
    }

    /**
     * Defaults addToBackStack to true. A value whose static type is String picks the String
     * overload below instead of this one.
     */
    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, String keyName, Object value) {
        return openPage(clazz, true, keyName, value);
    }

    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, boolean addToBackStack, String keyName, Object value) {
        return openPage(new PageOption(clazz).setAddToBackStack(addToBackStack), keyName, value);
    }

    /**
     * setAddToBackStack is not called here, so PageOption's default applies.
     */
    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, String keyName, String value) {
        return new PageOption(clazz)
                .putString(keyName, value)
                .open(this);
    }

    /**
     * The request code lets the opened page send a result back to this fragment; the argument is
     * packed by type through openPage(PageOption, ...).
     */
    public <T extends XPageFragment> Fragment openPageForResult(Class<T> clazz, String keyName, Object value, int requestCode) {
        PageOption pageOption = new PageOption(clazz).setRequestCode(requestCode);
        return openPage(pageOption, keyName, value);
    }

    public <T extends XPageFragment> Fragment openPageForResult(Class<T> clazz, String keyName, String value, int requestCode) {
        return new PageOption(clazz)
                .setRequestCode(requestCode)
                .putString(keyName, value)
                .open(this);
    }

    /**
     * Same as the other openPageForResult forms but passes no argument.
     */
    public <T extends XPageFragment> Fragment openPageForResult(Class<T> clazz, int requestCode) {
        return new PageOption(clazz)
                .setRequestCode(requestCode)
                .open(this);
    }

    /**
     * Used by openPage for values that fit none of the Bundle types.
     */
    public String serializeObject(Object value) {
        return JsonUtil.toJson(value);
    }

    /**
     * Takes a Type rather than a Class so generic targets such as a list type token can be
     * restored.
     */
    public <T> T deserializeObject(String value, Type type) {
        return JsonUtil.fromJson(value, type);
    }

    /**
     * 隐藏输入法
     */
    @Override
    protected void hideCurrentPageSoftInput() {
        // No activity means the fragment is detached and there is no focused view to read.
        if (getActivity() == null) {
            return;
        }
        Utils.hideSoftInputClearFocus(getActivity().getCurrentFocus());
    }

    /**
     * LoginFragment opens in a new activity without being added to the back stack.
     */
    protected void openLogin(){
        openNewPage(LoginFragment.class,false);
    }
    protected void openRecharge(){
        // A null Constants.loginUser counts as signed out, so recharge sends the user to login
        // first instead of opening RechargeActivity.
        if(Constants.loginUser == null){
            openLogin();
        }else{
            Intent intent = new Intent(getActivity(), RechargeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 登录或充值对话框
     * @param type 1:需要登录 2:需要VIP
     */
    protected void openLoginOrRecharge(final int type,final String description,final int balance){
        // Shown as a transparent-backed layer that slides in from the bottom; touching outside and
        // the back key are disabled, so it closes only through the buy, login or close targets.
        AnyLayer.with(getContext())
                .contentView(R.layout.layout_login_or_recharge)
                .backgroundColorRes(R.color.colorTransparent)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(new AnyLayer.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {

                        TextView title = anyLayer.getView(R.id.tv_dailog_login_recharge_title);
                        TextView des = anyLayer.getView(R.id.tv_dailog_login_recharge_describe);
                        Button buy = anyLayer.getView(R.id.btn_dailog_login_recharge_buy);
                        Button login = anyLayer.getView(R.id.btn_dailog_login_recharge_login);
                        ImageView img = anyLayer.getView(R.id.img_dailog_login_recharge_icon);

                        String _text = description;

                        // The icon is loaded at 108dp converted to pixels, square.
                        int _width = com.jallenex.audiotool.utils.Utils.dip2px(108);

                        // type 1 shows the login variant, type 2 the buy variant; any other value
                        // leaves the layout's own texts and button visibility as inflated.
                        if(type == 1){
                            Glide.with(getContext())
                                    .load(R.drawable.ic_textvoice_headphoto)
                                    .override(_width, _width)
                                    .into(img);

                            title.setText(getResources().getString(R.string.dialog_title_login));
                            if(StringUtils.isEmpty(_text)){
                                // With no description, the default text is formatted with the
                                // configured free-use count, or an empty string if
                                // Constants.config has not been loaded.
                                _text = String.format(getResources().getString(R.string.dialog_description_login),Constants.config!=null?String.valueOf(Constants.config.getFreeUserTimes()):"");
                            }

                            des.setText(_text);
                            buy.setVisibility(View.GONE);
                            login.setVisibility(View.VISIBLE);
                        }else if(type == 2){
                            Glide.with(getContext())
                                    .load(R.drawable.ic_dialog_recharge)
                                    .override(_width, _width)
                                    .into(img);

                            title.setText(getResources().getString(R.string.dialog_title_buy));
                            if(StringUtils.isEmpty(_text)){
                                // A non-positive balance shows "60" in the default text: balance 0
                                // gives "60", balance 25 gives "25".
                                _text = String.format(getResources().getString(R.string.dialog_description_buy),balance<=0?"60":String.valueOf(balance));
                            }

                            des.setText(_text);
                            buy.setVisibility(View.VISIBLE);
                            login.setVisibility(View.GONE);
                        }
                    }
                })
                .onClickToDismiss(new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        anyLayer.dismiss();
                        // Buy dismisses the layer and goes through openRecharge, which still sends
                        // a signed-out user to login.
                        openRecharge();
                    }
                }, R.id.btn_dailog_login_recharge_buy)
                .onClickToDismiss(new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        anyLayer.dismiss();
                        openLogin();
                    }
                }, R.id.btn_dailog_login_recharge_login)
                .onClickToDismiss(new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        anyLayer.dismiss();
                    }
                }, R.id.img_dialog_close)
                .show();
    }

    /**
     * VIP广告对话框
     */
    protected void openVipAdView(int live){
        // Shows the VIP layout sliding in from the bottom; the binder sets nothing, and the close
        // button is the only way to dismiss it because outside touches and back are disabled.
        AnyLayer.with(getContext())
                .contentView(R.layout.dailog_vipad)
                .backgroundColorRes(R.color.colorTransparent)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(new AnyLayer.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {}
                })
                .onClickToDismiss(new AnyLayer.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        anyLayer.dismiss();
                    }
                }, R.id.dailog_vipad_close)
                .show();
    }

    /**
     * vip广告提示
     * @param notice 建议
     */
    protected void openVipAdDialog(String notice){
        // The confirm button dismisses the tip and goes to recharge, or to login when no user is
        // signed in.
        DialogLoader.getInstance().showTipDialog(getContext(), R.drawable.icon_tip, getResources().getString(R.string.dialog_alert_title), String.format(notice), getResources().getString(R.string.dialog_alert_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openRecharge();
            }
        });
    }

    /**
     * 显示等待条
     */
    protected void showLoaing(String msg) {
        // Returns early when detached or finishing, since the dialog needs a live activity window.
        if(getActivity() == null){
            return;
        }
        if(getActivity().isFinishing()){
            return;
        }
        
        // The dialog is built on the UI thread; from a background thread both the creation and the
        // show below are posted, and the show relies on the two posts running in the order they
        // were made.
        if(mLoading == null){
            if(isMainLooper()){
                mLoading = new CsMinLoadingDialog(getContext());
            }else{
                XUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoading = new CsMinLoadingDialog(getContext());
                    }
                });
            }
            
        }
        // isAdded is checked again right before showing, because the fragment may have been
        // detached between the call and the moment the posted work runs.
        if(isMainLooper()){
            if(isAdded()) {
                // An empty or null msg shows the default loading string.
                if(StringUtils.isEmpty(msg)){
                    mLoading.updateMessage(R.string.public_text_loading);
                }else{
                    mLoading.updateMessage(msg);
                }
                mLoading.show();
            }
        }else{
            XUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()) {
                        if(StringUtils.isEmpty(msg)){
                            mLoading.updateMessage(R.string.public_text_loading);
                        }else{
                            mLoading.updateMessage(msg);
                        }
                        mLoading.show();
                    }
                }
            });
        }
    }

    /**
     * 隐藏等待条
     */
    protected void hideLoaing() {
        // Returns early when detached or finishing, mirroring showLoaing.
        if(getActivity() == null){
            return;
        }
        if(getActivity().isFinishing()){
            return;
        }
        if(isMainLooper()){
            // Dismisses only a dialog that exists and is currently loading, so calling this
            // without a prior show does nothing.
            if(mLoading !=null && mLoading.isLoading()){
                if(isAdded()) {
                    mLoading.dismiss();
                }
            }
        }else{
            // From a background thread the whole check is posted, so the dialog's state is read
            // when the runnable runs on the UI thread, not when hideLoaing was called.
            XUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mLoading !=null && mLoading.isLoading()){
                        if(isAdded()) {
                            mLoading.dismiss();
                        }
                    }
                }
            });
        }

    }

    /**
     * If a positive count is stored locally it is pushed with updateVipmm; otherwise the current
     * values are fetched with getBaseConfig. Either way the callback, if given, receives the
     * user's VipMM, or 0 when no UserInfo came back.
     */
    protected void synchronizeVipmm(ApiService.UserCallback userCallback){
        // The stored value defaults to 0 when the key is absent and is parsed only if numeric: a
        // stored "5" gives 5, a stored "abc" gives 0 and takes the fetch branch.
        Object _reduceVip = SPUtils.get(AudioToolApp.getInstance(),"SP_KEY_USER_REDUCEVIPMM",0);
        String _str_reduceVip = _reduceVip.toString();
        int _reduceVipInt = Integer.valueOf(com.jallenex.audiotool.utils.Utils.isNumeric(_str_reduceVip)?_str_reduceVip:"0");
        
        if(_reduceVipInt > 0){
            ApiService.updateVipmm(_reduceVipInt, new ApiService.HttpUserCallback() {
                @Override
                public void onCallback(int code, UserInfo userInfo) {
                    // Only code 1 clears the local count; otherwise the stored count is left as it
                    // is, so a later call sends it again.
                    if(code == 1){
                        ApiService.clearReduceVipmm(0);
                    }

                    if(userCallback !=null){
                        userCallback.onCallback(userInfo!=null?userInfo.getVipMM():0);
                    }
                }
            });
        }else{
            ApiService.getBaseConfig(2, 0, new ApiService.HttpUserCallback() {
                @Override
                public void onCallback(int code, UserInfo userInfo) {
                    if(userCallback !=null){
                        userCallback.onCallback(userInfo!=null?userInfo.getVipMM():0);
                    }
                }
            });
        }
    }

    /**
     * 检查线程是否处于主线
     * @return true：主线程  false：非主线程
     */
    protected boolean isMainLooper(){
        // myLooper() is null on threads without a looper, so those compare as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Shows a short toast from any thread; it is skipped when detached, finishing, or no longer
     * added at the moment it would be shown.
     */
    protected void showToastShort(String _tip){
        if(getActivity() == null){
            return;
        }
        if(getActivity().isFinishing()){
            return;
        }
        if(isMainLooper()){
            if(isAdded()) {
                Toast.makeText(getActivity(),_tip,Toast.LENGTH_SHORT).show();
            }
        }else{
            XUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()) {
                        Toast.makeText(getActivity(),_tip,Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Same guards as showToastShort, with the long duration.
     */
    protected void showToastLong(String _tip){
        if(getActivity() == null){
            return;
        }
        if(getActivity().isFinishing()){
            return;
        }
        if(isMainLooper()){
            if(isAdded()) {
                Toast.makeText(getActivity(),_tip, Toast.LENGTH_LONG).show();
            }
        }else{
            XUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()) {
                        Toast.makeText(getActivity(),_tip, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Resource-id variant: the int is a string resource id, resolved by Toast.makeText.
     */
    protected void showToastShort(int _tip){
        if(getActivity() == null){
            return;
        }
        if(getActivity().isFinishing()){
            return;
        }
        if(isMainLooper()){
            if(isAdded()) {
                Toast.makeText(getActivity(),_tip,Toast.LENGTH_SHORT).show();
            }
        }else{
            XUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()) {
                        Toast.makeText(getActivity(),_tip,Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Resource-id variant of showToastLong with the same guards.
     */
    protected void showToastLong(int _tip){
        if(getActivity() == null){
            return;
        }
        if(getActivity().isFinishing()){
            return;
        }
        if(isMainLooper()){
            if(isAdded()) {
                Toast.makeText(getActivity(),_tip, Toast.LENGTH_LONG).show();
            }
        }else{
            XUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()) {
                        Toast.makeText(getActivity(),_tip, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Log tag used by Logger when a file in clearInvalidAudio fails.
     */
    private static final String TAG = "BaseFragment";
}
