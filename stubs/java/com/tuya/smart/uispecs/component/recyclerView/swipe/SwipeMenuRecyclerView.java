/*
 * Stand-in for the UI kit's list with swipe menus and dragging: a RecyclerView whose rows are
 * dragged with an ItemTouchHelper that hands each move to the OnItemMoveListener. Menus are not
 * drawn: swiping a row to the left picks the first item of its right-hand menu, when the menu
 * creator gives it one.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

public class SwipeMenuRecyclerView extends RecyclerView {
    private OnItemMoveListener itemMoveListener;
    private OnItemStateChangedListener itemStateListener;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private boolean longPressDragEnabled;
    private final ItemTouchHelper touchHelper;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        rightMenu(viewHolder).getMenuItems().isEmpty() ? 0 : ItemTouchHelper.LEFT);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
                return itemMoveListener != null && itemMoveListener.onItemMove(source, target);
            }

            // Unlike the library, which slides the row open to show its menu and reports a click
            // only when an item is tapped, this stub draws no menu: a left swipe at once reports
            // item 0 of the right menu with direction -1, the row is redrawn in place, and
            // onItemDismiss is never called.
            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                getAdapter().notifyItemChanged(position);
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClick(new SwipeMenuBridge(-1, position, 0));
                }
            }

            private ViewHolder selected;

            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // the helper tells the end of a drag or swipe with no row: it is the last one picked
                if (viewHolder != null) selected = viewHolder;
                if (itemStateListener != null && selected != null) {
                    itemStateListener.onSelectedChanged(selected, actionState);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }
        });
        touchHelper.attachToRecyclerView(this);
    }

    private SwipeMenu rightMenu(ViewHolder holder) {
        SwipeMenu right = new SwipeMenu();
        if (menuCreator != null) {
            menuCreator.onCreateMenu(new SwipeMenu(), right, holder.getItemViewType());
        }
        return right;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        itemMoveListener = listener;
    }

    public OnItemMoveListener getOnItemMoveListener() {
        return itemMoveListener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        itemStateListener = listener;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    public void startDrag(ViewHolder holder) {
        touchHelper.startDrag(holder);
    }
}
