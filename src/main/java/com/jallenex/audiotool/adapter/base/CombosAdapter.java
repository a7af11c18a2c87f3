/*
 * Shows purchase packages in a RecyclerView as single-choice cards with name, subtitle, discounted
 * price and struck-through original price. Prices are held in hundredths, divided by 100 and
 * formatted with a localized money prefix. A tap on a different card clears the previous card's
 * background, highlights the tapped view, stores its position in mSelectPosition and then notifies
 * CombosAdapterListener.
 */
package com.jallenex.audiotool.adapter.base;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.BuyPackage;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.Collection;

public class CombosAdapter extends BaseRecyclerAdapter<BuyPackage> {

    private static final String TAG = CombosAdapter.class.getSimpleName();

    private RecyclerView mRecyclerView;
    /**
     * Position of the selected card; -1 means none is selected yet.
     */
    protected int mSelectPosition = -1;
    /**
     * At most two decimals with trailing zeros dropped: 1990 / 100.0 gives "19.9" and 2000 / 100.0
     * gives "20".
     */
    private DecimalFormat df = new DecimalFormat("#.##");

    private CombosAdapterListener mCombosAdapterListener;

    public CombosAdapter(RecyclerView recyclerView, CombosAdapterListener listener) {
        this.mRecyclerView = recyclerView;
        this.mCombosAdapterListener = listener;
    }

    /**
     * This constructor sets no listener, so taps change the selection without any callback.
     */
    public CombosAdapter(RecyclerView recyclerView, Collection<BuyPackage> objects) {
        super(objects);
        mRecyclerView = recyclerView;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_combos_temp;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, BuyPackage model) {
        if (model == null) {
            return;
        }
        Resources res = mRecyclerView.getContext().getResources();
        String moneyTips = res.getString(R.string.recharge_moneytips);

        holder.text(R.id.buy_combo_name, model.getName());
        holder.text(R.id.buy_combo_discountPrice, moneyTips + df.format(model.getDiscountPrice() / 100.0));
        holder.text(R.id.buy_combo_subtitle, model.getTips());
        TextView initialPrice = holder.findViewById(R.id.buy_combo_initialPrice);
        initialPrice.setText(moneyTips + df.format(model.getInitialPrice() / 100.0));
        initialPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // The selected card gets the checked background; an unselected card whose name contains 年
        // gets the same background.
        boolean isChecked = position == mSelectPosition;
        if (isChecked) {
            holder.backgroundResId(R.id.buy_item_layout, R.drawable.bg_combo_list_item_checked);
        } else {
            if (model.getName().indexOf("年") >= 0) {
                holder.backgroundResId(R.id.buy_item_layout, R.drawable.bg_combo_list_item_checked);
            }
        }

        holder.click(R.id.buy_item_layout, new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                onClickItem(v, model, position);
            }
        });
    }

    private void onClickItem(View view, BuyPackage pkg, int position) {
        // Tapping the card that is already selected does nothing and raises no second callback.
        if (position != mSelectPosition) {
            // The old card is looked up before mSelectPosition is overwritten; when that row is
            // not laid out the holder is null and the reset is skipped.
            RecyclerViewHolder holderPrev = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mSelectPosition);
            if (holderPrev != null) {
                holderPrev.backgroundResId(R.id.buy_item_layout, R.drawable.bg_combo_list_item);
            }
            Resources res = view.getContext().getResources();
            Drawable checkedBackground = res.getDrawable(R.drawable.bg_combo_list_item_checked);
            // The tapped view is restyled directly instead of rebinding through a data change.
            view.setBackground(checkedBackground);
            mSelectPosition = position;

            if (mCombosAdapterListener != null) {
                mCombosAdapterListener.onClicked(pkg, position);
            }
        }
    }

    public interface CombosAdapterListener {
        void onClicked(BuyPackage buyPackage, int position);
    }
}
