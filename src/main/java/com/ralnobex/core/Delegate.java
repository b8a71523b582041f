/*
 * Helper that shares an activity's views and fields. findView forwards to the host binder, and
 * create runs bindView, bindProperty, the field copying and bindListener in that order. Each field
 * annotated Binder receives the value of the host's same-named field at the time of copying, so
 * later host reassignments need rebind.
 */
package com.ralnobex.core;

import android.view.View;

import com.ralnobex.core.bind.ViewBinder;
import com.ralnobex.core.state.Binder;

import java.lang.reflect.Field;

abstract public class Delegate implements ViewBinder {
    ViewBinder binder;
    public Delegate(ViewBinder binder){
        this.binder = binder;
    }
    public void create(){
        this.bindView();
        this.bindProperty();
        this.bindAny();
        this.bindListener();
    }
    protected void bindListener(){

    }
    /**
     * Looks up fields declared on the host's concrete class; a missing or incompatible field is
     * printed and the field is left as it was.
     */
    private void bindAny(){
        for(Field field : this.getClass().getDeclaredFields()){
            if(field.getAnnotation(Binder.class) != null){
                field.setAccessible(true);
                try {
                    Field binderField = this.binder.getClass().getDeclaredField(field.getName());
                    binderField.setAccessible(true);
                    field.set(this,binderField.get(this.binder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View findView(int id) {
        return this.binder.findView(id);
    }

    public void rebind(){
        this.bindAny();
    }

    public <E> E getActivity(){
        return (E)this.binder;
    }
}
