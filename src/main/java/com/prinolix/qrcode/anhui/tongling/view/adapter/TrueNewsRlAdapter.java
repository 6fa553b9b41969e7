/*
 * RecyclerView adapter for the news rows. The list starts empty and setNewsList replaces it whole;
 * each bind fills a row's title, info and image. The click listener is handed to each holder when
 * it is created.
 */
package com.prinolix.qrcode.anhui.tongling.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.toolbean.TrueNewsBean;
import com.prinolix.qrcode.anhui.tongling.view.adapter.holder.TrueNewsRlHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯列表
 */
public class TrueNewsRlAdapter extends RecyclerView.Adapter<TrueNewsRlHolder> {
    private Context context;
    private List<TrueNewsBean> newsList = new ArrayList<>();
    /**
     * Holders capture the listener when they are created, so it has to be set before rows appear;
     * holders made earlier keep the old value, which may be null.
     */
    private TrueNewsRlHolder.MyItemClickListener itemClickListener;

    public TrueNewsRlAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept by reference and no notify is sent, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setNewsList(List<TrueNewsBean> newsList) {
        this.newsList = newsList;
    }

    public void setItemClickListener(TrueNewsRlHolder.MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public TrueNewsRlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrueNewsRlHolder(LayoutInflater.from(context).inflate(R.layout.item_true_news, parent, false), itemClickListener);
    }

    @Override
    public void onBindViewHolder(TrueNewsRlHolder holder, int position) {
        TrueNewsBean bean = newsList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_info.setText(bean.getInfo());
        // Glide loads the image off the main thread and sets it into the row's ImageView, tied to
        // the given context.
        Glide.with(context).load(bean.getImg()).into(holder.iv_img);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from contentid's hashCode, so items with equal contentid share an id, and a
        // null contentid throws NullPointerException.
        return newsList.get(position).getContentid().hashCode();
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }
}
