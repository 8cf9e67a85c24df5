/*
 * Presenter that replays a scene's tasks one at a time on a timed schedule and refreshes the task
 * view as each step completes. The constructor reads two parallel queues from the model: the
 * delays, in seconds, and the selected tasks. Each 912 message takes the next task, hands it to
 * the model, refreshes the view and schedules the next 912 from the next delay, so delay i paces
 * task i. A "dpIssue" task also schedules a 913 check ten seconds later. With no delays at all,
 * only a single 910 refresh is scheduled.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.scene.main.view.ISceneExecuteView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

public class SceneExecutePresenter extends BasePresenter {
    private ISceneExecuteView view;
    private ISceneExecuteModel model;
    private Context context;
    private List<Integer> delayList;
    private List<SceneTaskWrapper> taskList;

    public SceneExecutePresenter(Context context, ISceneExecuteView view, SmartSceneBean smartSceneBean) {
        this.view = view;
        this.context = context;
        model = new SceneExecuteModel(context, mHandler, smartSceneBean);
        model.getTaskList();
        delayList = model.getTaskIds();
        taskList = model.getSelectedTasks();
        if (null != delayList && !delayList.isEmpty()) {
            //首先执行第一个任务
            mHandler.sendEmptyMessageDelayed(912, delayList.get(0) * 1000);
            delayList.remove(0);
        } else {
            // With no delays, a single check fires after 10 s and refreshes only if the model
            // reports a change.
            mHandler.sendEmptyMessageDelayed(910, 10000L);
        }

    }

    /**
     * The height grows with the task count, capped at 4 rows of 56 dp. Two tasks give 3 rows, so
     * 168 dp, and 248 dp with the 80 dp extra. Six tasks give 224 dp and 304 dp, and an empty list
     * gives 56 dp and 136 dp.
     */
    public void refreshTaskView() {
        List<SceneTaskWrapper> list = model.getTaskList();
        int size = list.size();
        if (size >= 4) {
            size = 4;
        } else {
            size++;
        }
        int value = size * 56;
        view.showProgress(DensityUtil.dip2px(context, 80 + value), DensityUtil.dip2px(context, value));
        view.showMessage(model.getSceneName());
        view.showTasks(list);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 909: {
                view.showTasks(model.getTaskList());
                break;
            }
            case 910: {
                if (model.isModified()) {
                    view.showTasks(model.getTaskList());
                }
                break;
            }
            case 911: {
                view.showTasks(model.getTaskList());
                break;
            }
            case 912: {
                //提交任务
                if (null != taskList && !taskList.isEmpty()) {
                    // remove(0) consumes the task queue, so each task is submitted at most once.
                    SceneTaskWrapper sceneTaskWrapper = taskList.remove(0);
                    model.addTask(sceneTaskWrapper);
                    if (TextUtils.equals(sceneTaskWrapper.getActionExecutor(),"dpIssue")) {
                        Message m = mHandler.obtainMessage();
                        m.what = 913;
                        m.obj = sceneTaskWrapper.getEntityId();
                        // Carries the entity id, so the 913 handler can recheck that task ten
                        // seconds after it was submitted.
                        mHandler.sendMessageDelayed(m, 10000L);
                        view.showTasks(model.getTaskList());
                    } else {
                        view.showTasks(model.getTaskList());
                    }
                }
                // Scheduling the next step after the current one keeps tasks in queue order, each
                // waiting for its own delay.
                if (null != delayList && !delayList.isEmpty()) {
                    //执行下一个任务
                    mHandler.sendEmptyMessageDelayed(912, delayList.get(0) * 1000);
                    delayList.remove(0);
                }
                break;
            }
            case 913: {
                String entityId = (String) msg.obj;
                // Refreshes only if the model still holds the task with this entity id.
                if (model.containsTask(entityId)) {
                    view.showTasks(model.getTaskList());
                }
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Drops the pending 910 and 912 messages so no further tasks are submitted. The model must
        // be a BaseModel for the cast on the next line.
        mHandler.removeMessages(910);
        mHandler.removeMessages(912);
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}
