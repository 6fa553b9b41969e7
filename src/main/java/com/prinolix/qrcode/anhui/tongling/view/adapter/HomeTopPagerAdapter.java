/*
 * Fills a ViewPager banner with news items, one page per item, each showing the item's image and
 * opening its news page when tapped. When no list has been set, or the list is empty, it shows a
 * single page with a built-in drawable and no tap action. Each page's root view doubles as the key
 * that identifies the page, which destroyItem and isViewFromObject rely on. Because
 * getItemPosition returns POSITION_NONE, calling notifyDataSetChanged after setImageList rebuilds
 * all pages from the new list.
 */
package com.prinolix.qrcode.anhui.tongling.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.MyDrawableUtils;
import com.prinolix.qrcode.anhui.tongling.utils.IntentUtils;

import java.util.ArrayList;

public class HomeTopPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<QueryNewsListItem> queryNewsListItemArrayList;

    public HomeTopPagerAdapter(Context context) {
        this.context = context;
    }

    public void setImageList(ArrayList<QueryNewsListItem> queryNewsListItemArrayList) {
        // Pages are not refreshed here; the caller must call notifyDataSetChanged afterwards.
        this.queryNewsListItemArrayList = queryNewsListItemArrayList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it detaches that
        // page.
        container.removeView((View) object);
    }

    private boolean isListEmpty() {
        if (queryNewsListItemArrayList == null || queryNewsListItemArrayList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_vptop, container, false);
        ImageView imageView = view.findViewById(R.id.iv_top);

        if (isListEmpty()) {
            // A null or empty list still yields one page (see getCount), so the banner area is
            // never blank.
            imageView.setImageDrawable(MyDrawableUtils.getDrawble(context, R.drawable.frg_home_topcard));
            container.addView(view);
            view.setOnClickListener(null);
            return view;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time, so a later setImageList changes which item the
                // position refers to.
                IntentUtils.toActivityNewsAndAdvertiseWeb(context, "新闻", queryNewsListItemArrayList.get(position).getContentId());
            }
        });

        // An item with no image URL loads the default drawable through Picasso, so both branches
        // use the same placeholder and error handling.
        if (TextUtils.isEmpty(queryNewsListItemArrayList.get(position).getContentImage())) {
            Picasso.with(context)
                    .load(R.drawable.frg_home_topcard)
                    .placeholder(R.drawable.frg_home_topcard)
                    .error(R.drawable.frg_home_topcard)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(queryNewsListItemArrayList.get(position).getContentImage())
                    .placeholder(R.drawable.frg_home_topcard)
                    .error(R.drawable.frg_home_topcard)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        if (isListEmpty()) {
            // Returns 1 so the placeholder page built in instantiateItem is shown.
            return 1;
        } else {
            return queryNewsListItemArrayList.size();
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
