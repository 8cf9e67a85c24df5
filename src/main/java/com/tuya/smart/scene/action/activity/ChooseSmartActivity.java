/*
 * Mist-template page for choosing touch-smart scenes. onCreate sets up the toolbar, the title and
 * a red "next" button that forwards to the template item's controller when it implements
 * IChooseSmartView. When the empty template is shown instead, the button is hidden, because there
 * is nothing to choose.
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
 * 选择触摸智能页面
 */
public class ChooseSmartActivity extends TuyaMistLithoActivity {

    private TextView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_choose_touch_smart);
        initRightButton();
    }

    @Override
    public void loadEmptyTemplate() {
        getIntent().putExtra("_template_id_", "scene_choose_smart_empty.mist");
        loadTemplate();
        // Hiding runs on the UI thread whichever thread loaded the template. It is skipped if the
        // button has not been created yet.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != rightButton){
                    rightButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void initRightButton() {
        rightButton = setDisplayRightRedSave( new View.OnClickListener  () {
            @Override
            public void onClick(View view) {
                // A tap before any template item exists, or with a controller of another type, is
                // ignored rather than failing.
                if (null != mMistItem) {
                    ItemController itemController = mMistItem.getController();
                    if (itemController instanceof IChooseSmartView) {
                        IChooseSmartView mView = (IChooseSmartView) itemController;
                        mView.choose();
                    }
                }
            }
        });
        rightButton.setText(R.string.next);
        rightButton.setContentDescription(getApplicationContext().getString(R.string.auto_test_toolbar_menu));
    }


}
