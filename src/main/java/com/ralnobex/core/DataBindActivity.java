/*
 * Activity base that inflates its Layout annotation through data binding and wraps the binding in
 * a State. It skips BaseActivity's sequence via onBaseCreate and collects methods annotated Event
 * by tag. When the class declares a field named binder, annotated Binder and typed as a StateBind
 * interface, that field is filled with a dynamic proxy. A no-argument proxy call reads the State
 * value of that name; a one-argument call runs the matching Event method, then writes through
 * State as its Bind annotation says. Each Event method is also attached to the StateItem field of
 * the same name.
 */
package com.ralnobex.core;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.http.FetchBinder;
import com.ralnobex.core.state.Bind;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.EventMethod;
import com.ralnobex.core.state.State;
import com.ralnobex.core.state.StateBind;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.state.StateProperty;
import com.ralnobex.core.util.Logs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

abstract public class DataBindActivity extends BaseActivity implements StateProperty, FetchBinder {
    private ViewDataBinding binding;
    public State property;
    private Map<String, Method> events = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setBottomBar();
        this.onPrepare();
        Layout layout = this.getClass().getAnnotation(Layout.class);
        this.binding = DataBindingUtil.setContentView(this,layout.value());
        this.property = new State(this.binding,this);
        // Must precede buildBinder, whose proxy looks up events by method name.
        this.createEvent();
        this.bindFetch();
        this.buildBinder();
        this.bindProperty();
        this.buildEventMethod();
        this.bindView();
        this.onCreate();
    }
    /**
     * Only methods declared in the concrete class are scanned; a repeated tag keeps whichever
     * method is seen last.
     */
    private void createEvent(){
        for (Method method : this.getClass().getDeclaredMethods()){
            Event event = method.getAnnotation(Event.class);
            if(event != null){
                this.events.put(event.value(),method);
            }
        }
    }

    /**
     * Does nothing when the class declares no field named binder.
     */
    private void buildBinder(){
        Field field =null;
        try {
            field = this.getClass().getDeclaredField("binder");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            return;
        }
        if(field != null && field.getAnnotation(Binder.class) != null && StateBind.class.isAssignableFrom(field.getType())){
            Object obj = this.createBinder(field.getType());
            try {
                field.set(this,obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    private Object createBinder(Class<?> clz){
        // The field type must be an interface for Proxy; calls with more than one argument do
        // nothing and return null.
        return Proxy.newProxyInstance(clz.getClassLoader(),new Class[]{clz},(Object proxy,Method method,Object[] args)->{
            Bind bind = method.getAnnotation(Bind.class);
            String tag = method.getName();
            if(args == null || args.length == 0){
                return property.getValue(tag);
            }else if(args.length == 1){
                if(this.events.containsKey(tag)){
                    this.events.get(tag).invoke(DataBindActivity.this,args[0]);
                }
                switch (bind.value()){
                    case SET:
                        this.property.set(tag,args[0]);
                        break;
                    case COLOR:
                        this.property.setColor(tag,(String)args[0]);
                        break;
                    case BACKGROUND_RES:
                        this.property.setBackgroundRes(tag,(int)args[0]);
                        break;
                }
            }
            return null;
        });
    }
    private void buildEventMethod(){
        // A tag with no matching field, a null field or a non-StateItem value is logged and
        // skipped.
        for (String tag : this.events.keySet()){
            try {
                Field field = getClass().getDeclaredField(tag);
                field.setAccessible(true);
                StateItem stateItem = (StateItem)field.get(this);
                stateItem.setEvent(new EventMethod(this,this.events.get(tag)));
            } catch (Exception e) {
                Logs.e(e.getMessage());
            }
        }
    }


    @Override
    public State getProperty() {
        return this.property;
    }
}
