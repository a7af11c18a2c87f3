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

    public ItemViewHolder(Context context, int size, ViewGroup parent, int viewType) {
        super(context, size, parent, viewType);
        this.context = context;
        textview_item = itemView.findViewById(R.id.mood_text_item);
    }


    @Override
    public void refreshData(String data, int position) {
        textview_item.setText(data);
        // The listener is set on each refresh because holders are reused. A tap first gives the
        // item's text view the normal background and black text, then the tapped view the selected
        // look. v must be a TextView for the cast.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView selectedText = itemView.findViewById(R.id.mood_text_item);
                selectedText.setBackground(context.getResources().getDrawable(R.drawable.bg_mood_text_item));
                selectedText.setTextColor(context.getResources().getColor(R.color.colorBlack));

                v.setBackground(context.getResources().getDrawable(R.drawable.bg_mood_text_item_selected));
                ((TextView)v).setTextColor(context.getResources().getColor(R.color.colorWhite));

            }
        });
    }
}
