/*
 * Lets a logged-in user buy a package. It loads price packages and payment methods from the
 * server, remembers the tapped package and the chosen pay method, then creates an order and hands
 * it to WeChat Pay or Alipay. Shared state is checkedPackage, checkedWays and waysList, all filled
 * in by callbacks, and createOrder refuses to go on until each selection exists. The pay path runs
 * createOrder, then the server's order number and amount, then wxPay or aliPay, which fetch order
 * info from a pay gateway and launch the SDK.
 */
package com.jallenex.audiotool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.base.PackagesAdapter;
import com.jallenex.audiotool.adapter.entity.BuyPackage;
import com.jallenex.audiotool.adapter.entity.PayWays;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.core.http.HttpCallBack;
import com.jallenex.audiotool.fragment.LoginFragment;
import com.jallenex.audiotool.fragment.MineFragment;
import com.jallenex.audiotool.inter.PackagesAdapterListener;
import com.jallenex.audiotool.pay.AliPay;
import com.jallenex.audiotool.pay.WchatPay;
import com.jallenex.audiotool.utils.SettingUtils;
import com.jallenex.audiotool.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xpage.annotation.Page;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Page
public class RechargeActivity extends BaseActivity {

	private static final String TAG = "RechargeActivity";
	@BindView(R.id.buy_recycler_view)
	SwipeRecyclerView recyclerView;
	@BindView(R.id.pay_rb_ali)
	RadioButton radioButtonAli;
	@BindView(R.id.pay_rb_wx)
	RadioButton radioButtonWx;

