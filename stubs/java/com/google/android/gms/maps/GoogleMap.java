/*
 * Stand-in for the map library's map (the renderer is not rebuilt): a plain view that shows the
 * point under its center. Dragging it moves the camera, as panning a map does, and tells the move
 * listener; lifting the finger tells the idle listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private final TextView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;

    GoogleMap(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(170, 211, 223));
        view.setTextColor(Color.BLACK);
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // One screen pixel spans 360 / (256 * 2^zoom) degrees.
                        double degrees = 360 / (256 * Math.pow(2, position.zoom));
                        LatLng target = position.target;
                        moveTo(new LatLng(target.latitude + (event.getY() - lastY) * degrees,
                                target.longitude - (event.getX() - lastX) * degrees), position.zoom);
                        lastX = event.getX();
                        lastY = event.getY();
                        if (moveListener != null) moveListener.onCameraMove();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (idleListener != null) idleListener.onCameraIdle();
                        return true;
                    default:
                        return false;
                }
            }
        });
        show();
    }

    View getView() {
        return view;
    }

    private void moveTo(LatLng target, float zoom) {
        position = new CameraPosition(target, zoom);
        show();
    }

    private void show() {
        view.setText(String.format(Locale.US, "+ %.4f, %.4f", position.target.latitude, position.target.longitude));
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    /**
     * Jumps to the target at once and calls the idle listener before returning, without calling
     * the move listener. The library's map instead animates over time, reports moves as it goes,
     * and reports idle when the animation ends.
     */
    public void animateCamera(CameraUpdate update) {
        moveTo(update.target, update.zoom);
        if (idleListener != null) idleListener.onCameraIdle();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }
}
