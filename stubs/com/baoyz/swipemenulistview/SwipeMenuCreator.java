/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator of the swipe-menu list library (not
 * served by the registry): fills the menu of a row when the row is swiped open.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
