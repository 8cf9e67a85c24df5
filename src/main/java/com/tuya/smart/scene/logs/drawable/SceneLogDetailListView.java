/*
 * Builds a view that lists scene log detail rows in a vertical RecyclerView and passes a row's
 * exception click, as a rule id, to the caller's listener. The constructor inflates the layout,
 * wires the RecyclerView and adapter, then hands the list to the adapter. The caller only reads
 * the finished view through getRootView.
 */
package com.tuya.smart.scene.logs.drawable;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.adapter.SceneLogAdapter;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuyasmart.stencil.utils.RecyclerViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SceneLogDetailListView {
    private final Context context;
    private WeakReference<Context> contextRef;
    private View rootView;

    private SceneLogAdapter adapter;
    private RecyclerView recyclerView;

    private final List<SceneLogDetail> logDetails;
    private ExecptionClickListener listener;

    public SceneLogDetailListView(Context context, List<SceneLogDetail> sceneLogDetailList,ExecptionClickListener execptionClickListener) {
        this.context = context;
        contextRef = new WeakReference<>(context);
        logDetails = sceneLogDetailList;
        listener= execptionClickListener;
        LayoutInflater inflater = LayoutInflater.from(contextRef.get());



        // Inflated with no parent, so the root's layout params are left to whichever container the
        // caller adds it to.
        this.rootView = inflater.inflate(R.layout.scene_dialog_log_detail, null);

        // initViews must run before bindData, because bindData uses the adapter created there.
        initViews();

        bindData();
    }



    private void initViews() {

        adapter = new SceneLogAdapter(context);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_ap_ssid);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        RecyclerViewUtils.initRecycler(recyclerView);
        // Sets every item offset to zero, so this decoration adds no spacing between rows.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });
        // Relays the adapter's rule id to the outer listener; with a null listener, clicks do
        // nothing.
        adapter.setClickListener(new SceneLogAdapter.ExecptionClickListener() {
            @Override
            public void onExecDetailClick(String ruleId) {
                if (listener!=null){
                    listener.onExecptionClick(ruleId);
                }
            }
        });
    }

    private void bindData() {
        // Passes the adapter the list given to the constructor, then redraws all rows.
        adapter.setLogDetails(logDetails);
        adapter.notifyDataSetChanged();
    }

    public View getRootView() {
        return rootView;
    }
    public interface ExecptionClickListener{
        void onExecptionClick(String ruleId);
    }

}
