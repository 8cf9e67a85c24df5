/*
 * Shows scene execution logs as one flat list in which each run of same-day entries follows a date
 * header row. Entry rows have type 0 and header rows type 1, and the bean's type doubles as the
 * RecyclerView view type, which picks LogReportViewHolder or LogDateViewHolder. setLogs and
 * addLogs load entries into displayItems and then rebuild it with groupByDay, which drops old
 * headers and inserts fresh ones. Because of that rebuild, headers are not repeated when pages are
 * appended.
 */
package com.tuya.smart.scene.logs.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogDateViewHolder;
import unnamed.LogReportViewHolder;

public class LogsListAdapter extends RecyclerView.Adapter {

    private List<LogStatusBean> displayItems = new ArrayList<>();
    /**
     * Holds the list most recently passed to setLogs or addLogs, without headers; after addLogs it
     * holds only that latest batch.
     */
    private List<LogStatusBean> sourceItems = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public void setLogs(List<LogStatusBean> list) {
        displayItems.clear();
        // The caller's list itself becomes both displayItems and sourceItems, not a copy.
        displayItems = list;
        sourceItems = displayItems;
        displayItems = groupByDay();

    }

    public void addLogs(List<LogStatusBean> list) {
        // displayItems still contains headers at this point; groupByDay skips them, so appending
        // and then regrouping gives one header per day across old and new entries.
        displayItems.addAll(list);
        sourceItems = list;
        displayItems = groupByDay();
    }

    // Rebuilds the list with a date header (type 1) before each new day
    private List<LogStatusBean> groupByDay() {
        List<LogStatusBean> dataSet = new ArrayList<>();
        LogStatusBean data = null;
        for (int i = 0; i < displayItems.size(); i++) {
            LogStatusBean bean = displayItems.get(i);
            // Existing headers are dropped so that repeated grouping does not stack them.
            if (bean.getType() == 1) {
                continue;
            }
            // A new header starts whenever day or month differs from the previous header's, so
            // same-day entries only share one when they are adjacent; for example 12 Mar, 12 Mar,
            // 13 Mar becomes [H 12 Mar, e, e, H 13 Mar, e].
            if (data == null || !TextUtils.equals(bean.getDay(), data.getDay()) || !TextUtils.equals(bean.getMonth(), data.getMonth())) {
                data = new LogStatusBean();
                data.setType(1);
                data.setDay(bean.getDay());
                data.setMonth(bean.getMonth());
                // The header takes its day, month and weekend value from the first entry of its
                // group.
                data.setWeekend(bean.getWeekend());
                dataSet.add(data);
            }
            dataSet.add(bean);
        }
        return dataSet;
    }

    public List<LogStatusBean> getSourceItems() {
        return sourceItems;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = LogReportViewHolder.create(parent);
                break;
            case 1:
                holder = LogDateViewHolder.create(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int pos) {
        final LogStatusBean bean = displayItems.get(pos);
        final int type = getItemViewType(pos);
        switch (type) {
            case 1:
                LogDateViewHolder dayViewHolder = (LogDateViewHolder) holder;
                dayViewHolder.bind(bean);
                break;

            case 0:
                // isShow is true for the last entry of each day group: either the final row
                // overall or a row followed by a header. For example, rows [H, e, e, H, e] give
                // true at positions 2 and 4.
                boolean isShow = ((getItemCount() - 1) == pos);
                if (!isShow) {
                    if ((pos + 1) < getItemCount() && displayItems.get(pos + 1).getType() == 1) {
                        isShow = true;
                    }
                }
                LogReportViewHolder logReportViewHolder = (LogReportViewHolder) holder;
                logReportViewHolder.bind(bean, isShow, itemClickListener);
                break;

            default:
                break;
        }

        // Only entry rows get a click handler; it reports the position and bean captured at bind
        // time.
        if (type != 1) {
            ((LogReportViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onLogClick(view, pos, bean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the bean, so a type of 1 means a header row and 0
        // means an entry row.
        return displayItems.get(position).getType();
    }

    public interface OnItemClickListener {
        void onLogClick(View view, int position, LogStatusBean bean);

        void onDayClick(LogStatusBean bean);
    }
}
