/*
 * Wraps one key of a State. set writes through State.set, calls the optional EventMethod, records
 * the latest value and keeps the first non-null value in source.
 */
package com.ralnobex.core.state;

public class StateItem<T> {

    public T source;
    public T value;
    private EventMethod event;
    private String key;
    private State property;

    public StateItem(String key, State property){
        this.key = key;
        this.property = property;
    }

    public void set(T value){
        property.set(key,value);
        if (this.event!=null) event.invoke(value);
        this.value =value;
        // Later sets leave source unchanged, and setting null does not fill it.
        if(source==null){
            source =value;
        }
    }

    public void setEvent(EventMethod event){
        this.event = event;
    }
}
