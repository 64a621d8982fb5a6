/*
 * Shows a four-page ringtone screen: a ViewPager holding four child fragments, each built from one
 * inner list of the passed beanList, with four tab labels above it and a sliding underline image.
 * Tapping a label moves the pager to that index, and the pager listener then recolours the labels
 * and moves the underline. onCreateView must measure the screen and bind the labels before the
 * pager is wired, since the listener reads mScreenWidth_1_4, tabLine and the four TextViews. The
 * index order 0 UI, 1 notification, 2 call, 3 clock is shared by the list, the click listeners and
 * the colour switch.
 */
package cc.gallera.gallera.OpAtyBottomTab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.gallera.gallera.Bean.Bean;
import cc.gallera.gallera.OpAtyBottomTab.TabBell.FragBellCut_CA;
import cc.gallera.gallera.OpAtyBottomTab.TabBell.FragBellCut_CL;
import cc.gallera.gallera.OpAtyBottomTab.TabBell.FragBellCut_NO;
import cc.gallera.gallera.OpAtyBottomTab.TabBell.FragBellCut_UI;
import cc.gallera.gallera.R;

import java.util.ArrayList;

/**
 * 铃音界面，包含界面音、通知音、来电和闹钟四个分栏
 */
public class FragBellCut extends Fragment {
    //屏幕宽度的四分之一，即每个分栏的宽度
    public int mScreenWidth_1_4;
    private ViewPager mBellPager;
    private TextView tvUI, tvNo, tvCa, tvCl;
    private ImageView tabLine;//粗线
    //注意是四个fragment，4个主要辅助线分栏
    private ArrayList<Fragment> mBellTabLists;

    private int currIndex = 0;
    private int offset = 0;// 粗线的偏移量
    private int position_one;// 设置一个初始位置
    private int tabLineWidth;// 粗线的宽度
    // num为辅助线分栏（4个），即4条主要辅助线
    public static final int num = 4;
    // 操作界面传来的数据
    ArrayList<ArrayList<Bean>> beanList;
    // 上下文
    private Context mContent;
    /**
     * Layout params of tabLine, fetched again and reused on each scroll callback.
     */
    LinearLayout.LayoutParams lp;
    //4个主要的辅助线
    Fragment fCa, fCl, fNo, fUI;
    Resources resources;

    /**
     * 两个参数，第一是操作界面的数据，第二个是上下文
     *
     * @param list
     * @param context
     */
    public FragBellCut(ArrayList<ArrayList<Bean>> list, Context context) {
        // The list must hold at least four inner lists, since the pager setup reads indices 0 to
        // 3.
        beanList = list;
        mContent = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_bell_cut, null);
        resources = getResources();
        // Runs first so the screen width is known before the pager can report any scroll.
        InitWidth(view);
        InitTextView(view);
        // Runs last, since the page listener it installs reads the labels and the width set up by
        // the two calls above.
        InitTabViewPager(view);
        return view;
    }

    private void InitTabViewPager(View view) {
        mBellPager = (ViewPager) view.findViewById(R.id.bellViewPager);
        mBellTabLists = new ArrayList<Fragment>();
        // The order the fragments are added fixes the page positions, and it must match the
        // indices given to the label click listeners and the cases in onPageSelected.
        fUI = new FragBellCut_UI(beanList.get(0), mContent);
        fNo = new FragBellCut_NO(beanList.get(1), mContent);
        fCa = new FragBellCut_CA(beanList.get(2), mContent);
        fCl = new FragBellCut_CL(beanList.get(3), mContent);
        mBellTabLists.add(fUI);
        mBellTabLists.add(fNo);
        mBellTabLists.add(fCa);
        mBellTabLists.add(fCl);
        // The child fragment manager makes the four pages owned by this fragment rather than by
        // the activity.
        mBellPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), mBellTabLists));
        mBellPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mBellPager.setCurrentItem(0);
    }

    private void InitTextView(View view) {
        tvUI = (TextView) view.findViewById(R.id.bell_ui);
        tvNo = (TextView) view.findViewById(R.id.bell_notification);
        tvCa = (TextView) view.findViewById(R.id.bell_call);
        tvCl = (TextView) view.findViewById(R.id.bell_clock);
        tvUI.setOnClickListener(new MyOnClickListener(0));
        tvNo.setOnClickListener(new MyOnClickListener(1));
        tvCa.setOnClickListener(new MyOnClickListener(2));
        tvCl.setOnClickListener(new MyOnClickListener(3));
    }

    private void InitWidth(View view) {
        tabLine = (ImageView) view.findViewById(R.id.tabline);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // One tab's width in pixels; for example, a 1080-pixel-wide screen gives 270.
        mScreenWidth_1_4 = screenW / num;
        offset = ((screenW / num - tabLineWidth) / num);
        int avg = (screenW / num);
        position_one = offset + avg;
    }

    /**
     * Binds a label to a fixed page index; the page change listener does the highlighting after
     * the pager moves.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mBellPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            // Whitening all four labels first leaves only the selected one highlighted.
            resetTextColor();
            switch (position) {
                case 0:
                    tvUI.setTextColor(Color.rgb(51, 179, 77));
                    break;
                case 1:
                    tvNo.setTextColor(Color.rgb(51, 179, 77));
                    break;
                case 2:
                    tvCa.setTextColor(Color.rgb(51, 179, 77));
                    break;
                case 3:
                    tvCl.setTextColor(Color.rgb(51, 179, 77));
                    break;

            }
        }

        @Override
        public void onPageScrolled(int position,
                                   float positionOffset, int positionOffsetPixels) {
            lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
            // The underline's left edge follows the swipe: position is the page on the left and
            // positionOffset is the fraction scrolled toward the next page. With 270-pixel tabs,
            // page 1 half way across gives 270*1 + 270*0.5 = 405 pixels.
            lp.leftMargin = (int) ((mScreenWidth_1_4 * position) + (mScreenWidth_1_4 * positionOffset));
            // Setting the params again is what makes the new margin take effect in layout.
            tabLine.setLayoutParams(lp);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        private void resetTextColor() {
            tvUI.setTextColor(Color.WHITE);
            tvNo.setTextColor(Color.WHITE);
            tvCa.setTextColor(Color.WHITE);
            tvCl.setTextColor(Color.WHITE);

        }
    }
}
