/* Stand-in for the host's map page: no map is drawn; it shows the point, radius and address it was opened with, lets the user change them, and on confirm hands back lat, lng, radius, address with the request code as result code. */
package com.tuya.smart.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MapActivity extends Activity {
    public static final String EXTRA_TARGET = "host_map_target";
    public static final String EXTRA_REQUEST_CODE = "host_map_request_code";

    private EditText latView;
    private EditText lngView;
    private EditText radiusView;
    private EditText addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        latView = field(root, "Latitude", String.valueOf(intent.getDoubleExtra("lat", 0.0)));
        lngView = field(root, "Longitude", String.valueOf(intent.getDoubleExtra("lng", 0.0)));
        radiusView = field(root, "Radius (m)", String.valueOf(intent.getIntExtra("radius", 100)));
        addressView = field(root, "Address", intent.getStringExtra("address"));
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm);
        setContentView(root);
    }

    private EditText field(LinearLayout root, String hint, String value) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setText(value == null ? "" : value);
        if (!"Address".equals(hint)) {
            edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        root.addView(edit);
        return edit;
    }

    /**
     * Sets the point, radius and address the user picked, as the map would after a tap.
     */
    public void setPlace(double lat, double lng, int radius, String address) {
        latView.setText(String.valueOf(lat));
        lngView.setText(String.valueOf(lng));
        radiusView.setText(String.valueOf(radius));
        addressView.setText(address);
    }

    public void confirm() {
        Intent data = new Intent();
        data.putExtra("lat", Double.parseDouble(latView.getText().toString()));
        data.putExtra("lng", Double.parseDouble(lngView.getText().toString()));
        data.putExtra("radius", Integer.parseInt(radiusView.getText().toString()));
        data.putExtra("address", addressView.getText().toString());
        setResult(getIntent().getIntExtra(EXTRA_REQUEST_CODE, RESULT_OK), data);
        finish();
    }
}
