/*
 * ListView adapter for complaint entries that shows each title and reports row taps as the entry's
 * id. Row views are created once, their child views cached in a holder stored as the view tag, and
 * reused through convertView. The click listener is bound again on every getView so that a reused
 * row reports its current position.
 */
package com.jallenex.audiotool.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.ComplaintModel;

import java.util.List;

public class ComplaintAdapter extends BaseAdapter {

    private Context mContext;
    private List<ComplaintModel> mData;
    private ComplaintAdapterClickListener mComplaintAdapterClickListener;

    public ComplaintAdapter(Context context, List<ComplaintModel> data, ComplaintAdapterClickListener listener) {
        this.mContext = context;
        this.mData = data;
        this.mComplaintAdapterClickListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder vh;
        ComplaintModel model = mData.get(position);
        // Inflation and view lookups happen only for new rows; reused rows recover their holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_complaint_item, null, false);
            vh = new ViewHoder();
            vh.complaintTitle = convertView.findViewById(R.id.id_complaint_title);
            vh.complaintLayout = convertView.findViewById(R.id.id_complaint_layout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHoder) convertView.getTag();
        }

        vh.complaintTitle.setText(model.getTitle());
        // Rebinding here replaces the listener a reused view carried for its earlier position.
        bindEvent(position, convertView);

        return convertView;
    }

    private void bindEvent(int position, View convertView) {
        RelativeLayout complaintLayout = convertView.findViewById(R.id.id_complaint_layout);
        complaintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mComplaintAdapterClickListener != null) {
                    // The model is read from mData at tap time, by the position captured when the
                    // row was last bound.
                    ComplaintModel model = mData.get(position);
                    mComplaintAdapterClickListener.onClick(model.getId());
                }
            }
        });
    }

    class ViewHoder {
        TextView complaintTitle;
        RelativeLayout complaintLayout;
    }

    public interface ComplaintAdapterClickListener {
        void onClick(int complaintId);
    }
}
