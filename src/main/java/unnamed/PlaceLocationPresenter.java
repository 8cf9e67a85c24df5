/*
 * Backs a map screen for picking a location. Map taps turn into asynchronous model lookups, either
 * city by coordinates or full address by LatLng. Replies arrive on mHandler: code 2 for a city, 7
 * for an address and 1 for failure. Each success overwrites the stored place, so the latest reply
 * wins. confirmPlace then posts that place as the chosen one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.event.EventSender;

public class PlaceLocationPresenter extends BasePresenter {

    private final IPlaceLocationView view;
    private final Context context;
    private PlaceModel model;
    private PlaceFacadeBean place;
    public PlaceLocationPresenter(Context context,IPlaceLocationView view) {
        this.context=context;
        this.view=view;
         model=new PlaceModel(context,mHandler);
    }

    public void requestAddress(LatLng latLng) {
            String latitude=String.valueOf(latLng.latitude);
            String longitude=String.valueOf(latLng.longitude);
            // The model takes longitude first, then latitude, both as decimal strings.
            model.loadCityByLocation(longitude,latitude);

    }

    public void locate(final LatLng latLng, final Context context) {
      model.loadAddressByLatLng(latLng,context);
    }

    public void moveCamera(GoogleMap googleMap, LatLng centerPostion) {
      // Animates to the given centre at zoom level 9.
      googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPostion,9));
    }

    public void confirmPlace() {
       // Posts whatever place the last reply stored, which is null if no reply has arrived yet.
       EventSender.placeChoose(place);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                place= (PlaceFacadeBean) ((Result)msg.obj).obj;
                if(!TextUtils.isEmpty(place.getCity())){
                    view.showLocationName(place.getCity(), Color.BLACK);
                }else{
                    view.showLocationName(context.getResources().getString(R.string.can_not_locate),Color.RED);
                }
                break;
            case 1:
                view.showLocationName(context.getResources().getString(R.string.can_not_locate),Color.RED);
                break;
            case 7:
                Result result= (Result) msg.obj;
                place= (PlaceFacadeBean) result.obj;
                // Shows the most specific text available: address, then area, then city. Failing
                // all three, it shows the cannot-locate message in red.
                if(!TextUtils.isEmpty(place.getAddress())){
                    view.showLocationName(place.getAddress(), Color.BLACK);
                }
                else if (!TextUtils.isEmpty(place.getArea())) {
                    view.showLocationName(place.getArea(), Color.BLACK);
                } else if (!TextUtils.isEmpty(place.getCity())) {
                    view.showLocationName(place.getCity(), Color.BLACK);
                } else {
                    view.showLocationName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                }
                break;

        }
        return super.handleMessage(msg);
    }

}
