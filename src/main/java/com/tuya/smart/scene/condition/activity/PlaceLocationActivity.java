/*
 * Lets the user fix a place by panning a Google map, with the name of the place under the camera
 * centre shown above it. onCreate sets up the views, toolbar and presenter and asks for the map
 * asynchronously. onResume sets initialLatLng from a new LocationBean, and the first onMapReady
 * call reads it. On that first call the presenter moves the camera there and requests its address.
 * After that, each camera move shows a grey "getting location" text, and each stop schedules a
 * lookup of the new centre 500 ms later. The toolbar's next button lets the presenter confirm the
 * place, then closes the screen.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.LocationBean;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.PlaceLocationPresenter;

public class PlaceLocationActivity extends BaseActivity implements Handler.Callback, OnMapReadyCallback, IPlaceLocationView {

    private SupportMapFragment mapFragment;

    private TextView locationNameView;

    private FrameLayout cityNameContainer;

    /**
     * True until the first onMapReady, so the initial camera move and address request happen once.
     */
    private boolean pendingInitialMove;

    private GoogleMap map;

    /**
     * A main-looper handler used for the delayed lookups that onDestroy clears.
     */
    private Handler handler;

    private LatLng initialLatLng;

    protected PlaceLocationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_location);
        initViews();
        initToolbarActions();
        initPresenter();
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLocation();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected void initViews() {

        pendingInitialMove = true;
        cityNameContainer = (FrameLayout) findViewById(R.id.fl_city_name);
        cityNameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        locationNameView = (TextView) findViewById(R.id.tv_location_name);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_place_location);
        mapFragment.getMapAsync(this);
    }

    protected void initToolbarActions() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        TextView next = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter confirms the place before onBackPressed closes the screen.
                presenter.confirmPlace();
                onBackPressed();
            }
        });

        // Relabels the toolbar save button as "next" and gives it a content description.
        next.setText(getString(R.string.next));
        next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    protected void initPresenter() {
        presenter = new PlaceLocationPresenter(this, this);
    }

    public void loadLocation() {
        // Reads latitude and longitude from a freshly built LocationBean. Only the first
        // onMapReady uses the resulting value.
        LocationBean location = new LocationBean();
        if(location != null){
            initialLatLng = new LatLng(location.getLat(), location.getLon());
        }

    }

    @Override
    protected void onDestroy() {
        // Removes pending lookups first, so a delayed presenter.locate cannot run after the
        // presenter is destroyed.
        handler.removeCallbacksAndMessages(null);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "PlaceLocationActivity";
    }

    @Override
    public void showLocationName(String cityName, int textColor) {
        locationNameView.setText(cityName);
        locationNameView.setTextColor(textColor);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {


        map = googleMap;
        // Only the first map callback moves the camera to the initial position
        if (pendingInitialMove) {
            presenter.moveCamera(map, initialLatLng);
            presenter.requestAddress(map.getCameraPosition().target);
            pendingInitialMove = false;
        }
        // Rotation gestures are turned off.
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Each idle posts its own lookup 500 ms later, and earlier posts are not removed.
                // Two quick stops therefore cause two lookups.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.locate(map.getCameraPosition().target, TuyaSdk.getApplication());
                    }
                }, 500);
            }
        });
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // While the camera moves, the label shows the placeholder in grey until
                // showLocationName is called again with a result.
                showLocationName(getResources().getString(R.string.getting_location),getResources().getColor(R.color.gray_99));
            }
        });
    }


}
