/*
 * Pairs a task type with its scene tasks, and can take a separate failed-task list after
 * construction; only the type is readable.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public class SceneTaskGroup {
    private List<SceneTask> failedTasks;
    /**
     * 任务类型
     */
    private int type = 0;
    private List<SceneTask> tasks;

    public SceneTaskGroup(int type, List<SceneTask> tasks) {
        this.type = type;
        this.tasks = tasks;
    }

    public int getType() {
        return type;
    }

    public void setFailedTasks(List<SceneTask> failTasks) {
        this.failedTasks = failTasks;
    }
}
