/*
 * Mist-template page for choosing which manual scenes to execute. onCreate sets up the toolbar,
 * the title and a red right button labelled "next". Tapping it asks the current template item's
 * controller to choose, if that controller implements IChooseSmartView. When the empty template is
 * loaded instead, the button is hidden.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.mist.litho.base.TuyaMistLithoActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IChooseSmartView;

/**
 * 执行场景类型选择页面
 */
public class ChooseManualActivity extends TuyaMistLithoActivity {

    private TextView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_choose_exe_secene);
        initRightButton();
    }

    @Override
    public void loadEmptyTemplate() {
        getIntent().putExtra("_template_id_", "scene_choose_manual_empty.mist");
        loadTemplate();
        // Hiding is posted with runOnUiThread, so it works whichever thread calls
        // loadEmptyTemplate. The null check covers a call made before initRightButton has assigned
        // the field.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != rightButton){
                    rightButton.setVisibility(View.GONE);
                }
            }
        });
    }

    protected String getPageName() {
        return "";
    }

    private void initRightButton() {
        rightButton = setDisplayRightRedSave( new View.OnClickListener  () {
            @Override
            public void onClick(View view) {
                // A controller that does not implement IChooseSmartView makes the tap do nothing.
                ItemController itemController = mMistItem.getController();
                if (itemController instanceof IChooseSmartView) {
                    IChooseSmartView mView = (IChooseSmartView) itemController;
                    mView.choose();
                }
            }
        });
        rightButton.setText(R.string.next);
        // The accessibility description uses the auto_test_toolbar_menu string rather than the
        // visible label.
        rightButton.setContentDescription(getApplicationContext().getString(R.string.auto_test_toolbar_menu));
    }


}
