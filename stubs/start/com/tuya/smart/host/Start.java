/*
 * The start: runs the stand-in host under Robolectric, loads the home file (-Dstart.home, the
 * sample by default), registers the module and shows what it opens.
 */
package com.tuya.smart.host;

import android.os.Looper;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.SceneManagerFacade;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        File home = new File(System.getProperty("start.home", "stubs/home.json"));
        Host.start(RuntimeEnvironment.getApplication(), home);
        System.out.println("home: " + HomeStore.get().getHome().getName() + " (" + home + ")");
        final List<SmartSceneBean> scenes = new ArrayList<>();
        SceneManagerFacade.getInstance().requestScenes(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                scenes.addAll(manuals);
                scenes.addAll(smarts);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                System.out.println("scenes failed: " + errorCode + " " + errorMessage);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        SceneDataService service = MicroContext.findServiceByInterface(SceneDataService.class.getName());
        for (SmartSceneBean scene : scenes) {
            System.out.println((scene.isManual() ? "scene      " : "automation ") + scene.getName()
                    + "  [" + scene.getId() + "]  auto status: " + service.getAutoStatus(scene.getId()));
        }
    }
}
