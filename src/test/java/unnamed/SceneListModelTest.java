/*
 * Checks which value SceneListModel.computeSceneStatus returns for scenes built from device
 * actions. The host is loaded from stubs/home.json first, because the result depends on whether
 * each action's device is in that home and online. An online device gives 0 even next to an
 * offline one. Offline-only gives 1 and missing-only gives 2. Offline with missing, or no actions,
 * gives 3. A null scene gives -1.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.host.Host;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SceneListModelTest {

    /**
     * Reads the arguments in pairs as executor then entity id, one SceneTask each. With no
     * arguments the scene has an empty action list. An odd count throws
     * ArrayIndexOutOfBoundsException at i + 1.
     */
    private static SmartSceneBean scene(String... executorAndEntity) {
        List<SceneTask> tasks = new ArrayList<>();
        for (int i = 0; i < executorAndEntity.length; i += 2) {
            SceneTask task = new SceneTask();
            task.setActionExecutor(executorAndEntity[i]);
            task.setEntityId(executorAndEntity[i + 1]);
            tasks.add(task);
        }
        SmartSceneBean scene = new SmartSceneBean();
        scene.setActions(tasks);
        return scene;
    }

    @Test
    public void sceneStatusFollowsTheDevicesOfItsActions() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
        // dev_light1 is online, dev_light2 offline, "gone" is no device of the home
        assertEquals(0, SceneListModel.computeSceneStatus(scene("dpIssue", "dev_light1", "dpIssue", "dev_light2")));
        assertEquals(1, SceneListModel.computeSceneStatus(scene("dpIssue", "dev_light2")));
        assertEquals(2, SceneListModel.computeSceneStatus(scene("dpIssue", "gone")));
        assertEquals(3, SceneListModel.computeSceneStatus(scene("dpIssue", "dev_light2", "dpIssue", "gone")));
        assertEquals(3, SceneListModel.computeSceneStatus(scene()));
        // A ruleEnable action next to a missing device still gives 0.
        assertEquals(0, SceneListModel.computeSceneStatus(scene("dpIssue", "gone", "ruleEnable", "a2")));
        assertEquals(-1, SceneListModel.computeSceneStatus(null));
    }
}
