package com.jallenex.audiotool.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallenex.audiotool.R;

//RecyclerView需要增加个默认标准的ViewHolder
public class ItemViewHolder extends BaseHolder<String> {
    private TextView textview_item;
    private Context context;

    public ItemViewHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        super(context, layoutId, parent, viewType);
        this.context = context;
        textview_item = itemView.findViewById(R.id.mood_text_item);
    }


    @Override
    public void refreshData(String data, int position) {
        textview_item.setText(data);
        // A reused holder starts unselected.
        textview_item.setBackground(context.getResources().getDrawable(R.drawable.bg_mood_text_item));
        textview_item.setTextColor(context.getResources().getColor(R.color.colorBlack));
        // The listener is set on each refresh because holders are reused. A tap first gives every
        // item's text view in the list the normal background and black text, then the tapped
        // item's text view the selected look.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup list = (ViewGroup) itemView.getParent();
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView childText = list.getChildAt(i).findViewById(R.id.mood_text_item);
                    childText.setBackground(context.getResources().getDrawable(R.drawable.bg_mood_text_item));
                    childText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                }

                textview_item.setBackground(context.getResources().getDrawable(R.drawable.bg_mood_text_item_selected));
                textview_item.setTextColor(context.getResources().getColor(R.color.colorWhite));

            }
        });
    }
}
