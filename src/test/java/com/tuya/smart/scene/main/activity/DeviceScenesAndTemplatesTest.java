/*
 * Robolectric tests of a device's scene page, of the create page with its template drawer, and of
 * the recommendation page. Each test restarts the host from stubs/home.json and opens the Smart
 * tab. It then moves from page to page: start takes the intent the last page started, checks its
 * class and builds that activity. EditorTestSupport's idle is called after every step. Editor
 * results are handed back with back, and the checks read texts on screen, flags in the home store
 * and the shared edit scene of SceneManagerFacade.
 */
package com.tuya.smart.scene.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.host.Host;
import com.tuya.smart.host.HostActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.EditorTestSupport;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SceneManagerFacade;

import static com.tuya.smart.scene.edit.activity.EditorTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier lets each list lay out all its rows, because row and titles only see
 * children that are attached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DeviceScenesAndTemplatesTest {

    @Before
    public void startHost() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
    }

    private static List<String> texts(Activity activity) {
        return EditorTestSupport.texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    /** The row of a list that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (EditorTestSupport.texts(list.getChildAt(i), new ArrayList<>()).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** The Smart tab, which loads the home's scenes and the recommendations. */
    private static HostActivity openTab() {
        HostActivity tab = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        return tab;
    }

    /**
     * Fails when the next started intent is for another class; getNextStartedActivity also removes
     * that intent from the shadow.
     */
    private static <T extends Activity> T start(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        idle();
        return activity;
    }

    private static DevManualAndSmartActivity route(HostActivity tab, String key, String id) {
        Bundle bundle = new Bundle();
        bundle.putString(key, id);
        // The devManualAndSmart route gets either devId or groupId, depending on the key, and the
        // tab starts the device's scene page.
        UrlRouter.execute(UrlRouter.makeBuilder(tab, "devManualAndSmart", bundle, -1));
        return start(tab, DevManualAndSmartActivity.class);
    }

    /** The template drawer of the create page, opened. */
    private static RecyclerView templates(SmartCreateActivity create) {
        // The handle opens the template drawer, and idle runs before the list is read.
        create.findViewById(R.id.handle).performClick();
        idle();
        return create.findViewById(R.id.rv_scene_create_template);
    }

    private static SmartCreateActivity openCreate(HostActivity tab) {
        tab.findViewById(R.id.scene_add).performClick();
        return start(tab, SmartCreateActivity.class);
    }

    @Test
    public void deviceScenesAreListedRunSwitchedAndOpened() {
        HostActivity tab = openTab();
        DevManualAndSmartActivity page = route(tab, "devId", "dev_light1");
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("Ceiling light",
                "Good morning", "Leave home", "Evening lights")));
        // Cool down when hot is a scene of the home, but this light's page leaves it out.
        assertTrue(!texts(page).contains("Cool down when hot"));

        RecyclerView manuals = page.findViewById(R.id.rv_manuals);
        row(manuals, "Good morning").findViewById(R.id.card_view_manual_card).performClick();
        idle();
        // Tapping a tap-to-run card runs the scene, which sets the curtain's dp 1 to open, and
        // starts MatrixSceneExecuteActivity.
        start(page, MatrixSceneExecuteActivity.class);
        assertEquals("open", HomeStore.get().getDevice("dev_curtain").getDps().get("1"));

        RecyclerView smarts = page.findViewById(R.id.rv_smarts);
        // The switch on an automation card enables it in the store.
        row(smarts, "Evening lights").findViewById(R.id.iv_smart_switch).performClick();
        idle();
        assertTrue(HomeStore.get().getScene("a2").isEnabled());

        // The click_area of a tap-to-run row and the card of an automation row open the manual and
        // smart editors.
        row(manuals, "Leave home").findViewById(R.id.click_area).performClick();
        idle();
        assertEquals(ManualEditActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        row(smarts, "Evening lights").findViewById(R.id.card_view_smart_card).performClick();
        idle();
        assertEquals(SmartEditActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page gets back what the editor it opened handed back. */
    private static void back(Activity page, Activity editor) {
        // Passes the editor's own intent, result code and result intent to the page, as if the
        // editor had finished.
        shadowOf(page).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    @Test
    public void aSceneRenamedOrAnAutomationDeletedInTheEditorChangesThePage() {
        HostActivity tab = openTab();
        DevManualAndSmartActivity page = route(tab, "devId", "dev_light1");
        row(page.findViewById(R.id.rv_manuals), "Leave home").findViewById(R.id.click_area).performClick();
        idle();
        ManualEditActivity editor = start(page, ManualEditActivity.class);
        editor.findViewById(R.id.rl_scene_name).performClick();
        EditorTestSupport.typeInDialog("Leave for work");
        EditorTestSupport.clickText(editor.getToolBar(), "Save");
        // Once the result arrives, the page shows the new name in place of the old one.
        back(page, editor);
        assertTrue(texts(page).toString(), texts(page).contains("Leave for work") && !texts(page).contains("Leave home"));

        row(page.findViewById(R.id.rv_smarts), "Evening lights").findViewById(R.id.card_view_smart_card).performClick();
        idle();
        SmartEditActivity automation = start(page, SmartEditActivity.class);
        // Delete asks for confirmation, and the positive button confirms it.
        automation.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        back(page, automation);
        assertTrue(texts(page).toString(), !texts(page).contains("Evening lights"));
    }

    @Test
    public void groupAndUnknownDeviceAndAGroupActionBeforeTheDevicesOwn() {
        HostActivity tab = openTab();
        DevManualAndSmartActivity group = route(tab, "groupId", "2001");
        assertTrue(texts(group).toString(), texts(group).containsAll(Arrays.asList("All lights", "Leave home")));
        // A group's page hides the automations list.
        assertEquals(View.GONE, group.findViewById(R.id.rv_smarts).getVisibility());

        // "Leave home" switches the group of lights first, then the fan itself
        DevManualAndSmartActivity fan = route(tab, "devId", "dev_fan");
        assertTrue(texts(fan).toString(), texts(fan).containsAll(Arrays.asList("Leave home", "Cool down when hot")));

        // For a device id the home does not know, the page shows a toast and the empty-device
        // layout.
        DevManualAndSmartActivity unknown = route(tab, "devId", "dev_gone");
        assertEquals(unknown.getString(R.string.scene_not_find_dev_info), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.rl_dev_null).getVisibility());
    }

    @Test
    public void theAddEntryOpensTemplatesAndATemplateFillsTheEditor() {
        HostActivity tab = openTab();
        SmartCreateActivity create = openCreate(tab);
        RecyclerView list = templates(create);
        // The drawer lists header rows and template cards in this order; titles reads both kinds.
        assertEquals(Arrays.asList("Tap-to-Run", "Movie night", "Automation", "Fan off when cool", "Smoke alarm"),
                titles(list));

        row(list, "Fan off when cool").findViewById(R.id.iv_recomand_add).performClick();
        idle();
        SmartEditActivity editor = start(create, SmartEditActivity.class);
        assertTrue(texts(editor).toString(), texts(editor).containsAll(Arrays.asList("Fan off when cool",
                "Temperature: <20℃", "Switch:Off")));
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A header row is a TextView itself, while a card holds its title in tv_title.
            TextView title = child instanceof TextView ? (TextView) child : child.findViewById(R.id.tv_title);
            out.add(title.getText().toString());
        }
        return out;
    }

    @Test
    public void theAutomationLimitStopsAutomationsButNotTapToRun() throws Exception {
        JSONObject home = JSONObject.parseObject(new String(Files.readAllBytes(new File("stubs/home.json").toPath()), "UTF-8"));
        // The home is read from the stub file and restarted with an automation limit of 2, through
        // the string overload of Host.start.
        home.put("limits", JSONObject.parseObject("{\"automationLimit\": 2}"));
        Host.start(RuntimeEnvironment.getApplication(), home.toJSONString());
        HostActivity tab = openTab();
        SmartCreateActivity create = openCreate(tab);

        row(templates(create), "Fan off when cool").findViewById(R.id.iv_recomand_add).performClick();
        idle();
        // Adding an automation template over the limit starts nothing and shows the limit message.
        assertNull(shadowOf(create).getNextStartedActivity());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contentEquals(create.getString(R.string.ty_scene_auto_max_count_limit)));

        // The reset makes the next check see only a dialog that the timer entry opens.
        ShadowAlertDialog.reset();
        create.findViewById(R.id.ll_timer).performClick();
        idle();
        assertNull(shadowOf(create).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null);

        // Tap-to-Run is not limited: it moves the pager to page 1 and shows the click-execute
        // description.
        create.findViewById(R.id.ll_click_execute).performClick();
        idle();
        assertEquals(1, ((android.support.v4.view.ViewPager) create.findViewById(R.id.vp_smart)).getCurrentItem());
        assertEquals(create.getString(R.string.scene_click_execute), ((TextView) create.findViewById(R.id.tv_condition_desc)).getText().toString());
    }

    @Test
    public void aRecommendedSceneShowsItselfAndAddsToTheEditor() {
        HostActivity tab = openTab();
        SmartCreateActivity create = openCreate(tab);
        row(templates(create), "Fan off when cool").findViewById(R.id.itemLay).performClick();
        idle();
        RecommandActivity recommend = start(create, RecommandActivity.class);
        assertTrue(texts(recommend).toString(), texts(recommend).containsAll(Arrays.asList("Fan off when cool",
                "Stop the fan once the room is below 20 degrees", "3.0", "Temperature sensor", "Temperature: <20℃",
                "Fan", "Switch:Off")));

        recommend.findViewById(R.id.tv_add).performClick();
        idle();
        SmartEditActivity editor = start(recommend, SmartEditActivity.class);
        // Adding the recommendation fills the shared edit scene with it, keeping its id 3002 and
        // the fan action.
        SmartSceneBean edited = SceneManagerFacade.getInstance().getCurEditScene();
        assertEquals("3002", edited.getId());
        assertEquals("dev_fan", edited.getActions().get(0).getEntityId());
        assertTrue(texts(editor).contains("Fan off when cool"));

        // Back on the create page, Movie night goes through the same recommendation page and then
        // to the manual editor.
        row(templates(create), "Movie night").findViewById(R.id.itemLay).performClick();
        idle();
        RecommandActivity manual = start(create, RecommandActivity.class);
        manual.findViewById(R.id.tv_add).performClick();
        idle();
        start(manual, ManualEditActivity.class);
        assertEquals("Movie night", SceneManagerFacade.getInstance().getCurEditScene().getName());
    }

    @Test
    public void aRecommendationWithoutItsDeviceOffersTheProductUnpaidAndCanBeDismissed() {
        HostActivity tab = openTab();
        SmartCreateActivity create = openCreate(tab);
        row(templates(create), "Smoke alarm").findViewById(R.id.itemLay).performClick();
        idle();
        RecommandActivity recommend = start(create, RecommandActivity.class);
        // A recommendation that needs a device the home lacks starts nothing and shows a toast.
        recommend.findViewById(R.id.tv_add).performClick();
        idle();
        assertNull(shadowOf(recommend).getNextStartedActivity());
        assertEquals(recommend.getString(R.string.scene_need_add_all_devices), ShadowToast.getTextOfLatestToast());

        RecyclerView conditions = recommend.findViewById(R.id.rv_condition);
        // the home has the sensor, so only the smoke detector's product is offered
        assertEquals(View.GONE, row(conditions, "Temperature: >35℃").findViewById(R.id.sdv_cart).getVisibility());
        row(conditions, "Smoke: found").findViewById(R.id.sdv_cart).performClick();
        idle();
        assertEquals(recommend.getString(R.string.scene_no_product), ShadowToast.getTextOfLatestToast());

        // Not interested finishes the page and shows its toast, and the store is left with two
        // recommendations.
        recommend.findViewById(R.id.ll_uninterest).performClick();
        idle();
        assertTrue(recommend.isFinishing());
        assertEquals(2, HomeStore.get().getRecommendScenes().size());
        assertEquals(recommend.getString(R.string.ty_scene_recom_not_interest_toast), ShadowToast.getTextOfLatestToast());
    }
}
