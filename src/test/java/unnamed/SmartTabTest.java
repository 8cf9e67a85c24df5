/*
 * Robolectric tests for the scene tab in HostActivity, the execution, sort and house-scene
 * screens. Each runs against a home that Host.start loads from stubs/home.json, or from an inline
 * JSON string when a test restarts it. Results are checked through HomeStore, TuyaCache and
 * SceneDataService, and through texts the helpers collect by walking the view tree. idle advances
 * the paused main looper so posted loads and updates finish. showFor instead draws the screen
 * frame by frame so that animations advance.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.TuyaCache;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.host.Host;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.host.HostActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.HouseSceneActivity;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartTabTest {

    /**
     * Each test starts from the home in stubs/home.json. Tests that need another home call
     * Host.start again with a JSON string, before opening any screen.
     */
    @Before
    public void startHost() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
    }

    private static void idle() {
        // Runs every main-looper task due within the next second and moves the clock on by that
        // second; tasks posted further ahead stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first and in child order, so the list matches on-screen order. A view that is not
     * VISIBLE hides its whole subtree. Switches and other CompoundButtons are TextViews too, and
     * are left out so their labels don't appear among the row texts.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && !(view instanceof CompoundButton)) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Only looks at rows the RecyclerView has attached, so a row scrolled out of view is not found
     * until the list is scrolled to it. It throws rather than returning null so the failure names
     * the row.
     */
    private static View row(View root, String name) {
        RecyclerView list = root.findViewById(R.id.scene_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child, new ArrayList<>()).contains(name)) return child;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The first matching view in depth-first order gets the click, whether or not it is visible.
     * If its performClick returns false (no listener), the search goes on through the remaining
     * children.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private HostActivity openTab() {
        // setup() takes the activity through create, start and resume. idle() then lets the tab's
        // posted loading finish before the test reads the views.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void tabListsTheHomesScenesAndAnEmptyHomeShowsTheEmptyView() {
        View root = openTab().getWindow().getDecorView();
        // Each section is a header text followed by its "Sort" label, then that section's scene
        // names in stored order.
        assertEquals(Arrays.asList("Tap-to-Run", "Sort", "Good morning", "Leave home", "Automation", "Sort",
                "Cool down when hot", "Evening lights"), texts(root.findViewById(R.id.scene_list), new ArrayList<>()));
        assertEquals(View.GONE, root.findViewById(R.id.scene_empty).getVisibility());
        // The tab stores the scene counts in TuyaCache under this key. Both are 2 here, one for
        // each of the two rows under each header.
        SceneNumLimitBean limit = (SceneNumLimitBean) TuyaCache.getInstance().getKey("SCENE_NUM_LIMIT_KEY");
        assertEquals(2, limit.getSceneCount());
        assertEquals(2, limit.getAutomationCount());

        // Restarting with an empty home needs a new activity so the tab loads again; the list
        // adapter then holds no items at all, not even headers.
        Host.start(RuntimeEnvironment.getApplication(), "{\"home\": {\"homeId\": 7, \"name\": \"Empty\"}}");
        View empty = openTab().getWindow().getDecorView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.scene_empty).getVisibility());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.scene_list)).getAdapter().getItemCount());
    }

    /** Each row of the execution screen: its name, and "progress", "delay" or its status text. */
    private static List<String> executionRows(MatrixSceneExecuteActivity execute) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < execute.taskList.getChildCount(); i++) {
            View row = execute.taskList.getChildAt(i);
            TextView status = row.findViewById(R.id.tv_scene_status);
            // The checks run in a fixed order: progress bar, then rotating delay image, then
            // status text. A visible but empty status gives "[]", as the Curtain row shows once
            // its action has run.
            String state = row.findViewById(R.id.pb_scene_execute).getVisibility() == View.VISIBLE ? "progress"
                    : row.findViewById(R.id.rotateImage).getVisibility() == View.VISIBLE ? "delay"
                    : status.getVisibility() == View.VISIBLE ? "[" + status.getText() + "]" : "";
            rows.add(((TextView) row.findViewById(R.id.tv_dev_name)).getText() + " " + state);
        }
        return rows;
    }

    /**
     * Lets the time pass with the screen drawn 60 times a second at the clock's time, as on a
     * device, so that its animations run: Robolectric's windows have no surface and draw nothing,
     * and its frames run one after another at once, each moving the clock on.
     */
    private static void showFor(View root, Duration duration) throws Exception {
        // The drawing time lives in the root's attach info. Setting it before each draw makes
        // draw-driven animations see the fake clock instead of a stale time.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        // The root must already be laid out. A zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // With 16 ms frames, one second takes 63 passes, since 1000 / 16 = 62.5 rounds up.
        for (long end = SystemClock.uptimeMillis() + duration.toMillis(); SystemClock.uptimeMillis() < end; ) {
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            root.draw(canvas);
            long frameEnd = SystemClock.uptimeMillis() + 16;
            // A next task time of 0 means the queue is empty. Only tasks due within this frame
            // run, so later ones wait for the frames they fall in.
            while (looper.getNextScheduledTaskTime().toMillis() != 0 && looper.getNextScheduledTaskTime().toMillis() <= frameEnd) {
                looper.runOneTask();
            }
            // Under Robolectric this moves the clock that uptimeMillis reads, which is what ends
            // the loop. Taking the max keeps the clock from going back when a task already moved
            // it past the frame end.
            SystemClock.setCurrentTimeMillis(Math.max(frameEnd, SystemClock.uptimeMillis()));
        }
    }

    @Test
    public void runningASceneSetsTheDevicesAndTheExecutionScreenShowsEachResult() throws Exception {
        HostActivity tab = openTab();
        row(tab.getWindow().getDecorView(), "Good morning").performClick();
        // Robolectric only records the started intent, so the test builds the execution activity
        // from it itself.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(MatrixSceneExecuteActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MatrixSceneExecuteActivity> controller = Robolectric.buildActivity(MatrixSceneExecuteActivity.class, intent).setup();
        View screen = controller.get().getWindow().getDecorView();
        showFor(screen, Duration.ofSeconds(1));
        assertEquals("open", HomeStore.get().getDevice("dev_curtain").getDps().get("1"));
        // After one second the curtain action has run while the ceiling light still shows the
        // delay animation. After five more it has run, so the scene's delay falls between 1 and 6
        // seconds.
        assertEquals(Arrays.asList("Curtain []", "Ceiling light delay"), executionRows(controller.get()));
        showFor(screen, Duration.ofSeconds(5));
        assertEquals(true, HomeStore.get().getDevice("dev_light1").getDps().get("1"));
        assertEquals(Arrays.asList("Curtain []", "Ceiling light []"), executionRows(controller.get()));
        // Running the scene once adds one entry to the home's logs.
        assertEquals(1, HomeStore.get().getLogs().size());
        controller.destroy();
    }

    @Test
    public void executionScreenMarksOfflineAndRemovedDevices() {
        // The first action has no entityName, so "Bedside lamp" can only come from the home's
        // dev_light2. The second points at a device the home lacks.
        String scene = "{\"id\":\"x\",\"name\":\"Night\",\"actions\":["
                + "{\"id\":\"t1\",\"entityId\":\"dev_light2\",\"actionExecutor\":\"dpIssue\",\"executorProperty\":{\"1\":true}},"
                + "{\"id\":\"t2\",\"entityId\":\"gone\",\"entityName\":\"Old lamp\",\"actionExecutor\":\"dpIssue\",\"executorProperty\":{\"1\":true}}]}";
        Intent intent = new Intent().putExtra("extra_execute_scene", scene);
        MatrixSceneExecuteActivity execute = Robolectric.buildActivity(MatrixSceneExecuteActivity.class, intent).setup().get();
        idle();
        List<String> screen = texts(execute.findViewById(R.id.rl_content), new ArrayList<>());
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("Bedside lamp", "Offline", "The device has been removed")));
    }

    @Test
    public void aSceneThatRunsAnAutomationLeavesItSwitchedOn() {
        openTab();
        String scene = "{\"id\":\"x\",\"name\":\"Now\",\"actions\":["
                + "{\"id\":\"t1\",\"entityId\":\"a1\",\"entityName\":\"Cool down when hot\",\"actionExecutor\":\"ruleTrigger\"}]}";
        Robolectric.buildActivity(MatrixSceneExecuteActivity.class, new Intent().putExtra("extra_execute_scene", scene)).setup();
        idle();
        // Running a scene whose action is ruleTrigger on automation a1 leaves a1 enabled in the
        // store.
        assertTrue(HomeStore.get().getScene("a1").isEnabled());
    }

    @Test
    public void switchingAnAutomationFromTheTabStoresItsFlag() {
        HostActivity tab = openTab();
        SceneDataService service = MicroContext.findServiceByInterface(SceneDataService.class.getName());
        Switch toggle = row(tab.getWindow().getDecorView(), "Cool down when hot").findViewById(R.id.scene_item_switch);
        toggle.performClick();
        idle();
        assertFalse(HomeStore.get().getScene("a1").isEnabled());
        // The flag is checked both in HomeStore and through the SceneDataService found by
        // interface name, so the tab must update both.
        assertEquals(Boolean.FALSE, service.getAutoStatus("a1"));
        // The Switch is looked up again instead of reused, as the list may rebind its rows after
        // the update.
        toggle = row(tab.getWindow().getDecorView(), "Cool down when hot").findViewById(R.id.scene_item_switch);
        toggle.performClick();
        idle();
        assertTrue(HomeStore.get().getScene("a1").isEnabled());
        assertEquals(Boolean.TRUE, service.getAutoStatus("a1"));
    }

    @Test
    public void theLastRowOfAFullListCanBeTappedAndLogsAndAddStayVisible() {
        StringBuilder scenes = new StringBuilder();
        // Twelve timer automations make the list longer than the screen, so its last row ends up
        // at the bottom edge, near the logs and add controls.
        for (int i = 0; i < 12; i++) {
            scenes.append(i == 0 ? "" : ",").append("{\"id\":\"a").append(i).append("\",\"name\":\"Auto ").append(i)
                    .append("\",\"enabled\":true,\"conditions\":[{\"entityId\":\"timer\",\"entityType\":6}]}");
        }
        Host.start(RuntimeEnvironment.getApplication(), "{\"home\": {\"homeId\": 7, \"name\": \"Full\"}, \"scenes\": [" + scenes + "]}");
        HostActivity tab = openTab();
        RecyclerView list = tab.findViewById(R.id.scene_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        View toggle = row(tab.getWindow().getDecorView(), "Auto 11").findViewById(R.id.scene_item_switch);
        int[] at = new int[2];
        toggle.getLocationInWindow(at);
        // Touches 2 px inside the switch's right edge at its vertical middle. Real touch events,
        // unlike performClick, reach whichever view lies on top at that point.
        float x = at[0] + toggle.getWidth() - 2, y = at[1] + toggle.getHeight() / 2f;
        tab.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        tab.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertFalse(HomeStore.get().getScene("a11").isEnabled());
        // No activity may start: the tap must reach the switch, not the row's click or a control
        // over it.
        assertEquals(null, shadowOf(tab).getNextStartedActivity());
        assertTrue(tab.findViewById(R.id.scene_logs).isShown() && tab.findViewById(R.id.scene_add).isShown());
    }

    @Test
    public void sortingSavesTheNewOrderAndTheTabShowsIt() {
        HostActivity tab = openTab();
        View header = row(tab.getWindow().getDecorView(), "Tap-to-Run");
        header.findViewById(R.id.scene_item_sort).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        SceneSortActivity sort = Robolectric.buildActivity(SceneSortActivity.class, intent).setup().get();
        SwipeMenuRecyclerView list = sort.findViewById(R.id.recycler_view);
        list.getOnItemMoveListener().onItemMove(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        clickText(sort.getToolBar(), "Done");
        idle();
        // The swapped order is saved, so m2 ("Leave home", which the tab now lists first) heads
        // the stored scenes. Only the tap-to-run section is compared.
        assertEquals("m2", HomeStore.get().getScenes().get(0).getId());
        assertTrue(sort.isFinishing());
        assertEquals(Arrays.asList("Tap-to-Run", "Sort", "Leave home", "Good morning"),
                texts(tab.findViewById(R.id.scene_list), new ArrayList<>()).subList(0, 4));
    }

    @Test
    public void swipingASceneLeftOnTheSortScreenDeletesItOnceConfirmed() {
        HostActivity tab = openTab();
        row(tab.getWindow().getDecorView(), "Tap-to-Run").findViewById(R.id.scene_item_sort).performClick();
        // visible() attaches and lays out the window, which touch dispatch and getLocationInWindow
        // need.
        SceneSortActivity sort = Robolectric.buildActivity(SceneSortActivity.class, shadowOf(tab).getNextStartedActivity()).setup().visible().get();
        View first = ((RecyclerView) sort.findViewById(R.id.recycler_view)).getChildAt(0);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        // The swipe starts 10 px inside the row's right edge and moves left in ten steps of a
        // tenth of the row width. With a 1000 px row, x drops by 100, 200 … 1000, ending one full
        // width to the left.
        float x = at[0] + first.getWidth() - 10, y = at[1] + first.getHeight() / 2f;
        View root = sort.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x - i * first.getWidth() / 10f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, x - first.getWidth(), y, 0));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, HomeStore.get().getScene("m1"));
    }

    @Test
    public void houseSceneShowsTheSameSceneList() {
        // HouseSceneActivity hosts the same list in its container, so the home's automation
        // "Evening lights" appears there too.
        HouseSceneActivity house = Robolectric.buildActivity(HouseSceneActivity.class).setup().get();
        idle();
        assertTrue(texts(house.findViewById(R.id.fl_container), new ArrayList<>()).contains("Evening lights"));
    }
}
