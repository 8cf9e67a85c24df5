/*
 * Shows a selectable list of weekdays for a repeating timer and lets RepeatDayPresenter track the
 * choice. The starting pattern comes from the intent extra read in initPresenter. The adapter is
 * built from it and handed to the presenter, and each row tap goes to presenter.onDayClicked.
 * Leaving with back asks the presenter to return its result before the activity closes.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.RepeatDayPresenter;
import unnamed.WeekdayAdapter;

public class ConditionTimerOptionActivity extends BaseActivity {

    private static final String TAG = ConditionTimerOptionActivity.class.getSimpleName();
    /**
     * Kept when the intent has no extra or an empty one; otherwise replaced in initPresenter.
     */
    private String selectedDays = "0000000";

    private ListView dayList;

    private RepeatDayPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer_option);
        initToolbar();
        setDisplayHomeAsUpEnabled();

        initDayList();
        // initPresenter must run before initAdapter because it settles selectedDays, which the
        // adapter is built from.
        initPresenter();
        initAdapter();

    }

    private void initDayList() {
        dayList = (ListView) findViewById(R.id.lv_choose_clock_day);
    }

    private void initPresenter() {
        presenter = new RepeatDayPresenter(this);
        if(!TextUtils.isEmpty(getIntent().getStringExtra("extra_choose_day_mode"))) {
            selectedDays = getIntent().getStringExtra("extra_choose_day_mode");
        }
        presenter.setChooseDays(selectedDays);
    }

    private void initAdapter() {
        setTitle(R.string.repeat);
        WeekdayAdapter timerOptionAdapter = new WeekdayAdapter(this, selectedDays);
        dayList.setAdapter(timerOptionAdapter);
        presenter.refreshAdapter(timerOptionAdapter);
        dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onDayClicked(view, position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is returned before onDestroy runs and before super finishes the activity.
        presenter.returnResult();
        presenter.onDestroy();
        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
