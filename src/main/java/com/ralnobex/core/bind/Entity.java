/*
 * Gives data classes reflective access to their own fields. get reads one field by name, setState
 * copies all fields into a State, and parse builds an instance from a fastjson JSONObject by
 * matching keys to field names. Each of these looks only at fields declared on one class, so
 * inherited fields are never seen. Reflection errors are printed and swallowed, so failures show
 * up as null results or as fields left at their defaults.
 */
package com.ralnobex.core.bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnobex.core.state.State;
import com.ralnobex.meishe.activity.crop.CropData;
import com.ralnobex.meishe.entity.MaskInfoData;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;

public class Entity implements Serializable {

    /**
     * Looks the field up on the runtime class only and reads it without setAccessible. A missing
     * or inaccessible field prints a stack trace and yields null. The cast to E is unchecked, so a
     * wrong E fails at the caller.
     */
    public <E> E get(String name) {
        Field field = null;
        try {
            field = this.getClass().getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        E value = null;

        if (field != null) {
            try {
                value = (E)field.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Pushes every declared field of the runtime class into state under its field name, null
     * values included; setAccessible lets private fields be read.
     */
    public void setState(State state) {
        for (Field field: this.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            state.set(field.getName(), value);
        }
    }

    /**
     * Needs a no-argument constructor. A key absent from json leaves its field at the default
     * value. regionData, MaskInfoData and CropData get their own conversion, and every other field
     * goes through setFieldValue.
     */
    public static <E> E parse(JSONObject json, Class<E> clazz) {
        E entity = null;
        try {
            entity = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Field field: clazz.getDeclaredFields()) {
            field.setAccessible(true);
            if (json.containsKey(field.getName())) {
                try {
                    // Matched by name, not by type: the JSON array is copied element by element
                    // into a new float[] of the same length.
                    if (field.getName().equals("regionData")) {
                        JSONArray array = json.getJSONArray(field.getName());
                        float[] value = new float[array.size()];
                        for (int i = 0; i < array.size(); i++) {
                            value[i] = array.getFloatValue(i);
                        }
                        field.set(entity, value);
                    } else if (field.getType() == MaskInfoData.class) {
                        field.set(entity, MaskInfoData.parse(json.getJSONObject(field.getName())));
                    } else if (field.getType() == CropData.class) {
                        field.set(entity, Entity.parse(json.getJSONObject(field.getName()), CropData.class));
                    } else {
                        Object value = json.get(field.getName());
                        // Without @NotNull, a JSON null is written as well, overwriting any
                        // default the constructor set.
                        NotNull notNull = field.getAnnotation(NotNull.class);
                        if (notNull != null) {
                            if (value != null) {
                                setFieldValue(field, entity, value);
                            }
                        } else {
                            setFieldValue(field, entity, value);
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return entity;
    }

    private static void setFieldValue(Field field, Object entity, Object value) throws IllegalAccessException {
        // fastjson gives BigDecimal for decimals such as 0.5. Only primitive float and double
        // fields get it converted (0.5 becomes 0.5f), and a field of any other type is left
        // unchanged.
        if (value != null && value.getClass() == BigDecimal.class) {
            if (float.class.isAssignableFrom(field.getType())) {
                field.set(entity, ((BigDecimal)value).floatValue());
            }
            if (double.class.isAssignableFrom(field.getType())) {
                field.set(entity, ((BigDecimal)value).doubleValue());
            }
        } else {
            field.set(entity, value);
        }
    }

}
