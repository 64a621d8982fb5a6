package cc.gallera.gallera.mySwipeListView;

/**
 * Builds the content of a swipe menu.
 */
public interface SwipeMenuCreator {

    /**
     * Fills the given menu.
     */
    public abstract void create(SwipeMenu menu);

    
}
