/*
 * Shows a swipeable guide of three full-page images, with a text on the last page that opens
 * ActivityMain and closes the guide. GuideAdapter builds each page from item_guide, using the
 * guides drawable array for the images.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.MyDrawableUtils;
import com.prinolix.qrcode.anhui.tongling.parent.SpecialActivity;

public class ActivityGuide extends SpecialActivity {
    private int[] guides = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
    private ViewPager vp_guide;
    private GuideAdapter guideAdapter = new GuideAdapter();

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void onCreateInitView() {
        // vp_guide is found in onCreatebindView, so that hook must run before this one.
        vp_guide.setAdapter(guideAdapter);

    }

    @Override
    protected void onCreatebindView() {
        vp_guide = findViewById(R.id.vp_guide);

    }

    @Override
    protected void afterLayout() {

    }

    @Override
    protected void beforeLayout() {

    }

    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guides.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View v = LayoutInflater.from(ActivityGuide.this).inflate(R.layout.item_guide, container, false);
            ImageView iv_guide = v.findViewById(R.id.iv_guide);
            TextView tv_into = v.findViewById(R.id.tv_into);
            iv_guide.setBackground(MyDrawableUtils.getDrawble(ActivityGuide.this, guides[position]));
            container.addView(v);
            // Index 2 is the last entry of the three-element guides array; changing the number of
            // images means this index must change too.
            if (position == 2) {
                tv_into.setVisibility(View.VISIBLE);
            } else {
                tv_into.setVisibility(View.GONE);
            }
            tv_into.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing after opening ActivityMain removes the guide from the back stack,
                    // so Back does not return here.
                    transAty(ActivityMain.class);
                    finish();
                }
            });
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);

        }
    }
}
