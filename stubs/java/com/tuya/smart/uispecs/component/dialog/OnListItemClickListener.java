/* Stand-in for the UI kit's listener of a list item picked in a bottom dialog. */
package com.tuya.smart.uispecs.component.dialog;

import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;

public interface OnListItemClickListener {
    void onItemClick(ContentTypeListItem.ListItemBean listItemBean);
}
