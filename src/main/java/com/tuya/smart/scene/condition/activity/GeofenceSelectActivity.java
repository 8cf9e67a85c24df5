/*
 * Lets the user pick whether a geofence condition fires on leaving or on arriving, but first makes
 * sure location permissions are granted and GPS is on. onCreate builds the views and presenter,
 * then asks for fine and coarse location if either is missing; onRequestPermissionsResult either
 * offers the app settings page or closes the screen with a toast. onResume checks the permissions
 * again each time the screen comes back and, if they are granted but GPS is off, offers the system
 * location settings. Tapping a row hands "exit" or "enter" to the presenter, which opens the map,
 * and every activity result goes to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.GeoFencePresenter;

public class GeofenceSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initPresenter during onCreate. onClick and onActivityResult use it without a null
     * check, so they depend on onCreate having run.
     */
    private GeoFencePresenter geofencePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_geo_select);
        initToolbar();
        initViews();
        initPresenter();

        // The boolean result is ignored here. A denial is handled later, asynchronously, in
        // onRequestPermissionsResult under request code 10.
        checkLocationPermissions();
    }

    /**
     * Returns true when both permissions are held, or below API 23 (M), where permissions are
     * granted at install. Otherwise it starts the system request and returns false before the user
     * has answered.
     */
    protected boolean checkLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck1 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck1 != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested together, even when only one is missing. The code
                // 10 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(GeofenceSelectActivity.this, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        },
                        10);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs when the user returns from the permission dialog or from either
        // settings screen. This re-check therefore brings the GPS prompt back until GPS is enabled
        // or the user cancels.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCheck2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED
                || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
            // Without both permissions the GPS check is skipped. The request started in onCreate
            // covers that case.
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so network location being enabled does not stop the
        // dialog.
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!ok) {
            // GPS is off: ask the user to enable it in the system location settings
            String appName = getAppName(this);
            FamilyDialogUtils.showConfirmAndCancelDialog(GeofenceSelectActivity.this,
                    getString(R.string.location_permission_title),
                    getString(R.string.location_permission_detail_android, appName), getString(R.string.ty_confirm),
                    getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The result for code 223 reaches onActivityResult, which passes it to
                            // the presenter. The GPS state itself is read again in the next
                            // onResume.
                            startActivityForResult(intent, 223);

                        }

                        @Override
                        public void onCancelClick() {
                            // Cancelling closes the whole screen, not just the dialog.
                            finish();
                        }
                    });
        }
    }

    /**
     * Looks up the app label through the package's labelRes. Any exception is printed and leaves
     * appName empty, so the dialog text can still be formatted.
     */
    private synchronized String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 10 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the first entry decides; given the request order, that is fine location. An
            // empty array, such as an interrupted request, does nothing.
            if ((grantResults.length > 0) && (PackageManager.PERMISSION_GRANTED != grantResults[0])) {
                // shouldShowRequestPermissionRationale returns false once the system will no
                // longer show its permission dialog, so only the app settings route is left.
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                if (!showRationale) {
                    // Denied permanently: only the app settings can grant it now
                    showPermissionDeniedDialog();
                }else{
                    // In a plain denial the system may still ask again later. Here the screen
                    // shows a toast and closes.
                    ToastUtil.shortToast(getApplicationContext(), R.string.ty_request_location_permission_fail);
                    finish();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionDeniedDialog() {

        String appName = getAppName(this);
        FamilyDialogUtils.showConfirmAndCancelDialog(GeofenceSelectActivity.this, getString(R.string.ty_gprs_locate),
                getString(R.string.ty_request_fail_to_open, appName), getString(R.string.ty_confirm),
                getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Opens this app's details page in system settings, where the permission
                        // can be switched on. The screen finishes right away, so the user does not
                        // return to it.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        // Cancel behaves like a Back press.
                        onBackPressed();
                    }
                });
    }

    private void initViews() {
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.ll_leave).setOnClickListener(this);
        findViewById(R.id.ll_arrive).setOnClickListener(this);
    }

    private void initPresenter() {
        setTitle(R.string.ty_geofence_title);
        geofencePresenter = new GeoFencePresenter(this);
    }

    @Override
    protected String getPageName() {
        return GeofenceSelectActivity.class.getName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_leave) {
            // The literal strings "exit" and "enter" are passed unchanged to the presenter as the
            // trigger type.
            selectTrigger("exit");
        } else if (v.getId() == R.id.ll_arrive) {
            selectTrigger("enter");
        }
    }

    private void selectTrigger(String leaveOrArrive) {
        geofencePresenter.openMap(leaveOrArrive);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded, including code 223 from the location settings screen. The
        // presenter must ignore codes it does not own.
        geofencePresenter.handleMapResult(requestCode, resultCode, data);
    }

}
