package com.priritec;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.priritec.module.SDKModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the app's native module, SDKModule ("SDK"), with the React Native host.
 */
public class SDKPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SDKModule(reactContext));
        return modules;
    }
}
