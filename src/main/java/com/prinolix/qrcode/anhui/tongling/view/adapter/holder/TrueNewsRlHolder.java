/*
 * Caches one row's title, info and image views for the adapter to fill. Row clicks are forwarded
 * together with the row's current position.
 */
package com.prinolix.qrcode.anhui.tongling.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;

/**
 * 首页资讯一行
 */
public class TrueNewsRlHolder extends RecyclerView.ViewHolder {
    /**
     * Gives both the clicked row view and its adapter position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public TextView tv_title;
    public TextView tv_info;
    public ImageView iv_img;

    public TrueNewsRlHolder(View itemView, final MyItemClickListener listener) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_info = itemView.findViewById(R.id.tv_info);
        iv_img = itemView.findViewById(R.id.iv_img);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, clicks are ignored.
                if (listener != null) {
                    // The position is read at click time, not at bind time, so it stays right
                    // after items move. While an adapter update is pending it is
                    // RecyclerView.NO_POSITION (-1).
                    listener.onItemClick(v, getAdapterPosition());
                }
            }
        });
    }
}
