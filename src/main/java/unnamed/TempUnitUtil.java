/*
 * Decides whether temperatures show in Fahrenheit or Celsius. A saved "tempUnit" preference wins
 * and is returned as stored; otherwise the device's phone country code is checked against a small
 * fixed list and the matching symbol is returned. isFahrenheit and getTempUnitName compare that
 * result with the Fahrenheit symbol.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class TempUnitUtil {
    public static String TEMP_UNIT_FAHRENHEIT = "fahrenheit";
    public static String TEMP_UNIT_CELSIUS = "celsius";
    public static String FAHRENHEIT_SYMBOL = "℉";
    public static String CELSIUS_SYMBOL = "℃";
    /**
     * Country phone codes for which the default is Fahrenheit; filled once when the class loads.
     */
    private static ArrayList<String> fahrenheitCountryCodes = new ArrayList<>();

    static {
        fahrenheitCountryCodes.add("1");
        fahrenheitCountryCodes.add("1242");
        fahrenheitCountryCodes.add("501");
        fahrenheitCountryCodes.add("1345");
        fahrenheitCountryCodes.add("680");
    }

    public static String getTempUnit() {
        String tempUnit = PreferencesUtil.getString("tempUnit");
        if (!TextUtils.isEmpty(tempUnit)) {
            return tempUnit;
        }
        String countryNumberCode = PhoneCodeUtil.getPhoneCodeByCountry(TuyaSdk.getApplication());
        if (fahrenheitCountryCodes.contains(countryNumberCode)) {
            return "℉";
        }
        return "℃";
    }
    public static String getTempUnitName() {
        if (TempUnitUtil.isFahrenheit()) {
            return TempUnitUtil.TEMP_UNIT_FAHRENHEIT;
        } else {
            return TempUnitUtil.TEMP_UNIT_CELSIUS;
        }
    }
    /**
     * A stored preference counts as Fahrenheit only if it equals the symbol exactly.
     */
    public static boolean isFahrenheit(){
        return TextUtils.equals(getTempUnit(),FAHRENHEIT_SYMBOL);
    }
}
