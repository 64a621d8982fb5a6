/*
 * setAdapter wraps any adapter in MenuAdapter, whose getView puts the wrapped row into a MenuRow
 * beside a strip of menu items that the SwipeMenuCreator fills on each bind. onTouchEvent records
 * the down point and its row, and starts a swipe once the horizontal move passes the touch slop
 * and exceeds the vertical move. On release it shows the row's menu if the finger ended left of
 * where it started, and hides it otherwise. Menu item taps go to OnMenuItemClickListener with the
 * row position, that row's SwipeMenu and the item index. Rows pick up the creator only when bound,
 * so it must be set before rows are drawn.
 */
package cc.gallera.gallera.mySwipeListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows each carry a menu that the SwipeMenuCreator fills. A swipe to the left on
 * a row shows its menu beside it, a swipe to the right hides it; a plain tap still reaches the
 * OnItemClickListener.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Distance in px that a finger must move before a swipe is considered, taken from the device's
     * ViewConfiguration.
     */
    private int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * Adapter position under the down point, or INVALID_POSITION when the touch starts off any
     * row, which rules out a swipe for that gesture.
     */
    private int mTouchPosition = INVALID_POSITION;
    /**
     * True from the move that starts a swipe until up or cancel; while it is true, ListView gets
     * no move events.
     */
    private boolean mSwiping;

    public interface OnMenuItemClickListener {
        /**
         * Returning true keeps the menu open after the tap; returning false closes it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter given is wrapped, so the rows this list gets come from
        // MenuAdapter.getView.
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // pointToPosition gives the adapter position, which counts rows scrolled off
                // above.
                mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Example with a slop of 16 px: a move of dx -30 and dy 10 starts a swipe, while
                // dx -30 and dy 40 stays a scroll. The test stops once mSwiping is set, so the
                // decision is made once per gesture.
                if (!mSwiping && mTouchPosition != INVALID_POSITION && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // The list's own tap and long-press handling is cancelled once a swipe starts.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Consuming the move keeps the list from scrolling during a swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // getChildAt takes an index among the visible children, hence the subtraction.
                    // If the row has scrolled away, getChildAt returns null and the instanceof
                    // check skips it.
                    View row = getChildAt(mTouchPosition - getFirstVisiblePosition());
                    // Example: with a down at x 300, an up at 200 shows the menu, while an up at
                    // 350 or at 300 hides it.
                    if (row instanceof MenuRow) {
                        ((MenuRow) row).setMenuShown(ev.getX() < mDownX);
                    }
                    // The up is consumed, so a swipe never also fires the item click.
                    return true;
                }
                break;
        }
        // Events outside a swipe reach ListView as usual, so taps and scrolling keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the wrapped adapter's view with the row's menu beside it, hidden until a swipe.
     */
    private class MenuRow extends LinearLayout {
        /**
         * The wrapped adapter's view, kept so MenuAdapter can hand it back for reuse.
         */
        private View mContent;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        /**
         * Position of the last bind, which menu taps report.
         */
        private int mPosition;

        MenuRow(Context context, View content) {
            super(context);
            setOrientation(HORIZONTAL);
            mContent = content;
            // Width 0 with weight 1 gives the content all the width the menu leaves, so showing
            // the menu narrows the content rather than sliding it.
            addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mMenuView = new LinearLayout(context);
            mMenuView.setVisibility(GONE);
            addView(mMenuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void bind(int position) {
            mPosition = position;
            // A new SwipeMenu is made on each bind, so no two rows share a menu. The creator is
            // not told the position, so every row gets the items it adds.
            mMenu = new SwipeMenu(getContext());
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            // The old item views are cleared first, since a recycled row still holds those of its
            // last bind.
            mMenuView.removeAllViews();
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView itemView = new TextView(getContext());
                itemView.setBackgroundDrawable(item.getBackground());
                itemView.setText(item.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                itemView.setGravity(Gravity.CENTER);
                // index is copied to a final local for the listener, while mPosition is read at
                // tap time and so gives the row's current position.
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu closes unless the listener returns true.
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
                            setMenuShown(false);
                        }
                    }
                });
                mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Each bind starts with the menu closed, so a recycled row never shows a menu left
            // open at its previous position.
            setMenuShown(false);
        }

        void setMenuShown(boolean shown) {
            mMenuView.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /**
     * Wraps the given adapter so that each of its rows comes with its menu.
     */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // View types pass through, so recycled rows come back for the same kind of content
            // view.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged reaches
            // the list directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast relies on each recycled row having come from this method.
            MenuRow row = (MenuRow) convertView;
            // The wrapped adapter is offered the inner content view to recycle, not the MenuRow.
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            // When the wrapped adapter returns a view other than the one offered, a new MenuRow is
            // built around it, since the old row still holds the old content.
            if (row == null || content != row.mContent) {
                row = new MenuRow(getContext(), content);
            }
            row.bind(position);
            return row;
        }
    }
}
