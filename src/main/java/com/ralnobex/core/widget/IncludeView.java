/*
 * Builds a custom FrameLayout from XML that inflates a data-bound layout and feeds the tag's own
 * attributes into a State. The layout resource comes from the Base styleable. Each attribute on
 * the tag is mapped, by name, to an index in the View styleable through a field of R.styleable,
 * and its typed value is stored in the State under the attribute name. The State is then bound to
 * the binding, and the inflated root is added as a centered child.
 */
package com.ralnobex.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralnobex.core.VoidCallback;
import com.ralnobex.core.state.State;
import com.ralnobex.core.state.StateManager;
import com.ralnobex.meishe.R;

import java.lang.reflect.Field;

/**
 * Base include class
 */
public class IncludeView extends FrameLayout {

    public State state;

    protected AttributeSet attrs;
    protected Context context;

    public IncludeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initAttrs();
    }

    private void initAttrs() {

        TypedArray baseArray = context.obtainStyledAttributes(attrs, R.styleable.Base);
        // Index 0 of the Base styleable holds the layout resource; if it is missing, the result is
        // 0.
        int layout = baseArray.getResourceId(0, 0);

        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
        baseArray.recycle();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.View);
        state = new State(binding, context);

        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String key = attrs.getAttributeName(i);

            Field field = null;
            try {
                // Attribute names become field names by prefixing View_, so for example an
                // attribute named title is looked up as View_title, whose int value is its index
                // into typedArray.
                field = R.styleable.class.getDeclaredField("View_" + key);
            } catch (NoSuchFieldException e) {
                // attribute has no styleable index; skip it
            }

            if (field != null) {
                int id = 0;
                try {
                    id = field.getInt(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // TypedArray.getType requires API 21, so on older versions no attribute values
                // reach the State.
                if (Build.VERSION.SDK_INT >= 21) {
                    switch (typedArray.getType(id)) {
                        case TypedValue.TYPE_STRING:
                            String value = typedArray.getString(id);
                            // A string that starts with res/ is a resolved resource path and is
                            // stored as a Drawable; any other string is stored as it is.
                            if (value.startsWith("res/drawable") || value.startsWith("res/")) {
                                state.put(key, typedArray.getDrawable(id));
                            } else {
                                state.put(key, value);
                            }

                            break;

                        case TypedValue.TYPE_DIMENSION:
                            // The dimension is stored as a float in pixels, with 0 as the default.
                            state.put(key, typedArray.getDimension(id, 0));
                            break;

                        case TypedValue.TYPE_INT_COLOR_RGB8:
                            // Types not listed here, such as booleans or plain integers, are
                            // silently left out of the State.
                            state.put(key, typedArray.getColorStateList(id));
                            break;
                    }
                }
            }
        }

        StateManager.bind(state, binding);

        View view = binding.getRoot();
        addView(view);

        // Layout params exist only after addView, so setting the gravity is posted until after
        // layout.
        view.post(() -> {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
        });

        typedArray.recycle();
    }

    /**
     * Passes the view with this id to the callback, which receives null if no such view exists.
     */
    public void set(int id, VoidCallback<View> e) {
        e.run(findViewById(id));
    }
}
