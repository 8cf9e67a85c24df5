/*
 * Helpers shared by the action-screen tests. editScene loads the scenes, waits for them on the
 * main looper, and puts scene "m2" under edit. It returns the bean the facade edits, so tests can
 * read that bean's actions after a screen saves. next finds the toolbar's Next text view so a test
 * can press it.
 */
package com.tuya.smart.scene.action.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.SceneManagerFacade;

import static org.robolectric.Shadows.shadowOf;

/** Puts a scene under edit, as the scene editor does, and finds the toolbar's Next button. */
final class ActionTestSupport {
    /**
     * Every test in this package edits this scene id, so it must exist in the stub home file.
     */
    static final String SCENE_ID = "m2";

    static SmartSceneBean editScene() {
        SceneManagerFacade.getInstance().requestScenes(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // The scenes arrive only when the main looper runs; this idle lets them arrive before
        // getSceneById looks up "m2".
        idle();
        SceneManagerFacade.getInstance().setCurEditScene(SceneManagerFacade.getInstance().getSceneById(SCENE_ID));
        // Returns what getCurEditScene holds, the bean that edits change, rather than the cached
        // bean passed to setCurEditScene.
        return SceneManagerFacade.getInstance().getCurEditScene();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView next(Activity activity) {
        Toolbar toolbar = ((BaseActivity) activity).getToolBar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Only the toolbar's direct children are searched, and the text must be exactly
            // "Next".
            if (child instanceof TextView && "Next".contentEquals(((TextView) child).getText())) return (TextView) child;
        }
        // A missing button fails the test here, instead of a NullPointerException later.
        throw new AssertionError("no Next button");
    }

    private ActionTestSupport() {
    }
}
