/*
 * Screen that lists the execution exception details for one scene action. onCreate reads the
 * action id from the ACTION_ID extra and sets up the toolbar, a Done button, the title and the
 * list. Only after that does it create the presenter and ask it to load details for that id.
 * Results come back through showExceptionDetails, which passes them to the adapter and redraws the
 * list.
 */
package com.tuya.smart.scene.logs.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.view.ExceptionDetailView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ExecDetailAdapter;
import unnamed.SceneLogsPresenter;

public class ExecptionDetailActivity extends BaseActivity implements ExceptionDetailView {
    private ExecDetailAdapter adapter;
    private SceneLogsPresenter presenter;
    private String actionId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_exception_detail);
        Intent intent = getIntent();
        // Null when the extra is absent; the value goes to the presenter unchanged.
        actionId = intent.getStringExtra("ACTION_ID");

        hideTitleBarLine();
        initToolbar();
        initCancelButton();
        initTitle();
        initRecyclerView();
        // Runs last so the adapter already exists before any result reaches showExceptionDetails.
        initPresenter();
    }

    private void initPresenter() {
        presenter = new SceneLogsPresenter(this, this);
        presenter.loadExceptionDetail(actionId);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void initCancelButton() {
        // The home button becomes a bold "Done" text button that behaves like the back key.
        TextView doneTv = setDisplayHomeAsCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExecptionDetailActivity.this.onBackPressed();
            }
        });
        doneTv.setText(getString(R.string.action_done));
        doneTv.setTypeface(null, Typeface.BOLD);
    }

    private void initTitle() {
        setTitle(R.string.ty_scene_error_detail);
    }

    private void initRecyclerView() {
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.rv_message);
        adapter = new ExecDetailAdapter(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
    }

    @Override
    public void showExceptionDetails(List<ExecExceptionDetail> details) {
        // Replaces the adapter's data, then forces a full redraw, since the whole detail list is
        // new.
        adapter.setDetails(details);
        adapter.notifyDataSetChanged();
    }
}
