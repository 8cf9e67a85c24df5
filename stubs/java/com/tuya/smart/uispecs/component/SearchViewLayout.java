/* Stand-in for the UI kit's search box layout: holds its items and answers the one chosen. */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.component.searchview.ISearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchViewLayout extends LinearLayout {
    public interface SearchSelectListener {
        void onItemSelect(ISearchBean bean);
    }

    private final List<ISearchBean> items = new ArrayList<>();
    private SearchSelectListener listener;

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleToolbarAnimation(Toolbar toolbar) {
    }

    public void setSearchSelectListener(SearchSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<ISearchBean> data) {
        items.clear();
        items.addAll(data);
    }

}