	/**
	 * Set only by onRadioCheck from waysList, so it stays null if a radio is checked before the
	 * way list has loaded.
	 */
	private PayWays checkedWays;
	/**
	 * Replaced each time a package row is tapped; nothing clears it.
	 */
	private BuyPackage checkedPackage;
	private PackagesAdapter mAdapter;
	/**
	 * Parsed from theWays in initPackage; null until that response arrives.
	 */
	private List<PayWays> waysList;

	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		// The privacy flag must equal 1. Otherwise the activity closes before any view is touched.
		if (SettingUtils.isAgreePrivacy() != 1){
			// 未同意隐私协议
			this.finish();
			return;
		}
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// 设置item动画
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setNestedScrollingEnabled(false);
		mAdapter = new PackagesAdapter(recyclerView, mPackagesAdapterListener);
		// Without network the adapter is never attached and no packages load; only a toast is
		// shown.
		if (Utils.isNetworkConnected(this)) {
			recyclerView.setAdapter(mAdapter);
			initPackage();
		} else
			this.showToastShort(getResources().getString(R.string.public_network_connect_tip));
	}

	@Override
	protected int getLayoutId(){
		return R.layout.fragment_recharge;
	}

	@OnClick(value = {R.id.pay_rb_wx,  R.id.pay_layout_wx, R.id.pay_rb_ali, R.id.pay_layou_ali, R.id.buy_btn_pay, R.id.recharge_btn_close})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buy_btn_pay:
				createOrder();
				break;
			case R.id.recharge_btn_close:
				this.finish();
				break;
			// Tapping either the radio or its row checks that method and unchecks the other one
			// explicitly, so only one stays selected. Each setChecked also fires onRadioCheck.
			case R.id.pay_rb_wx:
			case R.id.pay_layout_wx:
				radioButtonWx.setChecked(true);
				if (this.radioButtonAli.isChecked()) this.radioButtonAli.setChecked(false);
				break;
			case R.id.pay_layou_ali:
			case R.id.pay_rb_ali:
				radioButtonAli.setChecked(true);
				if (this.radioButtonWx.isChecked()) this.radioButtonWx.setChecked(false);
				break;
			default:
				break;
		}
	}

	@OnCheckedChanged(value = {R.id.pay_rb_ali, R.id.pay_rb_wx})
	public void onRadioCheck(CompoundButton button, boolean _ckr) {
		// Checks made before initPackage's response are ignored, because waysList is still null.
		if (waysList == null) return;
		switch(button.getId()) {
			case R.id.pay_rb_wx:
				// Picks the first way whose name contains the WeChat label. Unchecking does
				// nothing, so checkedWays keeps the last method chosen.
				if (_ckr) {
					for(PayWays way : waysList) {
						if (way.getName().indexOf("微信") >= 0) {
							checkedWays = way;
							break;
						}
					}
				}
				break;
			case R.id.pay_rb_ali:
				if (_ckr) {
					for(PayWays way : waysList) {
						if (way.getName().indexOf("支付宝") >= 0) {
							checkedWays = way;
							break;
						}
					}
				}
				break;
		}
	}


	/**
	 * 加载包列表
	 */
	private void initPackage() {
		showLoaing("");
		Map<String, Object> params = new HashMap<>();
		params.put("isApp", true);
		params.put("url", "/api/order/getPayPrice?priceType=3");
		params.put("method", "get");
		ApiService.request(params, new HttpCallBack() {
			@Override
			public void onResult(Message message) {
				if (message.what == 1) {
					JSONObject obj = (JSONObject) message.obj;
					Gson gson = new Gson();
					try {
						// thePrices and theWays arrive as JSON strings and are parsed with Gson. A
						// JSONException keeps whatever was parsed before it, and the spinner is
						// hidden either way.
						List<BuyPackage> pageList = gson.fromJson(obj.getString("thePrices"), new TypeToken<ArrayList<BuyPackage>>() {}.getType());
						mAdapter.refresh(pageList);
						String ways = obj.getString("theWays");
						Type type = new TypeToken<ArrayList<PayWays>>() {}.getType();
						waysList = gson.fromJson(ways, type);
					} catch (JSONException e) {
					}
				}
				hideLoaing();
			}
		});
	}

	/**
	 * 触发微信支付
	 * @param orderNo
	 * @param money
	 * @param typeName
	 */
	private void wxPay(final String orderNo,int money,final String typeName) {
		if (Constants.loginUser == null) {
			this.hideLoaing();
			return;
		}
		// Created and registered lazily, then cached in Constants so later payments reuse the same
		// instance.
		if (Constants.wx_api == null) {
			// 通过WXAPIFactory工厂，获取IWXAPI的实例
			Constants.wx_api = WXAPIFactory.createWXAPI(AudioToolApp.getInstance(), "YOUR_WX_APP_ID", true);
			// 将应用的appId注册到微信
			Constants.wx_api.registerApp("YOUR_WX_APP_ID");
		}
		if (!Constants.wx_api.isWXAppInstalled()) {
			this.showToastShort(getResources().getString(R.string.recharge_nowx));
			this.hideLoaing();
			return;
		}
		// The placeholders are filled with provider, order number, the amount from createOrder,
		// package name and a fixed body, in that order.
		final String url = String.format("https://pay-gateway.example/http/pay?provider=%1$s&outTradeNo=%2$s&totalFee=%3$s&subject=%4$s&body=%5$s", "wxpay", 	// 微信支付
				orderNo,		                // 外部订单号
				String.valueOf(money),         	// 支付总额
				typeName, 						// 商品类型
				"VIP会员");   	// 价格名称
		ApiService.get(0, url, new HttpCallBack() {
			@Override
			public void onResult(Message message) {
				if (message.what == 1) {
					try {
						JSONObject obj = new JSONObject(message.obj.toString());
						JSONObject info = obj.getJSONObject("orderInfo");
						String json = info.getString("package");
						// The package field may be a key=value pair; then only the text after the
						// first '=' (up to any next one) is kept, so k=v gives v. Without '=' the
						// whole string is used.
						if (json.indexOf("=")>=0) {
							String[] as = json.split("\\=");
							if (as.length > 1) json = as[1];
						}
						final PayReq payReq = WchatPay.InitPayReq(json);
						Constants.wx_api.sendReq(payReq);
					} catch (JSONException e) {
						Log.e(TAG, e.getStackTrace().toString());
					}
				}
				hideLoaing();
			}
		});
	}

	/**
	 * 触发支付宝支付
	 * @param orderNo
	 * @param money
	 * @param typeName
	 */
	private void aliPay(final String orderNo,int money,final String typeName) {
		if (Constants.loginUser == null) {
			this.hideLoaing();
			return;
		}

		final String url = String.format("https://pay-gateway.example/http/pay?provider=%1$s&outTradeNo=%2$s&totalFee=%3$s&subject=%4$s&body=%5$s", "alipay", 	// 支付宝支付
				orderNo,		                // 外部订单号
				String.valueOf(money),         	// 支付总额
				typeName, 						// 商品类型
				"VIP会员");   	// 价格名称
		ApiService.get(0, url, new HttpCallBack() {
			@Override
			public void onResult(Message message) {
				if (message.what == 1) {
					try {
						JSONObject obj = new JSONObject(message.obj.toString());
						String json = obj.getString("orderInfo");

						// payV2 waits on the payment UI, so it runs on a new thread. The result is
						// posted back with runOnUiThread before any toast or page change.
						final Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(RechargeActivity.this);
								Map<String, String> result = alipay.payV2(json, true);
								//此时的状态码为9000，依然无法保证支付成功，请以异步通知为准
								AliPay.PayResult payResult = new AliPay.PayResult(result);
								String resultInfo = payResult.getResult();// 同步返回需要验证的信息
								String resultStatus = payResult.getResultStatus();
									RechargeActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Status "9000" counts as paid: the user config is
											// reloaded through getBaseConfig and MineFragment is
											// opened. Any other status logs the result info and
											// shows a failure toast.
											if (TextUtils.equals(resultStatus, "9000")) {
												showToastShort("支付成功");
												ApiService.getBaseConfig(2, 0, new ApiService.HttpUserCallback() {
													@Override
													public void onCallback(int state, UserInfo user) {
														hideLoaing();
														if (state == 0) showToastShort(message.obj.toString());
														openNewPage(MineFragment.class, false);
													}
												});
											} else {
												// 判断resultStatus 为非“9000”则代表可能支付失败
												hideLoaing();
												Log.i(TAG, resultInfo);
												showToastShort("支付失败");
											}
										}
									});
							}
						};
						// 必须异步调用
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					} catch (JSONException e) {
						Log.e(TAG, e.getStackTrace().toString());
						hideLoaing();
					}
				} else {
					hideLoaing();
				}
			}
		});
	}

	/**
	 * H5支付
	 * @param orderNo
	 */
	private void aliPayH5(final String orderNo) {
		Intent intent = new Intent(this, AliH5Pay.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", "https://mclient.alipay.com/h5Continue.htm?h5_route_token=303ff0894cd4dccf591b089761dexxxx");
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * 提交购买订单
	 */
	private void createOrder() {
		// Checks run in this order: login, package, then pay way. Each stops with its own toast,
		// and a missing login also opens the login page.
		if (Constants.loginUser == null) {
			this.showToastShort(this.getString(R.string.recharge_nologin));
			this.openPage(LoginFragment.class, false);
			return;
		}
		if (checkedPackage == null) {
			this.showToastShort(this.getString(R.string.recharge_select_package));
			return;
		}
		if (checkedWays == null) {
			this.showToastShort(this.getString(R.string.recharge_select_payway));
			return;
		}
		showLoaing("");
		Map<String, Object> params = new HashMap<>();
		params.put("isApp", true);
		params.put("url", "/api/pay/createPayOrder?contentId=0&payPriceId=" + checkedPackage.getId() + "&payWayId=" + checkedWays.getId());
		params.put("method", "get");
		ApiService.request(params, new HttpCallBack() {
			@Override
			public void onResult(Message message) {
				// The spinner is hidden as soon as the order call returns; the pay branches show
				// it again for their own request.
				hideLoaing();
				if (message.what == 1) {
					String orderNo = "";
					int money = 0;
					JSONObject obj = (JSONObject) message.obj;
					try {
						orderNo = obj.getString("orderNo");
						money = obj.getInt("money");
					} catch (JSONException e) {
					}
					// Payment starts only when orderNo is non-empty and money is above 0. A
					// JSONException leaves the defaults "" and 0, so nothing happens. The pay
					// way's name picks the SDK, WeChat tested first, and a name matching neither
					// does nothing.
					if (!TextUtils.isEmpty(orderNo) && money > 0) {
						if (checkedWays.getName().indexOf("微信") >= 0) {
							showLoaing("");
							Constants.WX_Order_NO = orderNo;
							wxPay(orderNo, money ,checkedPackage.getName());
						} else if (checkedWays.getName().indexOf("支付宝") >= 0) {
							showLoaing("");
							aliPay(orderNo, money, checkedPackage.getName());
						}
					}
				} else showToastShort(String.valueOf(message.obj));
			}
		});
	}

	/**
	 * 选中商品包
	 */
	private PackagesAdapterListener mPackagesAdapterListener = new PackagesAdapterListener() {
		@Override
		public void onClicked(BuyPackage buyPackage, int position) {
			checkedPackage = buyPackage;
		}
	};


	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

}
