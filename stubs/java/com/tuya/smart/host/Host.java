/*
 * The stand-in host app: what the real host does before it shows the module. It loads the home
 * store, registers the host's and the module's services with the service manager and sets up the
 * image loader.
 */
package com.tuya.smart.host;

import android.app.Application;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.scene.SceneApp;
import com.tuya.smart.scene.SceneDataServiceImpl;
import com.tuya.smart.scene.SceneMainServiceImpl;
import com.tuya.smart.scene.TuyaSceneBusinessManager;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class Host {
    /**
     * The route names the scene module answers (SceneApp.route).
     */
    public static final String[] ROUTES = {"sceneAction", "createScene", "createScene_allDevices", "editScene",
            "editSmartScene", "createSmartScene", "createAuto", "createAutoWithCondition", "devManualAndSmart",
            "createRNSceneTask", "houseScene"};

    public static void start(Application application, File homeFile) throws IOException {
        HomeStore.load(homeFile);
        register(application);
    }

    public static void start(Application application, String homeJson) {
        HomeStore.load(homeJson);
        register(application);
    }

    private static void register(Application application) {
        MicroContext.setApplication(application);
        MicroServiceManager services = MicroContext.getServiceManager();
        services.registerService(AbsFamilyService.class.getName(), new AbsFamilyService());
        services.registerService(AbsDeviceService.class.getName(), new AbsDeviceService());
        services.registerService(SceneDataService.class.getName(), new SceneDataServiceImpl());
        services.registerService(SceneMainService.class.getName(), new SceneMainServiceImpl());
        services.registerService(PersonalService.class.getName(), new PersonalService());
        services.registerService(ITuyaSceneBusinessService.class.getName(), new TuyaSceneBusinessManager());
        UrlRouter.register(new SceneApp(), ROUTES);
        if (!Fresco.hasBeenInitialized()) {
            // Android names the app's native library folder; Robolectric leaves it unset.
            if (application.getApplicationInfo().nativeLibraryDir == null) {
                application.getApplicationInfo().nativeLibraryDir = application.getCacheDir().getPath();
            }
            // the default pipeline needs its native library, which Robolectric has not: decode in Java
            Fresco.initialize(application, ImagePipelineConfig.newBuilder(application)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setExecutorSupplier(new CallerThreadExecutors())
                    .experiment().setNativeCodeDisabled(true)
                    .build());
        }
    }

    /**
     * Robolectric runs the screens on one thread by a clock of its own: Fresco loads and decodes on
     * the thread that asks, so a screen's images are in place once its looper is idle.
     */
    private static class CallerThreadExecutors implements ExecutorSupplier {
        public Executor forLocalStorageRead() {
            return CallerThreadExecutor.getInstance();
        }

        public Executor forLocalStorageWrite() {
            return CallerThreadExecutor.getInstance();
        }

        public Executor forDecode() {
            return CallerThreadExecutor.getInstance();
        }

        public Executor forBackgroundTasks() {
            return CallerThreadExecutor.getInstance();
        }

        public Executor forLightweightBackgroundTasks() {
            return CallerThreadExecutor.getInstance();
        }
    }
}
