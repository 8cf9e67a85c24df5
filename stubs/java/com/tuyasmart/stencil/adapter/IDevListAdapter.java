/* Stand-in for the host's device list adapter contract: its rows, their diff, and the presenter behind them. */
package com.tuyasmart.stencil.adapter;

import android.support.v7.util.DiffUtil;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

public interface IDevListAdapter<T> {
    void setData(List<T> items);

    DiffUtil.DiffResult calcDiffResult(List<T> oldList, List<T> newList);

    void setPresenter(BasePresenter presenter);
}
