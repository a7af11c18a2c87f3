/*
 * Lists purchasable packages with a name, an optional tip label, the discounted price and the
 * struck-through original price, and lets one row at a time be chosen. bindData draws the row at
 * mSelectPosition as checked. A row tap goes to onClickItem, which moves the checked look from the
 * old row to the tapped one and reports the choice to the listener.
 */
package com.jallenex.audiotool.adapter.base;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.BuyPackage;
import com.jallenex.audiotool.inter.PackagesAdapterListener;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xutil.common.StringUtils;

import java.text.DecimalFormat;
import java.util.Collection;

public class PackagesAdapter extends BaseRecyclerAdapter<BuyPackage> {
    private static final String TAG = PackagesAdapter.class.getSimpleName();

    /**
     * Prints at most two decimals and drops trailing zeros, e.g. 1990/100 shows 19.9 and 2000/100
     * shows 20.
     */
    private DecimalFormat df = new DecimalFormat("#.##");

    //选中的项
    protected int mSelectPosition = -1;

    private RecyclerView mRecyclerView;
    private PackagesAdapterListener mPackagesAdapterListener;

    public PackagesAdapter(RecyclerView recyclerView, PackagesAdapterListener listener) {
        this.mRecyclerView = recyclerView;
        this.mPackagesAdapterListener = listener;
    }

    /**
     * This constructor leaves the listener null, so taps change the look but report nothing.
     */
    public PackagesAdapter(RecyclerView recyclerView, Collection<BuyPackage> dataSource) {
        super(dataSource);
        this.mRecyclerView = recyclerView;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, final int position, final BuyPackage model) {
        if (model != null) {
            String moneyText = mRecyclerView.getContext().getResources().getString(R.string.recharge_moneytips);
            holder.text(R.id.buy_packages_name, model.getName());

            // An empty tip hides the label instead of showing blank text.
            if (!StringUtils.isEmpty(model.getTips())) {
                holder.text(R.id.buy_packages_off, model.getTips());
            } else {
                holder.visible(R.id.buy_packages_off, View.GONE);
            }

            // Prices are divided by 100 before formatting, e.g. a discount price of 1999 shows as
            // the money text followed by 19.99.
            holder.text(R.id.buy_packages_discountPrice, moneyText + df.format(model.getDiscountPrice() / 100.00));

            TextView tv = holder.findViewById(R.id.buy_packages_initialPrice);
            tv.setText(moneyText + df.format(model.getInitialPrice() / 100.00));
            tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            CheckBox fun = holder.findViewById(R.id.id_fileselect_fun);
            // The checkbox ignores direct taps, so it changes only through the row click.
            fun.setClickable(false);

            // Only the selected row gets the checked background and checked box here.
            if (position == mSelectPosition) {
                holder.backgroundResId(R.id.buy_item_layout, R.drawable.bg_recharge_list_item_checked);
                fun.setChecked(true);
            }
            holder.click(R.id.buy_item_layout, new View.OnClickListener() {
                @SingleClick
                @Override
                public void onClick(View v) {
                    onClickItem(v, model, position);
                }
            });


        }
    }

    /**
     * 点击item
     *
     * @param v
     * @param model
     * @param position
     */
    private void onClickItem(View v, BuyPackage model, int position) {
        // Tapping the row that is already selected does nothing, so a choice cannot be cleared by
        // tapping it again. Otherwise the old row, if on screen, gets the plain background and an
        // unchecked box, and the tapped view takes the checked look. The new position is stored
        // before the listener is told.
        final int oldSelectPosition = mSelectPosition;
        if (position != oldSelectPosition) {
            final RecyclerViewHolder holder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(oldSelectPosition);
            if (holder != null) {
                holder.backgroundResId(R.id.buy_item_layout, R.drawable.bg_recharge_list_item);
                holder.checked(R.id.id_fileselect_fun, false);
            }
            v.setBackground(v.getContext().getResources().getDrawable(R.drawable.bg_recharge_list_item_checked));
            CheckBox fun = v.findViewById(R.id.id_fileselect_fun);
            fun.setChecked(true);
            mSelectPosition = position;
            if (mPackagesAdapterListener != null) {
                mPackagesAdapterListener.onClicked(model, position);
            }
        }
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_packages_temp;
    }

}
