/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView of the swipe-menu list library (not
 * served by the registry). A ListView whose rows open a menu when dragged sideways: a drag in the
 * set direction farther than the touch slop slides the row and shows the menu the creator builds
 * (a row of item views beside it); let go past half the menu's width and it stays open. Tapping a
 * menu item calls the item-click listener with the row's position, the menu and the item index;
 * a touch anywhere else closes the open menu. A direction other than left or right is taken as
 * the default, left; swiping is never turned off.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    /** Drag to the left; the menu shows at the right end of the row. */
    public static final int DIRECTION_LEFT = 1;
    /** Drag to the right; the menu shows at the left end of the row. */
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        /** Return true to keep the menu open after the click. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;

    private final int touchSlop;
    private float downX, downY;
    private Row touchRow;
    private boolean swiping;
    private boolean swallowing;
    private Row openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction == DIRECTION_RIGHT ? DIRECTION_RIGHT : DIRECTION_LEFT;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        onMenuStateChangeListener = listener;
    }

    /** Opens the menu of the row at this adapter position, if the row is on screen. */
    public void smoothOpenMenu(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Row && ((Row) child).position == position) {
                Row row = (Row) child;
                if (row != openRow && prepareMenu(row)) {
                    closeMenu();
                    open(row);
                }
                return;
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        closeMenu();
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                swallowing = false;
                touchRow = rowAt(downX, downY);
                if (openRow != null && !(touchRow == openRow && openRow.isOnMenu(downX))) {
                    // A touch anywhere but on the open menu only closes the menu.
                    closeMenu();
                    swallowing = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallowing) {
                    return true;
                }
                if (!swiping && touchRow != null && openRow == null) {
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                            && Math.signum(dx) == -direction) {
                        if (prepareMenu(touchRow)) {
                            startSwipe(ev);
                        } else {
                            touchRow = null;
                        }
                    }
                }
                if (swiping) {
                    touchRow.setOffset(clamp(ev.getX() - downX, touchRow.menuWidth));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallowing) {
                    swallowing = false;
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    Row row = touchRow;
                    if (Math.abs(row.offset) > row.menuWidth / 2f) {
                        open(row);
                    } else {
                        row.setOffset(0);
                    }
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(row.position);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startSwipe(MotionEvent ev) {
        swiping = true;
        // The list forgets the gesture so far: no pressed row, long press or item click.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchRow.position);
        }
    }

    /** Builds the row's menu with the creator; false when the menu has no items. */
    private boolean prepareMenu(Row row) {
        SwipeMenu menu = new SwipeMenu();
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        if (menu.items.isEmpty()) {
            return false;
        }
        row.setMenu(menu, direction);
        return true;
    }

    /** The row's content offset for a drag of dx, kept between closed and fully open. */
    private float clamp(float dx, int menuWidth) {
        float reveal = Math.max(0, Math.min(menuWidth, -direction * dx));
        return -direction * reveal;
    }

    private void open(Row row) {
        row.setOffset(-row.menuDirection * row.menuWidth);
        openRow = row;
        if (onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuOpen(row.position);
        }
    }

    private void closeMenu() {
        if (openRow == null) {
            return;
        }
        Row row = openRow;
        openRow = null;
        row.setOffset(0);
        if (onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuClose(row.position);
        }
    }

    private void onMenuItemClick(Row row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen && row == openRow) {
            closeMenu();
        }
    }

    private Row rowAt(float x, float y) {
        int listPosition = pointToPosition((int) x, (int) y);
        if (listPosition == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(listPosition - getFirstVisiblePosition());
        return child instanceof Row ? (Row) child : null;
    }

    /** One list row: the adapter's view over a menu that shows when the view slides aside. */
    private final class Row extends FrameLayout {
        final LinearLayout menuView;
        View content;
        SwipeMenu menu;
        int menuDirection;
        int menuWidth;
        float offset;
        int position;

        Row(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            menuView.setVisibility(GONE);
            addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
            content = view;
            addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        void setMenu(SwipeMenu swipeMenu, int swipeDirection) {
            menu = swipeMenu;
            menuDirection = swipeDirection;
            menuView.removeAllViews();
            for (int i = 0; i < swipeMenu.items.size(); i++) {
                SwipeMenuItem item = swipeMenu.items.get(i);
                ImageView itemView = new ImageView(getContext());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                if (item.iconRes != 0) {
                    itemView.setImageDrawable(item.context.getDrawable(item.iconRes));
                }
                itemView.setBackground(item.background);
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(Row.this, index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(
                        item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            ((FrameLayout.LayoutParams) menuView.getLayoutParams()).gravity =
                    (swipeDirection == DIRECTION_LEFT ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL;
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(Math.max(getHeight(), 0), getHeight() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED));
            menuWidth = menuView.getMeasuredWidth();
            menuView.requestLayout();
        }

        void setOffset(float newOffset) {
            offset = newOffset;
            if (content != null) {
                content.setTranslationX(newOffset);
            }
            menuView.setVisibility(newOffset != 0 ? VISIBLE : GONE);
        }

        /** Whether x (in the list's coordinates) falls on this row's menu. */
        boolean isOnMenu(float x) {
            return menuDirection == DIRECTION_LEFT ? x >= getRight() - menuWidth : x <= getLeft() + menuWidth;
        }
    }

    /** Wraps each of the app's row views in a Row; everything else is the app's adapter. */
    private final class RowAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            if (row == openRow && row.position != position) {
                closeMenu();
            }
            row.setContent(adapter.getView(position, row.content, parent));
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
