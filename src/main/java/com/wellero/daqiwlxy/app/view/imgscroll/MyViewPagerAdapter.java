/*
 * Backs a pager with a fixed list of image views. Each page is the view at that position in the
 * list, added to the pager when needed and removed when dropped.
 */
package com.wellero.daqiwlxy.app.view.imgscroll;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.wellero.video.ProcessImageView;

import java.util.List;

/**
 * Pages of the image scroller, one image view per page.
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private List<ProcessImageView> list;

    public MyViewPagerAdapter(List<ProcessImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
