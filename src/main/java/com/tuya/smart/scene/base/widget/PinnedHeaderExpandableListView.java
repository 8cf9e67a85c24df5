package com.tuya.smart.scene.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list whose adapter also describes the group header pinned at its top.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    public interface HeaderAdapter {
        /**
         * 0: no header, 1: the header sits at the top, 2: the header is being pushed up by the
         * next group.
         */
        int getPinnedState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupStatus(int groupPosition, int status);

        int getGroupStatus(int groupPosition);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
