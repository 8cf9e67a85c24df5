/*
 * Picks a default phone country code. getPhoneCodeByCountry looks the device's country
 * abbreviation up in the SDK's built-in country list. It falls back to getDefaultPhoneCode, which
 * tries location data and then the time zone.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.scene.base.bean.LocationBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.TimeZone;

public class PhoneCodeUtil {

    /**
     * The location bean's phone code is used only when its country code is non-empty and its
     * language equals the app's current language. Otherwise the time zone decides: exactly
     * "Asia/Shanghai" gives "86", any ID starting with "Europe" gives "49", and any other gives
     * "1".
     */
    public static String getDefaultPhoneCode(Context context) {
        LocationBean locationBean = new LocationBean();
        if (!TextUtils.isEmpty(locationBean.getCountryCode()) && TextUtils.equals(locationBean.getLang(), TyCommonUtil.getLang(context))) {
            return locationBean.getPhoneCode();
        }
        TimeZone defaultTimeZone = TimeZone.getDefault();
        String ID = defaultTimeZone.getID();
        if (TextUtils.equals(ID, "Asia/Shanghai")) {
            return "86";
        } else if (ID.startsWith("Europe")) {
            return "49";
        } else {
            return "1";
        }
    }

    public static boolean isForeginAccount() {

        return TuyaSdk.isForeginAccount();
    }

    public static String getPhoneCodeByCountry(Context context) {

        String countryAbbr = TyCommonUtil.getCountryCode(context, "");
        // An empty abbreviation skips the list lookup.
        if (TextUtils.isEmpty(countryAbbr))
            return getDefaultPhoneCode(context);
        String countryCode = "";
        ArrayList<CountryBean> beanArrayList = ApiUrlProvider.getDefaultCountryData();
        // The first entry with an exactly equal abbreviation wins. No match, or an empty code,
        // falls back to the default.
        for(CountryBean bean : beanArrayList){
            if(countryAbbr.equals(bean.getAbbr())){
                countryCode = bean.getCode();
                break;
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            return getDefaultPhoneCode(context);
        }
        return countryCode;

    }
}
