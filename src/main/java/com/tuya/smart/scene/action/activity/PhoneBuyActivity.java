/*
 * Full-screen prompt to buy more phone-call or SMS notices, opened by PushOperatorActivity when
 * the remaining count reaches 0. The byte extra "key" picks the picture and service text: 1 for
 * phone, 2 for SMS, and any other value keeps the layout's defaults. The buy button passes the
 * "url" extra to the personal-center service's phone-service page. The screen finishes itself when
 * it stops, so it closes as soon as another screen covers it.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IPhoneBuyView;

public class PhoneBuyActivity extends AppCompatActivity implements IPhoneBuyView{

    private ImageView closeButton;
    private Button buyButton;
    /**
     * Holds the byte read from the intent, or -1 when the extra is missing.
     */
    private int buyType;
    /**
     * These codes match the byte keys that PushOperatorActivity sends.
     */
    private final byte TYPE_PHONE = 1;
    private final byte TYPE_NOTE = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_phone_buy);
        // The extra is read with getByteExtra, so the sender has to put a byte; an int with the
        // same number would fall back to -1.
        buyType = getIntent().getByteExtra("key",(byte)-1);
        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close);
        buyButton = (Button) findViewById(R.id.btn_buy);
        TextView noticeServiceTv = (TextView) findViewById(R.id.scene_notice_service_tv);
        ImageView buyTypeIv = (ImageView) findViewById(R.id.scene_buy_type_iv);
        if (buyType == TYPE_PHONE) {
            buyTypeIv.setBackgroundResource(R.drawable.scene_phone_bg);
            noticeServiceTv.setText(getString(R.string.scene_phone_notice_service));
        } else if(buyType == TYPE_NOTE) {
            buyTypeIv.setBackgroundResource(R.drawable.scene_note_bg);
            noticeServiceTv.setText(getString(R.string.scene_note_notice_service));
        }
            closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PersonalService personalService = (PersonalService) MicroContext.getServiceManager().findServiceByInterface(PersonalService.class.getName());
                // The URL is read from the intent at tap time; the caller fills it from the
                // presenter's phone or note URL.
                String url = getIntent().getStringExtra("url");
                personalService.gotoPhoneService(PhoneBuyActivity.this, url);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop closes this screen once it is covered, for instance by the service
        // page that the buy button opens.
        finish();
    }
}
