/*
 * Wraps the GoogleBillingUtil helper to run in-app purchases and subscriptions for one Activity,
 * logging each billing event. init sets the library's static options (debug mode, four in-app
 * product IDs, automatic acknowledgement) and then builds the shared instance with a listener tied
 * to the activity. It must run before any purchase call or onDestroy, because those dereference
 * the field it fills. Results come back on the inner listener, which logs them and checks
 * subscriptions once setup succeeds. For each purchase, the listener answers the library with
 * whether the product is something other than noads.
 */
package com.jallenex.audiotool.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.tjbaobao.gitee.billing.GoogleBillingUtil;
import com.tjbaobao.gitee.billing.OnGoogleBillingListener;
import com.xuexiang.xutil.common.logger.Logger;

import java.util.List;
import java.util.Locale;

public class GooglePay {
    private static final String TAG = "GooglePay";
    /**
     * Stays null until init runs, and every public method except the constructor dereferences it.
     */
    private GoogleBillingUtil googleBillingUtil;
    Activity activity;

    /**
     * The context is cast to Activity, so passing any non-Activity context fails here with a
     * ClassCastException.
     */
    public GooglePay(Context mContext){
        this.activity = (Activity) mContext;
    }

    public void init() {
        // 添加调试模式
        GoogleBillingUtil.isDebug(true);
        // 设置所有支持的内购商品和订阅的产品ID
        GoogleBillingUtil.setSkus(new String[]{"inapp_1", "inapp_2", "inapp_3","noads"}, null);
        // 自动确认购买
        GoogleBillingUtil.setIsAutoAcknowledgePurchase(true);
        // 获取单例连接
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener(activity, new OnMyGoogleBillingListener())
                .build(activity);
    }

    public void purchaseInApp(String productId){
        String inAppSkuByPosition =googleBillingUtil.getInAppSkuByPosition(0);
        googleBillingUtil.purchaseInApp(activity, inAppSkuByPosition);
    }
    public void purchaseSubs(String productId){
        googleBillingUtil.purchaseSubs(activity,productId);
    }

    public void onDestroy(){
        // Passes the same activity that init registered the listener with.
        googleBillingUtil.onDestroy(activity);
    }

    private class OnMyGoogleBillingListener extends OnGoogleBillingListener {

        @Override
        public void onSetupSuccess(Boolean isSubscriptionSupported) {
            super.onSetupSuccess(isSubscriptionSupported);
            Logger.iTag(TAG, "内购服务初始化完成");
            checkSubs();
        }

        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList, Boolean isReCheck) {
            // Results arriving with isReCheck false are ignored and never logged.
            if (!isReCheck){
                return;
            }
            StringBuffer infoBuffer=new StringBuffer();
            infoBuffer.append("查询商品信息成功($skuType):\n");
            for (int i=0;i<skuDetailsList.size();i++){
                SkuDetails skuDetails = skuDetailsList.get(i);
                infoBuffer.append(
                        String.format(Locale.getDefault(),"%s , %s",
                                skuDetails.getSku(),
                                skuDetails.getPrice())
                );
                if (i!=skuDetailsList.size()-1){
                    infoBuffer.append("\n");
                }
                Logger.iTag(TAG,infoBuffer.toString());
            }
        }

        @Override
        public Boolean onRecheck(String skuType, Purchase purchase, Boolean isRecheck) {
            Logger.iTag(TAG, new StringBuffer()
                    .append("检测到未处理的订单(" + skuType + "):" + purchase.getSku() + "(" + getPurchaseStateTxt(purchase.getPurchaseState()) + ")")
                    .toString());
            return !"noads".equals(purchase.getSku());
        }


        @Override
        public Boolean onPurchaseSuccess(Purchase purchase, Boolean isAvailable) {
            String productId = purchase.getSku();
            // A pending purchase logs a processing message. Any other state, such as unspecified,
            // logs nothing but still reaches the return below.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                String skuType = googleBillingUtil.getSkuType(productId);
                if (skuType == BillingClient.SkuType.INAPP) {
                    Logger.iTag(TAG, "订单处理完成：内购成功");
                }
                else if (skuType == BillingClient.SkuType.SUBS){
                    Logger.iTag(TAG, "订单处理完成：订阅成功");
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                //等待支付商品
                Logger.iTag(TAG, "订单处理中");
            }

            // Uses the same rule as onRecheck: false for noads, true for any other product ID.
            return !"noads".equals(productId);
        }

        @Override
        public void onConsumeSuccess(String purchaseToken, Boolean isAvailable) {
            Logger.iTag(TAG, "消耗商品成功:" + purchaseToken);
        }

        @Override
        public void onAcknowledgePurchaseSuccess(Boolean isAvailable) {
            Logger.iTag(TAG, "确认购买商品成功");
        }

        @Override
        public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int errCode, Boolean isAvailable) {
            Logger.iTag(TAG, "操作失败:" + "tag=" + tag.name() + ",responseCode=" + errCode);
        }

        @Override
        public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, Boolean isAvailable) {
            Logger.iTag(TAG, "发生错误:" + "tag=" + tag.name() );
        }

        private void checkSubs(){
            //判断是否具备有效订阅
            int size = googleBillingUtil.getPurchasesSizeSubs(activity);
            if (size != -1) {
                if (size != 0){
                    Logger.iTag(TAG, "有效订阅数:" + size + "(具备有效订阅)");
                }
                else{
                    Logger.iTag(TAG, "有效订阅数:" + size + "(无有效订阅)");
                }
            } else {
                Logger.iTag(TAG, "有效订阅数:" + size + "(查询失败)");
            }
        }


        private String getPurchaseStateTxt(int purchaseState){
            String txt;
            // Maps the purchase state integer to a label: 1 gives PURCHASED and 2 gives PENDING.
            // An out-of-range value such as 5 falls to the default unknown-state text.
            switch (purchaseState){
                case 0:
                    txt="UNSPECIFIED_STATE";
                    break;
                case 1:
                    txt="PURCHASED";
                    break;
                case 2:
                    txt="PENDING";
                    break;
                default:
                    txt="未知状态";
                    break;
            }
            return txt;
        }
    }
}
