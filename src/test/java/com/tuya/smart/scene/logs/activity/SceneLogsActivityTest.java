/*
 * Robolectric tests of the scene log pages. Each test starts the host with the stubs/home.json
 * home and runs scenes through the SDK to create log entries. It then opens the logs from the
 * Smart tab and checks the rows, the paging, a run's failure details and what clicking an entry
 * does. Logs arrive on an io thread, so checks of loaded content go through await, which idles the
 * main looper until a condition holds. The texts, row and clickSpan helpers read and click views
 * as the lists lay them out.
 */
package com.tuya.smart.scene.logs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.host.Host;
import com.tuya.smart.host.HostActivity;
import com.tuya.smart.scene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneLogsActivityTest {

    @Before
    public void startHost() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
    }

    /**
     * Idles the main looper until the condition holds; the logs come through an io thread.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds of idling plus a 10 ms sleep, about three seconds, before the
        // final assert fails with timed out.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static List<String> texts(View view, List<String> out) {
        // A hidden view and everything under it are skipped; texts are collected depth-first, so a
        // row's list keeps its on-screen order.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Only attached children are searched, so a row must be laid out to be found; no match fails
     * the test.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickSpan(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Clicks the first ClickableSpan of the text; a text with no span throws instead of doing
        // nothing.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    private static void run(String sceneId) {
        // Runs the scene with a null callback; in these tests each run adds one log entry.
        TuyaHomeSdk.newSceneInstance(sceneId).executeScene(null);
    }

    /**
     * Opens the logs from the Smart tab, as a person would, and waits for the first page.
     */
    private static SceneLogsActivity openLogs() throws InterruptedException {
        HostActivity tab = Robolectric.buildActivity(HostActivity.class).setup().get();
        tab.findViewById(R.id.scene_logs).performClick();
        // The logs page is built from the intent the Smart tab started, so it gets the tab's own
        // extras.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        SceneLogsActivity logs = Robolectric.buildActivity(SceneLogsActivity.class, intent).setup().get();
        RecyclerView list = logs.findViewById(R.id.rv_message);
        // The first page counts as loaded once the adapter has any item.
        await(() -> list.getAdapter().getItemCount() > 0);
        return logs;
    }

    @Test
    public void logsListRunsUnderTheirDatesAndLoadTheNextPageAtTheEnd() throws Exception {
        // Seventeen runs in all: nine of m1 first, then eight of m2.
        for (int i = 0; i < 9; i++) run("m1");
        for (int i = 0; i < 8; i++) run("m2");
        // the two oldest runs were yesterday
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        // Only execTime changes, so these runs keep their scene and result but fall under an
        // earlier date.
        for (JSONObject log : HomeStore.get().getLogs().subList(0, 2)) log.put("execTime", yesterday);
        SceneLogsActivity logs = openLogs();
        RecyclerView list = logs.findViewById(R.id.rv_message);
        // a page of 15: today's header, then today's runs, newest first
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList(new SimpleDateFormat("dd").format(new Date()), new SimpleDateFormat("MMM", Locale.ENGLISH).format(new Date()),
                new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date())), texts(list.getChildAt(0), new ArrayList<>()));
        // Row 1 is the newest run, the last of m2; subList(1, 3) skips the row's first text.
        assertEquals(Arrays.asList("Leave home", "Failed"), texts(list.getChildAt(1), new ArrayList<>()).subList(1, 3));

        // Scrolling to the end asks for the next page: the two runs left plus a header for their
        // date make 16 + 3 = 19 items.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 19);
        list.scrollBy(0, 100000);
        // the next page: yesterday's two runs under their own header; then no more
        List<String> header = texts(list.findViewHolderForAdapterPosition(16).itemView, new ArrayList<>());
        // Position 16 is yesterday's header, whose first text is the day of the month; position 18
        // is the second of the two older runs.
        assertEquals(new SimpleDateFormat("dd").format(new Date(yesterday)), header.get(0));
        assertEquals(Arrays.asList("Good morning", "Succeeded"),
                texts(list.findViewHolderForAdapterPosition(18).itemView, new ArrayList<>()).subList(1, 3));
        // A further request finds nothing, shows No more logs and leaves the count at 19.
        await(() -> "No more logs".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(19, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedRunListsItsFailedActionsAndWhy() throws Exception {
        run("m2");
        SceneLogsActivity logs = openLogs();
        RecyclerView list = logs.findViewById(R.id.rv_message);
        // The failed run's result text holds a span that opens a dialog listing the run's actions.
        clickSpan(row(list, "Leave home").findViewById(R.id.tv_exec_result));
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView actions = dialog.findViewById(R.id.rv_ap_ssid);
        await(() -> actions.getChildCount() == 2);
        // an action that succeeded has no details to open
        clickSpan(row(actions, "Fan").findViewById(R.id.tv_exec_result));
        // Clicking the succeeded Fan action's span starts nothing and leaves its row as it was.
        assertEquals(Arrays.asList("Fan", "Succeeded"), texts(row(actions, "Fan"), new ArrayList<>()));
        assertNull(shadowOf(logs).peekNextStartedActivity());
        clickSpan(row(actions, "All lights").findViewById(R.id.tv_exec_result));
        // Clicking the failed All lights action closes the dialog and starts the detail page,
        // which lists the failed device with its id and reason.
        assertFalse(dialog.isShowing());

        Intent intent = shadowOf(logs).getNextStartedActivity();
        ExecptionDetailActivity detail = Robolectric.buildActivity(ExecptionDetailActivity.class, intent).setup().get();
        RecyclerView failures = detail.findViewById(R.id.rv_message);
        await(() -> failures.getChildCount() == 1);
        assertEquals(Arrays.asList("Bedside lamp", "dev_light2", "The device is offline"), texts(failures.getChildAt(0), new ArrayList<>()));
    }

    @Test
    public void anEntryOpensItsSceneInTheEditorUnlessTheSceneIsGoneOrTheUserNoAdmin() throws Exception {
        // A copy of m1 under a new id and name is run once and then removed, which leaves a log
        // whose scene no longer exists.
        SceneBean gone = HomeStore.copy(HomeStore.get().getScene("m1"), SceneBean.class);
        gone.setId("gone");
        gone.setName("Old scene");
        HomeStore.get().getScenes().add(gone);
        run("gone");
        run("m1");
        HomeStore.get().getScenes().remove(gone);
        SceneLogsActivity logs = openLogs();
        RecyclerView list = logs.findViewById(R.id.rv_message);
        // An entry whose scene still exists opens that scene's editor; for m1 this is
        // ManualEditActivity.
        row(list, "Good morning").performClick();
        await(() -> shadowOf(logs).peekNextStartedActivity() != null);
        assertEquals("com.tuya.smart.scene.edit.activity.ManualEditActivity",
                shadowOf(logs).getNextStartedActivity().getComponent().getClassName());

        row(list, "Old scene").performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The scene no longer exists",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_suc)).getText().toString());

        // With the admin flag off, clicking an entry shows an alert and starts no editor.
        HomeStore.get().getHome().setAdmin(false);
        row(list, "Good morning").performClick();
        assertEquals("Only the home's administrators can do this", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(logs).peekNextStartedActivity());
    }

    @Test
    public void logsOfAHomeThatIsNotTheCurrentOneAnswerAnError() throws Exception {
        run("m1");
        // Opens the logs for home 7 directly, which is not the current home; the page answers with
        // an error toast and an empty list.
        SceneLogsActivity logs = Robolectric.buildActivity(SceneLogsActivity.class, new Intent().putExtra("homeId", 7L)).setup().get();
        await(() -> "Failed to get the data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) logs.findViewById(R.id.rv_message)).getAdapter().getItemCount());
    }
}
