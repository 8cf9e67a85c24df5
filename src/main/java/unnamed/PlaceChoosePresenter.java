/*
 * Presents a city picker. loadCities requests the city list for a country code and also asks which
 * city matches the device location. The model posts replies to mHandler: code 4 carries the list,
 * code 2 the located city, and codes 3 and 1 error text. The city given in the intent is marked as
 * chosen in the list, and the located city is kept so it can be confirmed or returned later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;

public class PlaceChoosePresenter extends BasePresenter {

    private final IPlaceChooseView view;
    private final Context context;
    private PlaceModel placeModel;
    private String cityIndex;
    private PlaceFacadeBean selectedPlace;
    public PlaceChoosePresenter(Context context,IPlaceChooseView view) {
        this.context=context;
        this.view=view;
        placeModel=new PlaceModel(context,mHandler);
        cityIndex=((Activity)context).getIntent().getStringExtra("intent_select_city_index");
    }

    public void loadCities(){
        String countyCode=TuyaUtil.getCountryCode(context,"cn");
        // Falls back to "cn" for accounts that are not foreign, or when no country code was found.
        if(!PhoneCodeUtil.isForeginAccount()||TextUtils.isEmpty(countyCode)){
            countyCode="cn";
        }
        placeModel.loadCityList(countyCode);
        requestLocationCity();
    }
    public void requestLocationCity(){
        Location location= SceneHelper.getLocation();
        // Lookup is skipped only when both coordinates are exactly zero.
        if(location.getLongitude()!=0||location.getLatitude()!=0){
            placeModel.loadCityByLocation(String.valueOf(location.getLongitude()),String.valueOf(location.getLatitude()));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result=null;
        switch (msg.what) {
            case 4:
                result= (Result) msg.obj;
                ArrayList<PlaceFacadeBean> cityList= (ArrayList<PlaceFacadeBean>) result.obj;
                if(!TextUtils.isEmpty(cityIndex)){
                    // The intent index must be a numeric city id; every list entry with that id is
                    // marked chosen.
                    long defaultCityId=Long.parseLong(cityIndex);
                    for(PlaceFacadeBean bean:cityList){
                        if(defaultCityId==bean.getCityId()){
                            bean.setChoose(true);
                        }
                    }
                }
                view.showCities(cityList);
                break;
            case 3:
                result= (Result) msg.obj;
                view.showToast(result.getError());
                break;

            case 2:
                result= (Result) msg.obj;
                // The located city is stored, which is what lets confirmSelection and returnResult
                // act.
                selectedPlace= (PlaceFacadeBean) result.obj;
                view.showLocation(selectedPlace);
                break;
            case 1:
                result= (Result) msg.obj;
                view.showToast(result.getError());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        placeModel.onDestroy();
    }

    public void choosePlace(PlaceFacadeBean bean) {
        EventSender.placeChoose(bean);
        view.finishActivity();
    }

    public void confirmSelection() {
        // Does nothing until a location reply has arrived.
        if(selectedPlace!=null) {
            choosePlace(selectedPlace);
        }
    }

    /**
     * Sets RESULT_OK with the city name and id only when a place was located. Otherwise the
     * activity result is left unchanged.
     */
    public void returnResult() {
        if(null!=selectedPlace){
            Intent intent=new Intent();
            intent.putExtra("city",selectedPlace.getCity());
            intent.putExtra("cityId",selectedPlace.getCityId());
            ((Activity)context).setResult(Activity.RESULT_OK,intent);
        }
    }
}
