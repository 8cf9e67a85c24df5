/* Stand-in for the host's list layout manager that swallows RecyclerView layout races: a plain LinearLayoutManager. */
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CatchLinearLayoutManager extends LinearLayoutManager {
    public CatchLinearLayoutManager(Context context) {
        super(context);
    }
}
