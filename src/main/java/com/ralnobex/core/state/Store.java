/*
 * Registry of named callbacks: put and putVoid store a callback under a string key, run calls one
 * and returns its result as the caller's type, and runMany calls several in turn with no
 * arguments.
 */
package com.ralnobex.core.state;

import java.util.HashMap;
import java.util.Map;

public class Store {

    private Map<String,Callback> map;

    public Store(){
        map =new HashMap<>();
    }

    public <T> void put(String key,Callback<T> callback){
        // A key that is already registered is overwritten.
        map.put(key,callback);
    }

    public void putVoid(String key, VoidCallback callback){
        map.put(key,callback);
    }

    public <T> T run(String key,Object... args){
        if(map.containsKey(key)){
            // An unknown key gives null; the cast is unchecked, so a wrong type only fails where
            // the caller uses the result.
            return (T)map.get(key).run(args);
        }
        return null;
    }

    public void runMany(String... keys){
        for(String key:keys){
            if(map.containsKey(key)){
                // Missing keys are skipped without error.
                map.get(key).run();
            }
        }
    }

    public interface Callback<T> {
        T run(Object... args);
    }

    public interface VoidCallback extends Callback<Boolean> {
        void execute(Object... args);

        /**
         * run always returns true after execute, so a void callback can be stored with
         * result-returning ones.
         */
        default Boolean run(Object... args) {
            execute(args);
            return true;
        }
    }
}
