// Plain stand-in of the React Native event emitter for this project. No JavaScript listens here:
// each emitted (name, payload) is logged and kept, in order, in the ReactContext that gave out
// the emitter (ReactContext.getEmittedEvents()), for a run or a test to read.
package com.facebook.react.modules.core;

import android.util.Log;

import com.facebook.react.bridge.JavaScriptModule;

import java.util.List;

public final class DeviceEventManagerModule {

    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    /** One emitted event. */
    public static final class Event {
        public final String name;
        public final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + " " + data;
        }
    }

    /** An emitter that appends every event to events. */
    public static RCTDeviceEventEmitter recorder(final List<Event> events) {
        return (eventName, data) -> {
            Log.i("RCTDeviceEventEmitter", eventName + " " + data);
            events.add(new Event(eventName, data));
        };
    }
}
