/*
 * Log screen shell that sets the title and puts a SceneLogsFragment, built for the home id from
 * the intent, into the fl_container view.
 */
package com.tuya.smart.scene.logs.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.scene.R;

import unnamed.SceneLogsFragment;

public class SceneLogsActivity extends unnamed.SceneLogsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContainer();
        Intent intent = getIntent();
        // Falls back to 0 when the intent has no homeId extra.
        long homeId = intent.getLongExtra("homeId", 0);
        // replace removes any fragment already in fl_container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, SceneLogsFragment.newInstance(homeId)).commit();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void initContainer() {
        setTitle(R.string.ty_scene_menu_log);
    }
}
