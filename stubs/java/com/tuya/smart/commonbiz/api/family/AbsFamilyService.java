/*
 * Stand-in for the host app's family service: the current home is the one the home store holds;
 * observers are kept until they unregister.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.host.HomeStore;

import java.util.ArrayList;
import java.util.List;

public class AbsFamilyService extends MicroService {
    private final List<Object> observers = new ArrayList<>();

    public long getCurrentHomeId() {
        return HomeStore.get().getHome().getHomeId();
    }

    public void requestCurrentFamilyInfo(final OnCurrentFamilyGetter getter) {
        observers.add(getter);
        HomeStore.post(() -> {
            if (observers.remove(getter)) {
                getter.onCurrentFamilyInfoGet(getCurrentHomeId(), HomeStore.get().getHome().getName());
            }
        });
    }

    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        observers.remove(getter);
    }

    public void registerFamilyShiftObserver(OnFamilyChangeExObserver2 observer) {
        observers.add(observer);
    }

    public void unRegisterFamilyShiftObserver(OnFamilyChangeExObserver2 observer) {
        observers.remove(observer);
    }

    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        observers.add(observer);
    }

    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        observers.remove(observer);
    }
}
