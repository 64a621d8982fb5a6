/*
 * Holds the display settings of one menu item. A SwipeMenuCreator sets them through the public
 * setters, and SwipeMenuListView reads them through the package-level getters when it builds the
 * item's view.
 */
package cc.gallera.gallera.mySwipeListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a row's swipe menu: its background, width in px, title, title size in sp and title
 * colour.
 */
public class SwipeMenuItem {
    private Context mContext;
    private Drawable background;
    /**
     * Used as the item's layout width; left at 0, the item takes no width.
     */
    private int width;
    private String title;
    private int titleSize;
    /**
     * Left unset it stays 0, which Android treats as fully transparent.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Only a string resource id is taken; the text is looked up at once with the constructor's
     * context.
     */
    public void setTitle(int resId) {
        this.title = mContext.getString(resId);
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }
}
