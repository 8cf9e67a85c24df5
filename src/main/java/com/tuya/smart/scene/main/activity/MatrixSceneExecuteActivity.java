/*
 * Shows the task list of one scene, animating the list in once and then letting the adapter post
 * status events. loadScene parses the scene from the intent extra "extra_execute_scene" and starts
 * a SceneExecutePresenter, which calls showTasks and showProgress. ExecuteHandler runs the delayed
 * steps: the first task list is applied 250 ms later with a fall-down layout animation, and 500 ms
 * after a list is drawn the adapter is told to post status events. The flags shared by showTasks,
 * the animation listener and the handler decide whether new tasks are drawn now, held until the
 * animation ends, or only stored.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.ISceneExecuteView;
import com.tuyasmart.stencil.app.Constant;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.SceneExecuteAdapter;
import unnamed.SceneExecutePresenter;
import unnamed.SceneManagerFacade;

public class MatrixSceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {

    public RecyclerView taskList;
    private TextView sceneNameView;
    public SceneExecuteAdapter taskAdapter;
    private SceneExecutePresenter presenter;
    private RelativeLayout contentLayout;
    /**
     * True from the layout animation's start to its end; while it is set, showTasks stores tasks
     * without redrawing.
     */
    private boolean isAnimating = false;
    /**
     * Set when tasks arrive during the animation, so the animation's end redraws the list and
     * schedules status events once.
     */
    private boolean hasPendingUpdate = false;
    private boolean isFirstLoad = true;
    /**
     * Set when the entrance animation ends; before that, later task lists are stored without a
     * redraw.
     */
    private boolean isAnimationFinished = false;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_matrix_execute);
        // The handler holds the activity only through a weak reference, so queued delayed messages
        // don't keep a finished activity alive.
        handler = new ExecuteHandler(this);
        // initViews must run before loadScene, which hands the scene map to the taskAdapter
        // created there.
        initViews();
        loadScene();
        Constant.attachActivity(this);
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
        // taskList and taskAdapter are cleared so that handler messages still queued find them
        // null and skip their work.
        presenter.onDestroy();
        taskList = null;
        taskAdapter = null;
        isAnimationFinished = false;
        L.d("UPDATE_S", "onDestroy....");
        Constant.detachActivity(this);
        super.onDestroy();
    }

    private void loadScene() {
        SmartSceneBean sceneBean = JSONObject.parseObject(getIntent().getStringExtra("extra_execute_scene"), SmartSceneBean.class);
        taskAdapter.setSceneMap(SceneManagerFacade.getInstance().getSceneMap());
        presenter = new SceneExecutePresenter(this, this, sceneBean);
        presenter.refreshTaskView();
    }

    private void initViews() {
        sceneNameView = findViewById(R.id.tv_scene_name);
        taskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new SceneExecuteAdapter(this);
        taskList.setAdapter(taskAdapter);

        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        taskList.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                L.d("UPDATE_S", "animatStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                isAnimationFinished = true;
                if (null != taskList) {
                    // Clearing it means the entrance animation is not attached for any later
                    // layout pass.
                    taskList.setLayoutAnimation(null);
                }
                L.d("UPDATE_S", "animaEnd");
                // Tasks stored during the animation are drawn now, and status events follow 500 ms
                // later, the same delay as on first load.
                if (hasPendingUpdate) {
                    L.d("UPDATE_S", "animaEnd has Intecept to notify");
                    if (null != taskAdapter) {
                        taskAdapter.notifyDataSetChanged();
                    }
                    handler.sendEmptyMessageDelayed(123457, 500);
                    hasPendingUpdate = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void showProgress(int contentHeight, int listHeight) {
        // Both values go into LayoutParams.height, so they are pixel sizes or a LayoutParams
        // constant such as MATCH_PARENT.
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = contentHeight;
        contentLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) taskList.getLayoutParams();
        listParams.height = listHeight;
        taskList.setLayoutParams(listParams);
    }

    static class ExecuteHandler extends Handler {

        private WeakReference<MatrixSceneExecuteActivity> activityRef;

        public ExecuteHandler(MatrixSceneExecuteActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // first task list: animate it in, then post the status updates
                case 12346:
                    List<SceneTaskWrapper> dataList = (List<SceneTaskWrapper>) msg.obj;
                    // Checks that the activity is still reachable and that onDestroy has not
                    // cleared its views before touching them.
                    if (null != activityRef && null != activityRef.get()) {
                        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(activityRef.get(), R.anim.layout_animation_fall_down);
                        SceneExecuteAdapter mAdapter = activityRef.get().taskAdapter;
                        RecyclerView mRvTaskList = activityRef.get().taskList;
                        if (null != mRvTaskList && null != mAdapter) {
                            // The animation is set and scheduled before the data change, so the
                            // redraw that follows plays it.
                            mRvTaskList.setLayoutAnimation(animationController);
                            mRvTaskList.scheduleLayoutAnimation();
                            mAdapter.setTasks(dataList);
                            mAdapter.notifyDataSetChanged();
                            sendEmptyMessageDelayed(123457, 500);
                            L.d("UPDATE_S", "handler delay----");
                        }
                    }
                    break;
                // Sent 500 ms after a list is drawn, either from the first load or from the
                // animation end. It makes the adapter post its status events, if the adapter still
                // exists.
                case 123457:
                    if (null != activityRef && null != activityRef.get()) {
                        SceneExecuteAdapter mAdapter = activityRef.get().taskAdapter;
                        if (null != mAdapter) {
                            mAdapter.postStatusEvents();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void showTasks(List<SceneTaskWrapper> tasks) {

        // A list equal to the adapter's current one is ignored, so repeated presenter updates
        // cause no redraw or rescheduling.
        if (null != taskAdapter && taskAdapter.getTasks().equals(tasks)) {
            L.d("UPDATE_S", "SAME DATA");
            return;
        }
        if (!isAnimating) {
            // Only the first list goes through the handler: it is applied 250 ms later with the
            // entrance animation. isFirstLoad is cleared at once, so later lists skip this path.
            if (isFirstLoad) {
                Message delayMsg = handler.obtainMessage();
                delayMsg.what = 12346;
                delayMsg.obj = tasks;
                handler.sendMessageDelayed(delayMsg, 250);
                isFirstLoad = false;
                L.d("UPDATE_S", "start delay");
            } else {
                if (null != taskAdapter) {
                    taskAdapter.setTasks(tasks);
                    // Before the entrance animation has finished, the tasks are only stored. After
                    // it, each new list redraws at once and schedules no status events.
                    if (isAnimationFinished) {
                        L.d("UPDATE_S", "notNeedDelay animaFinish update");
                        taskAdapter.notifyDataSetChanged();
                    }
                }
                L.d("UPDATE_S", "notNeedDelay");
            }
        } else {
            // During the animation the list is only stored, and the redraw is left to
            // onAnimationEnd.
            hasPendingUpdate = true;
            if (null != taskAdapter) {
                taskAdapter.setTasks(tasks);
            }
            L.d("UPDATE_S", "interceptNotify");
        }
    }

    @Override
    public void showMessage(String message) {
        sceneNameView.setText(message);
    }


}
