/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenu of the swipe-menu list library (not served by
 * the registry): the items of one row's menu, in the order they are shown.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
