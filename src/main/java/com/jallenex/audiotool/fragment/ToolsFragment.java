/*
 * Shows the home tools page, where every tool button goes through one click handler. Depending on
 * the button, the handler opens another page, starts a picker activity for a result, shows the
 * picture-to-text popup, or switches the host MainActivity's current item. During view setup the
 * photo picker is preloaded if the listed permissions are already held. onActivityResult acts only
 * on the video picker's result: it reads a record id from it and opens the matching text record
 * page.
 */
package com.jallenex.audiotool.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.huantansheng.easyphotos.EasyPhotos;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.activity.AudioSelectActivity;
import com.jallenex.audiotool.activity.MainActivity;
import com.jallenex.audiotool.activity.BaseFunActivity;
import com.jallenex.audiotool.activity.VideoSelectActivity;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.utils.Permission;
import com.jallenex.audiotool.view.ScanTextPopupWindow;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page
public class ToolsFragment extends BaseFragment {
    /**
     * Permissions checked when the views are set up. When all of them are granted, the photo
     * picker is preloaded.
     */
    private final static String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String TAG = ToolsFragment.class.getSimpleName();
    /**
     * Written once in initViews from the current grant state. In this class it is read only to
     * decide whether to preload.
     */
    private boolean permissionsGranted = false;
    /**
     * Anchor view for the picture-to-text popup shown from onClick.
     */
    @BindView(R.id.tool_layout_pictotext)
    LinearLayout layoutPictotext;

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener listener) {
        // Returns no TitleBar instead of building one through the base class.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    protected void initViews() {
        permissionsGranted = Permission.hasPermissions(getContext(), permissions);
        if (permissionsGranted) {
            EasyPhotos.preLoad(getContext());
        }
    }

    @SingleClick
    @OnClick({R.id.index_tv_recharge, R.id.index_tool_btn_realtime, R.id.index_tool_btn_record, R.id.index_tool_btn_import, R.id.index_tool_btn_videotext, R.id.index_tool_btn_tanslation, R.id.index_tool_btn_textfloat, R.id.index_tool_btn_pictotext, R.id.index_tool_btn_textvoice})
    public void onClick(View view) {
        // Each id listed in @OnClick has its own case. An id added there without a case lands in
        // default and does nothing.
        switch (view.getId()) {
            case R.id.index_tv_recharge:
                // 充值会员
                UMEvent("home_recharge");
                openRecharge();
                break;
            case R.id.index_tool_btn_realtime:
                // 实时识别
                openNewPage(RecordRealTimeFragment.class);
                break;
            case R.id.index_tool_btn_record:
                // 录音
                UMEvent("home_record");
                openNewPage(RecordFragment.class);
                break;
            case R.id.index_tool_btn_import:
                // 导入音频
                showToastShort(R.string.page_tools_audiotips);
                Intent i = new Intent(getActivity(), AudioSelectActivity.class);
                startActivityForResult(i, 10000);
                break;
            case R.id.index_tool_btn_videotext:
                // 视频转文字
                Intent videoIntent = new Intent(getActivity(), VideoSelectActivity.class);
                // CMD_GO_TO_FILETOTXT is the only request code that onActivityResult reacts to.
                // Results for 10000 fall through with no action.
                startActivityForResult(videoIntent, VideoSelectActivity.CMD_GO_TO_FILETOTXT);
                break;
            case R.id.index_tool_btn_tanslation:
                // 文件翻译
                Intent t = new Intent(getActivity(), BaseFunActivity.class);
                startActivityForResult(t, 10000);
                break;
            case R.id.index_tool_btn_textfloat:
                // 快捷记录
                MainActivity main = (MainActivity) getActivity();
                // Asks the host to show its item at index 1 instead of opening a new page.
                main.setCurrent(1);
                break;
            case R.id.index_tool_btn_pictotext:
                //图片转字
                ScanTextPopupWindow popupWindow = new ScanTextPopupWindow(getActivity());
                popupWindow.showAtLocation(layoutPictotext, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.index_tool_btn_textvoice:
                // 文字转语音
                openNewPage(TextvoiceFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 视频选择返回记录 id 后，打开对应的文字记录页
        if (requestCode == VideoSelectActivity.CMD_GO_TO_FILETOTXT) {
            if (data == null)
                return;

            Bundle extras = data.getExtras();
            // The record id comes back as a string under the key "param", not as an int extra.
            String recordId = extras.getString("param");
            // Empty and "0" both mean there is no record to open. For example, "42" opens
            // FiletextFragment with id 42. Anything that is not a decimal integer makes
            // Integer.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(recordId)){
                if (!recordId.equals("0")) {
                    openNewPage(FiletextFragment.class, "id", Integer.valueOf(recordId));
                }
            }
        }
    }
}
