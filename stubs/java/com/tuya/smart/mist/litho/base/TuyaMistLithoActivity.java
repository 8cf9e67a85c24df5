/*
 * Stand-in for the template renderer's page: it reads the template named by "_template_id_" (a
 * raw resource of the app: JSON naming the controller class, the list in the state, the row text
 * and checked paths, and the controller's action methods), creates the controller over
 * "_template_data_", and shows the list as plain check rows; a tap calls the controller's click
 * method with the row index. A template without a list shows its "text" as the empty state.
 */
package com.tuya.smart.mist.litho.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.component.action.ComponentEvent;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class TuyaMistLithoActivity extends BaseActivity {
    protected MistComponentItem mMistItem;
    private JSONObject template;
    private ListView listView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout page = new FrameLayout(this);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        emptyView = new TextView(this);
        emptyView.setVisibility(View.GONE);
        page.addView(listView);
        page.addView(emptyView);
        setContentView(page);
        listView.setOnItemClickListener((parent, view, position, id) -> call(template.getString("onItemClick"), view, position));
        // templates load after the page is set up, as the renderer's do
        new Handler(Looper.getMainLooper()).post(this::loadTemplate);
    }

    public void loadTemplate() {
        JSONObject loaded = readTemplate(getIntent().getStringExtra("_template_id_"));
        template = loaded;
        String controller = loaded.getString("controller");
        if (controller == null) {
            listView.setVisibility(View.GONE);
            emptyView.setText(loaded.getString("text"));
            emptyView.setVisibility(View.VISIBLE);
            call(loaded.getString("onEmpty"), emptyView, null);
            return;
        }
        mMistItem = new MistComponentItem(this, getIntent().getSerializableExtra("_template_data_"), this::render);
        try {
            mMistItem.setController((ItemController) Class.forName(controller)
                    .getConstructor(MistComponentItem.class).newInstance(mMistItem));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("template controller " + controller, e);
        }
        Map state = mMistItem.getController().initialState();
        // the controller may have switched to another template meanwhile
        if (template != loaded) return;
        mMistItem.setState(state);
        call(loaded.getString("onShow"), listView, null);
    }

    public void loadEmptyTemplate() {
    }

    private JSONObject readTemplate(String name) {
        int id = getResources().getIdentifier(name.replace(".mist", ""), "raw", getPackageName());
        try (InputStream in = getResources().openRawResource(id); Scanner scanner = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(scanner.useDelimiter("\\A").next());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void render(Map state) {
        if (template == null || template.getString("list") == null || state == null) return;
        List<String> rows = new ArrayList<>();
        List<?> items = (List<?>) state.get(template.getString("list"));
        if (items == null) items = new ArrayList<>();
        for (Object item : items) rows.add(String.valueOf(JSONPath.eval(item, template.getString("title"))));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        for (int i = 0; i < items.size(); i++) {
            listView.setItemChecked(i, Boolean.TRUE.equals(JSONPath.eval(items.get(i), template.getString("checked"))));
        }
    }

    private void call(String method, View view, Object params) {
        if (method == null || mMistItem == null) return;
        try {
            mMistItem.getController().getClass().getMethod(method, ComponentEvent.class, Object.class)
                    .invoke(mMistItem.getController(), new ComponentEvent(view, mMistItem), params);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("template action " + method, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMistItem != null && mMistItem.getController() != null) mMistItem.getController().destroy();
    }
}
