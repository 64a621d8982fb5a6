/*
 * Shows a fixed list of prepared views as pager pages, adding a page's view to the pager when it
 * is needed and removing it when it is released.
 */
package cc.gallera.gallera.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the guide, one view each.
 */
public class AtyGuideAdapter extends PagerAdapter {
    private List<View> mList;

    public AtyGuideAdapter(List<View> list, Context context) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches its key only
        // by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position));
    }
}
