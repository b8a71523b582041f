/*
 * Scans the runtime class's own fields for values that already hold a Fetch and configures each
 * one from its @Get or @Post: url comes from the annotation, and method becomes GET or POST.
 * Inherited fields and fields that are still null are skipped.
 */
package com.ralnobex.core.http;

import java.lang.reflect.Field;

public interface FetchBinder {

    default void bindFetch() {
        for (Field field: this.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (value instanceof Fetch) {
                Fetch fetch = (Fetch)value;

                Get get	= field.getAnnotation(Get.class);
                if (get != null) {
                    fetch.url = get.url();
                    fetch.method = "GET";
                }

                // If a field carries both annotations, Post is applied last and wins.
                Post post = field.getAnnotation(Post.class);
                if (post != null) {
                    fetch.url = post.url();
                    fetch.method = "POST";
                }
            }
        }
    }

}
