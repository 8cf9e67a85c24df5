/*
 * Robolectric tests of saving a scene whose action belongs to a device behind a zigbee gateway.
 * saveHallOn builds the scene from the createScene route with that device id, sets the device
 * online or offline in the home store, and saves from the bottom bar. The editor then starts
 * SceneZigbeeValidateActivity instead of storing the scene at once. The scene reaches the store
 * after the validation page is confirmed, and an offline device shows as not responding, also
 * after a retry.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.scene.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tuya.smart.scene.edit.activity.EditorTestSupport.idle;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.typeInDialog;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZigbeeValidateTest {
    @Rule
    public final EditorTestSupport ui = new EditorTestSupport();

    /** A scene "Hall on" made from the zigbee device's panel, saved from the bottom bar. */
    private Activity saveHallOn(boolean deviceOnline) {
        // as a zigbee device's panel asks for a scene of that device
        Bundle extras = new Bundle();
        extras.putString("devId", "dev_hall_zb");
        Activity editor = ui.follow(ui.route("createScene", extras));
        editor.findViewById(R.id.rl_scene_name).performClick();
        typeInDialog("Hall on");
        // a zigbee scene goes straight to the gateway's devices
        editor.findViewById(R.id.rl_add_action).performClick();
        ui.setDeviceFunction(editor, "Hall light", 0, 0);
        // The online flag is set after the action is chosen and before saving, so the validation
        // sees it.
        HomeStore.get().getDevice("dev_hall_zb").setIsOnline(deviceOnline);
        editor.findViewById(R.id.tv_bottom_save).performClick();
        idle();
        return editor;
    }

    /**
     * Reads the status text of the first task row; the scene here has a single action.
     */
    private static String status(Activity validate) {
        return ((TextView) ((RecyclerView) validate.findViewById(R.id.rv_scene_task)).getChildAt(0)
                .findViewById(R.id.tv_scene_status)).getText().toString();
    }

    @Test
    public void aSceneOnAZigbeeGatewaysDeviceIsValidatedBeforeItIsSaved() {
        int scenes = HomeStore.get().getScenes().size();
        Activity editor = saveHallOn(true);
        // the gateway took the task; the validation screen tells so before the scene is stored
        assertEquals(scenes, HomeStore.get().getScenes().size());
        SceneZigbeeValidateActivity validate = (SceneZigbeeValidateActivity) ui.follow(editor);
        assertEquals("Scene added", ((TextView) validate.findViewById(R.id.tv_scene_name)).getText().toString());
        // Confirming stores the scene at index scenes, which is the count taken before saving.
        validate.findViewById(R.id.tv_known).performClick();
        idle();
        SceneBean saved = HomeStore.get().getScenes().get(scenes);
        assertEquals("Hall on", saved.getName());
        assertEquals("dev_hall_zb", saved.getActions().get(0).getEntityId());
    }

    @Test
    public void aDeviceGoneOfflineIsShownNotRespondingAlsoOnRetry() {
        Activity editor = saveHallOn(false);
        SceneZigbeeValidateActivity validate = (SceneZigbeeValidateActivity) ui.follow(editor);
        assertEquals("The device did not respond", status(validate));
        // Retry starts validation again from the editor, so the next page is followed from the
        // editor and not from this page.
        validate.findViewById(R.id.tv_retry).performClick();
        idle();
        assertEquals("The device did not respond", status((Activity) ui.follow(editor)));
    }
}
