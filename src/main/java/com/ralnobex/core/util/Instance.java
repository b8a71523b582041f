/*
 * Creates objects through their no-argument constructor and copies field values onto them by
 * reflection, singly or for a whole list.
 */
package com.ralnobex.core.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Instance {
    public static <E> E create(Class<E> cls) {
        try {
            return cls.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Reached when construction fails, for example on an abstract class or one lacking an
        // accessible no-arg constructor.
        return null;
    }

    public static <E> E copy(Object obj) {
        Class cls = obj.getClass();
        Object instance = create(cls);
        // Copies only fields declared on this exact class, not inherited ones; reference fields
        // are shared, so a copied list field points at the same list.
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                field.set(instance, field.get(obj));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (E) instance;
    }

    public static <E> List<E> copy(List<E> items, Class<E> cls) {
        List<E> newItems = new ArrayList<>();
        for (E item : items) {
            Object instance = create(cls);
            // Fields come from cls, so fields that only a subclass item declares are not copied.
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    field.set(instance, field.get(item));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            newItems.add((E) instance);
        }
        return newItems;
    }
}
