package com.prinolix.qrcode.anhui.tongling.view.listener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NestListView extends ListView {
    public NestListView(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public NestListView(Context context){
        super(context);
    }
    public NestListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        // measure with a very large AT_MOST height so all items are shown when nested in a scrolling parent
        int heightSpeceSize=536870911;
        int heightSpec;
        // 536870911 is 2^29-1 (Integer.MAX_VALUE >> 2), well inside the 30 bits a MeasureSpec
        // keeps for the size, so it stays clear of the two mode bits.
        heightSpec=MeasureSpec.makeMeasureSpec(heightSpeceSize, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
