/*
 * Screen listing which scene tasks succeeded and which failed, with error codes. initData reads a
 * type from the intent, calls the presenter's showZigbeeTasks, and sets the heading from the
 * success list and the type. The showZigbeeTasks and showProgress methods on this view fill the
 * adapter and size the layout. Both buttons post a SceneTaskGroup on the SDK event bus and then
 * finish: the known button sends the type with the succeeded and failed tasks, and the retry
 * button sends an empty list.
 */
package com.tuya.smart.scene.edit.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.app.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SceneTaskGroup;
import unnamed.SceneValidateAdapter;
import unnamed.SceneZigbeePresenter;

public class SceneZigbeeValidateActivity extends AppCompatActivity implements ISceneZigbeeView {

    private RecyclerView taskList;
    private TextView knownButton;
    private SceneZigbeePresenter presenter;
    private SceneValidateAdapter adapter;
    private ViewGroup contentLayout;
    private View verticalLine;
    private TextView retryButton;
    private TextView sceneNameText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_scene_zigbee_validate);
        initViews();
        initPresenter();
        initData();
        // Registered here and removed in onDestroy; onStart and onStop do the same for the
        // foreground activity.
        Constant.attachActivity(this);
    }

    private void initViews() {
        taskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        knownButton = (TextView) findViewById(R.id.tv_known);
        contentLayout = (ViewGroup) findViewById(R.id.rl_content);
        verticalLine = findViewById(R.id.v_line_vertical);
        retryButton = (TextView) findViewById(R.id.tv_retry);
        sceneNameText = (TextView) findViewById(R.id.tv_scene_name);
        // Outside touches don't finish the activity, and onBackPressed does nothing, so the two
        // buttons are the only way out.
        setFinishOnTouchOutside(false);
    }

    private void initPresenter() {
        presenter = new SceneZigbeePresenter(this, this);

    }


    private void initData() {
        // The type defaults to 20 when the intent has none; both the heading and the retry event
        // depend on it.
        final int type = getIntent().getIntExtra("type", 20);
        knownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task lists are read when the button is pressed, so they reflect the
                // presenter's state at that moment.
                List<SceneTask> sucTasks = presenter.getSucTasks();
                SceneTaskGroup eventSceneZigbeeModel = new SceneTaskGroup(type, sucTasks);
                eventSceneZigbeeModel.setFailedTasks(presenter.getFailTasks());
                TuyaSdk.getEventBus().post(eventSceneZigbeeModel);
                finish();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends 60 for type 50 and 40 for any other type, each time with an empty
                // task list.
                if (type == 50) {
                    TuyaSdk.getEventBus().post(new SceneTaskGroup(60, new ArrayList<SceneTask>()));
                } else {
                    TuyaSdk.getEventBus().post(new SceneTaskGroup(40, new ArrayList<SceneTask>()));
                }
                finish();
            }
        });

        // The adapter is attached before presenter.showZigbeeTasks, so showZigbeeTasks on this
        // view has an adapter to fill.
        adapter = new SceneValidateAdapter(this);
        taskList.setAdapter(adapter);
        taskList.setLayoutManager(new LinearLayoutManager(this));


        presenter.showZigbeeTasks();

        List<SceneTask> sucTasks = presenter.getSucTasks();
        // A null or empty success list shows the unestablished heading whatever the type; with
        // successes, types other than 20 and 30 keep the layout's default text.
        if (null == sucTasks || sucTasks.isEmpty()) {
            sceneNameText.setText(R.string.scene_unestablished);
        } else {
            switch (type) {
                case 20:
                    sceneNameText.setText(R.string.scene_added);
                    break;
                case 30:
                    sceneNameText.setText(R.string.scene_updated);
                    break;
            }
        }


    }

    @Override
    public void showProgress(int parentHeight, int listHeight) {
        // Both heights are in pixels; the list's params are cast to RelativeLayout params, so the
        // list must sit in a RelativeLayout.
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = parentHeight;
        contentLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) taskList.getLayoutParams();
        listParams.height = listHeight;
        taskList.setLayoutParams(listParams);

    }

    @Override
    public void showZigbeeTasks(List<SceneTask> sucTasks, List<SceneTask> failTasks, Map<String, Integer> errorCode) {
        adapter.setData(sucTasks, failTasks, errorCode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshView() {
        // Hides the retry button and the vertical line, which leaves only the known button.
        retryButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        Constant.attachForeActivity(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Constant.detachForeActivity(this);
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // The presenter is released after the base teardown, and only if it was created.
        Constant.detachActivity(this);
        super.onDestroy();
        if (null != presenter)
            presenter.onDestroy();
    }

}
