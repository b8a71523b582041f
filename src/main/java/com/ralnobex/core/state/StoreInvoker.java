/*
 * Registers each method of a ViewBinder marked @StoreMethod in the shared App.store, under the
 * annotation's value, so other code can call it by name. A binder that is also a Delegate first
 * has create() called. Methods returning void become VoidCallbacks; any other method becomes a
 * Callback that returns the method's result.
 */
package com.ralnobex.core.state;

import com.ralnobex.core.App;
import com.ralnobex.core.Delegate;
import com.ralnobex.core.bind.ViewBinder;

import java.lang.reflect.Method;

public class StoreInvoker {
    ViewBinder binder;

    private StoreInvoker(ViewBinder binder){
        this.binder = binder;
    }

    public static void bind(ViewBinder binder){
        StoreInvoker storeInvoker =new StoreInvoker(binder);
        storeInvoker.init();
    }

    private void init(){
        if(this.binder instanceof Delegate){
            ((Delegate) this.binder).create();
        }
        // Only methods declared on the binder's own class are scanned; inherited ones are not.
        for(Method method:this.binder.getClass().getDeclaredMethods()){
            StoreMethod storeMethod=method.getAnnotation(StoreMethod.class);
            if(storeMethod!=null){
                if(method.getReturnType() == void.class) {
                    App.store.putVoid(storeMethod.value(), new Store.VoidCallback() {
                        @Override
                        public void execute(Object... args) {
                            invoke(method,args);
                        }
                    });
                } else {
                    // The Store arguments become the method's arguments, so their count and types
                    // must match; otherwise the exception is printed and null is returned.
                    App.store.put(storeMethod.value(),args -> invoke(method,args));
                }
            }
        }
    }

    private Object invoke(Method method,Object... args){
        try {
            return method.invoke(this.binder,args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
