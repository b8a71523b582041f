/*
 * Reflectively wires an Android view holder. bind walks the class and its superclasses: it fills
 * @Id fields from findView, registers @Template callbacks with the StateProperty state, and hands
 * methods to App.delegateView with listeners for @Click, @ClickFeed and @Touch. bindProperty fills
 * @Property fields with StateItem objects, and show, hide and gone turn ids into views for App.
 * Implementers supply only findView.
 */
package com.ralnobex.core.bind;

import android.view.View;

import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.State;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.state.StateProperty;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.widget.Component;
import com.ralnobex.core.widget.Widget;
import com.ralnobex.core.widget.XView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.listener.OnTouchFeedback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public interface ViewBinder {

    View findView(int id);

    /**
     * Scans one class, then recurses to its superclass. The walk stops at Component or Widget,
     * whose own members are never scanned, or once Object has been scanned.
     */
    default void bind(Class clazz) throws IllegalAccessException {
        if (clazz != Component.class && clazz != Widget.class) {
            Field[] fields = clazz.getDeclaredFields();

            for (Field field: fields) {
                field.setAccessible(true);

                Id id = field.getAnnotation(Id.class);

                if (id != null) {
                    Field idField = null;

                    try {
                        // The view is found through the R.id field named like the annotated field,
                        // so renaming either one breaks the link. With no match, the continue also
                        // skips this field's Template check.
                        idField = R.id.class.getField(field.getName());
                    } catch (NoSuchFieldException e) {
                        continue;
                    }

                    if (idField != null) {
                        View view = findView((Integer)idField.get(null));

                        // An XView field gets the found view wrapped in an XView; any other field
                        // takes the view directly.
                        if (field.getType() == XView.class) {
                            field.set(this, new XView(view));
                        } else {
                            field.set(this, view);
                        }
                    }
                }

                if (this instanceof StateProperty) {
                    Template template = field.getAnnotation(Template.class);
                    if (template != null) {
                        String key = template.value();
                        // bind registers the field's current value, so the field must already hold
                        // its Callback when bind runs.
                        Callback callback = (Callback) field.get(this);
                        ((StateProperty)this).getProperty().setTemplate(key, callback);
                    }
                }
            }

            Method[] methods = clazz.getDeclaredMethods();

            for (Method method: methods) {
                // Each declared method is offered three times, once per annotation. The ClickFeed
                // and Click handlers invoke the method with no arguments and print any exception.
                App.delegateView(method, ClickFeed.class, this::findView, view -> {
                    view.setOnTouchListener(new OnTouchFeedback(v -> {
                        try {
                            method.invoke(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }));

                    return view;
                });

                App.delegateView(method, Click.class, this::findView, view -> {
                    view.setOnClickListener(v -> {
                        try {
                            method.invoke(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    return view;
                });

                // Touch is set after ClickFeed, so if both reach the same view, the Touch listener
                // replaces the feedback one. The method receives the event; if it throws, the
                // listener returns false and the event stays unconsumed.
                App.delegateView(method, Touch.class, this::findView, view -> {
                    view.setOnTouchListener((v, event) -> {
                        try {
                            return (Boolean)method.invoke(this, event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    });
                    return view;
                });
            }

            Class superclass = clazz.getSuperclass();

            if (superclass != null) {
                bind(superclass);
            }
        }
    }

    default void bindView() {
        try {
            bind(this.getClass());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    default void bindProperty() {
        for (Field field: this.getClass().getDeclaredFields()) {
            field.setAccessible(true);

            if (this instanceof StateProperty) {
                Property property = field.getAnnotation(Property.class);
                if (property != null) {
                    State state = ((StateProperty)this).getProperty();
                    StateItem item = new StateItem(field.getName(), state);
                    try {
                        field.set(this, item);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * App.convertView resolves each id through findView before the views go to App.show; hide and
     * gone below follow the same path.
     */
    default void show(int... ids) {
        App.show(App.convertView(this::findView, ids));
    }

    default void hide(int... ids) {
        App.hide(App.convertView(this::findView, ids));
    }

    default void gone(int... ids) {
        App.gone(App.convertView(this::findView, ids));
    }

}
