/*
 * Builds a complaint form page that is opened with an integer "id" argument. Setup picks the
 * matching entry from Constants.ComplaintModelList, shows its title, and lays out its complaint
 * labels in a three-column grid. On submit, the phone number and the reason are checked in order,
 * and a JSON body is posted through ApiService only when every check passes. The submit button
 * stays disabled until the callback runs on the UI thread, where success closes the page and
 * failure logs the reply and shows an error toast.
 */
package com.jallenex.audiotool.fragment.other;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.base.ComplaintLableAdapter;
import com.jallenex.audiotool.adapter.entity.ComplaintModel;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.core.http.HttpCallBack;
import com.jallenex.audiotool.utils.VerifyUtils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 投诉举报
 */
@Page
public class ComplaintFormFragment extends BaseFragment {
    private static final String TAG = "ComplaintFormFragment";
    @BindView(R.id.feedback_et_content)
    MultiLineEditText etContent;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    protected ComplaintLableAdapter mAdapter;
    @BindView(R.id.complaint_lable_recycler_view)
    SwipeRecyclerView recyclerView;
    
    @BindView(R.id.id_complaint_form_case)
    TextView txtCase;

    @BindView(R.id.feedback_submit)
    Button btnSubmit;

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener clickLeftListener) {
        return super.initTitle("举报", clickLeftListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complaint_form;
    }

    @Override
    protected void initViews() {
        // The id is 1-based: id 1 selects list index 0, and id 3 selects index 2.
        int id = getArguments().getInt("id");
        ComplaintModel model = Constants.ComplaintModelList.get(id - 1);

        // A null list entry sends the user straight back and skips the rest of the view setup.
        if (model == null) {
            popToBack();
            return;
        }
        
        txtCase.setText(model.getTitle());

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // Every item spans one of the three columns, so labels fill the rows three at a time.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1; // 默认占一列
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the grid does not pass its scrolling on to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new ComplaintLableAdapter(recyclerView,model.getComplaintLable());
        recyclerView.setAdapter(mAdapter);
    }

    @SingleClick
    @OnClick({R.id.feedback_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feedback_submit:
                // send to server
                String phoneNumber = etPhoneNumber.getText().toString();
                // An empty number and a number that VerifyUtils rejects get the same prompt.
                if (StringUtils.isEmpty(phoneNumber)) {
                    XToastUtils.toast("请填写联系手机号");
                    return;
                }
                if (!VerifyUtils.isMobile(phoneNumber)) {
                    XToastUtils.toast("请填写联系手机号");
                    return;
                }
                
                if(StringUtils.isEmpty(etContent.getContentText())){
                    XToastUtils.toast("请详细描述举报理由");
                    return;
                }
                // This check runs after the emptiness check. A 9-character reason is rejected,
                // while 10 characters pass.
                if(etContent.getContentText().length()<10){
                    XToastUtils.toast("举报理由必须大于10个字符");
                    return;
                }

                try {
                    Map<String,Object> paramMap = new HashMap<>();
                    // The request map carries the endpoint path and the HTTP method alongside the
                    // body for ApiService.
                    paramMap.put("url","/api/user/feedback");
                    paramMap.put("method","post");

                    try {
                        JSONObject obj = new JSONObject();
                        // The body has two fixed fields, type 1 and contentId 0, plus the phone
                        // text as contacts and the reason as data.
                        obj.put("type",1);
                        obj.put("contentId", 0);
                        obj.put("contacts",etPhoneNumber.getText());
                        obj.put("data",etContent.getContentText());
                        paramMap.put("data",obj);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // Disabled before sending, so repeat taps cannot post the report twice while
                    // the request is in flight.
                    btnSubmit.setEnabled(false);
                    ApiService.request(paramMap, new HttpCallBack() {
                        @Override
                        public void onResult(Message msg) {
                            // The button and toast updates run through XUtil.runOnUiThread rather
                            // than directly on the callback's thread.
                            XUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A page left before the reply has no views to update.
                                    if (!isAdded()) return;
                                    btnSubmit.setEnabled(true);
                                    // what == 1 is the only success value. Any other value logs
                                    // msg.obj and leaves the form filled for another try.
                                    if (msg.what==1) {
                                        XToastUtils.success("提交成功，请等待反馈");
                                        popToBack();
                                    }else{
                                        Logger.iTag(TAG,msg.obj.toString());
                                        XToastUtils.toast(getResources().getString(R.string.feedback_submit_error));
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    XToastUtils.toast(getResources().getString(R.string.feedback_submit_error));
                    Logger.eTag(TAG,e);
                }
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
}
