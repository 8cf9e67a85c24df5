/*
 * Creates manual scenes through the host router and the editor screens. The first test names a new
 * scene, adds a delay and a device action, saves it, and then finds it both in the store and on
 * the host's scene list. The second test checks that a scene without actions is refused with a
 * toast. It then restarts the host on a home where the route opens no editor but shows a dialog.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.host.Host;
import com.tuya.smart.host.HostActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.tuya.smart.scene.edit.activity.EditorTestSupport.clickText;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.pickInDialog;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.texts;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.typeInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManualSceneEditorTest {
    @Rule
    public final EditorTestSupport ui = new EditorTestSupport();

    @Test
    public void createSceneMakesAManualSceneWithADelayAndADeviceAction() {
        // The "createScene" route opens the manual editor from the host screen.
        Activity editor = ui.follow(ui.route("createScene", new Bundle()));
        assertTrue(editor instanceof ManualAddActivity);
        editor.findViewById(R.id.rl_scene_name).performClick();
        typeInDialog("Movie night");

        editor.findViewById(R.id.rl_add_action).performClick();
        // Choosing "Delay" in the add-action dialog starts DelayActivity, which follow then opens.
        pickInDialog("Delay");
        DelayActivity delay = (DelayActivity) ui.follow(editor);
        ((NumberPicker) delay.findViewById(R.id.np_minute)).setValue(2);
        clickText(delay.getToolBar(), "Next");

        editor.findViewById(R.id.rl_add_action).performClick();
        pickInDialog("Control a device");
        // Opens the device choice, picks the Fan, then function row 1 and value row 2 in the
        // choice dialog; this is saved under property "3" as "high".
        ui.setDeviceFunction(editor, "Fan", 1, 2);

        assertTrue(texts(editor.findViewById(R.id.action_list), new ArrayList<>()).toString(),
                texts(editor.findViewById(R.id.action_list), new ArrayList<>()).contains("Fan[Living room]"));
        clickText(((ManualAddActivity) editor).getToolBar(), "Save");
        // A new scene is added at the end of the store's list, so the last entry is the one just
        // saved.
        SceneBean saved = HomeStore.get().getScenes().get(HomeStore.get().getScenes().size() - 1);
        assertEquals("Movie night", saved.getName());
        assertEquals("delay", saved.getActions().get(0).getActionExecutor());
        assertEquals("2", saved.getActions().get(0).getExecutorProperty().get("minutes"));
        assertEquals("high", saved.getActions().get(1).getExecutorProperty().get("3"));
        assertTrue(editor.isFinishing());

        // Reopening the host shows the scene list, which now includes the new scene's name.
        HostActivity tab = ui.open(HostActivity.class, new android.content.Intent());
        assertTrue(texts(tab.findViewById(R.id.scene_list), new ArrayList<>()).contains("Movie night"));
    }

    @Test
    public void aMemberMayNotCreateAndAnEmptySceneIsNotSaved() {
        // The count taken before the save attempt shows that the refused save added nothing.
        int scenes = HomeStore.get().getScenes().size();
        Activity editor = ui.follow(ui.route("createScene", new Bundle()));
        editor.findViewById(R.id.rl_scene_name).performClick();
        typeInDialog("Nothing yet");
        clickText(((ManualAddActivity) editor).getToolBar(), "Save");
        // The toast uses a custom view, so its text is read from the views inside it.
        assertTrue(texts(ShadowToast.getLatestToast().getView(), new ArrayList<>()).contains("Add at least one action"));
        assertEquals(scenes, HomeStore.get().getScenes().size());

        // Restarting the host with an inline home whose role is 0 replaces the sample home for the
        // rest of the test.
        Host.start(RuntimeEnvironment.getApplication(), "{\"home\": {\"homeId\": 7, \"name\": \"Guest home\", \"role\": 0}}");
        HostActivity host = ui.route("createScene", new Bundle());
        // For this home the route starts no activity; a dialog is shown on the host instead.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).toString(),
                ShadowDialog.getLatestDialog().isShowing());
    }
}
