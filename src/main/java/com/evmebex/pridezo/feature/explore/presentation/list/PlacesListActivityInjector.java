/*
 * Static setters put a ViewModelProvider.Factory and a DeviceDirectionSensor straight into fields
 * of a PlacesListActivity, replacing any earlier value.
 */
package com.evmebex.pridezo.feature.explore.presentation.list;

import androidx.lifecycle.ViewModelProvider;

import com.evmebex.pridezo.feature.explore.presentation.list.sensor.DeviceDirectionSensor;

public final class PlacesListActivityInjector {

    public static void injectViewModelFactory(PlacesListActivity instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }

    public static void injectDirectionSensor(PlacesListActivity instance, DeviceDirectionSensor directionSensor) {
        instance.deviceDirectionSensor = directionSensor;
    }


}
