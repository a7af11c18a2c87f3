/*
 * Reports the package that was tapped together with its position in the list.
 */
package com.jallenex.audiotool.inter;

import com.jallenex.audiotool.adapter.entity.BuyPackage;

/**
 * 套餐列表选中回调
 */
public interface PackagesAdapterListener {
    void onClicked(BuyPackage buyPackage, int position);
}
