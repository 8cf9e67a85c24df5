/*
 * Checks that another module can look up the scene data service through MicroContext, read whether
 * an automation is enabled, and receive update notifications. Before loads the scenes into the
 * facade and idles the main looper, so the service has data to answer from. The test then
 * registers the same listener twice, fires an update, unregisters it and fires again, counting the
 * calls.
 */
package com.tuya.smart.scene;

import android.os.Looper;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.host.Host;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneDataUpdateListener;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import unnamed.SceneManagerFacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneDataServiceTest {

    @Before
    public void startHost() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
        SceneManagerFacade.getInstance().requestScenes(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Throwing here makes a failed scene load fail the setup, instead of letting the
                // tests run on empty data.
                throw new AssertionError(errorMessage);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anotherModuleReadsAutoStatusAndHearsUpdates() {
        // The service is found by the interface's fully qualified name as a string.
        SceneDataService service = MicroContext.findServiceByInterface(SceneDataService.class.getName());
        assertEquals(Boolean.TRUE, service.getAutoStatus("a1"));
        assertEquals(Boolean.FALSE, service.getAutoStatus("a2"));
        // An unknown scene id gives null, not Boolean.FALSE, so callers must handle three
        // outcomes.
        assertNull(service.getAutoStatus("no-such-scene"));

        // A one-element array lets the lambda increment a counter that the test can read
        // afterwards.
        final int[] calls = {0};
        SceneDataUpdateListener listener = () -> calls[0]++;
        service.registerSceneDataUpdateListener(listener);
        service.registerSceneDataUpdateListener(listener);
        service.sceneDataUpdate();
        // The listener was registered twice but is called once, so a duplicate registration is not
        // added again.
        assertEquals(1, calls[0]);
        service.unRegisterSceneDataUpdateListener(listener);
        service.sceneDataUpdate();
        // After unregistering, a further update leaves the count at 1.
        assertEquals(1, calls[0]);
    }
}
