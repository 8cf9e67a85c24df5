/* Stand-in for the base SDK's region data: a short table of countries and their phone codes. */
package com.tuya.smart.android.base.provider;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

public class ApiUrlProvider {

    public static ArrayList<CountryBean> getDefaultCountryData() {
        ArrayList<CountryBean> countries = new ArrayList<>();
        countries.add(new CountryBean("US", "1"));
        countries.add(new CountryBean("CA", "1"));
        countries.add(new CountryBean("CN", "86"));
        countries.add(new CountryBean("DE", "49"));
        countries.add(new CountryBean("FR", "33"));
        countries.add(new CountryBean("GB", "44"));
        countries.add(new CountryBean("JP", "81"));
        return countries;
    }
}
