/*
 * Gives a FragmentPagerAdapter a fixed list of fragments by index, with the list size as the page
 * count.
 */
package cc.gallera.gallera.OpAtyBottomTab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the bell pager, one fragment each.
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mList;

    public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when it holds no fragment for that position,
        // so this list's fragment is used the first time a page is shown.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
