/*
 * Walks every layout id in R.layout, keeps those that the generated DataBinderMapperImpl maps, and
 * inflates each through DataBindingUtil. It checks the generated class name and that each public
 * instance field is set. Each binding then gets a State as its property variable and is evaluated
 * at once. It counts them to a fixed total.
 */
package com.ralnobex.meishe.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnobex.core.App;
import com.ralnobex.core.state.State;
import com.ralnobex.meishe.BR;
import com.ralnobex.meishe.DataBinderMapperImpl;
import com.ralnobex.meishe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Every layout the app's mapper binds inflates through DataBindingUtil into its Impl with every view
 * field set, and binds a State holding the colours and times that screens set before the first bind.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundLayoutsTest {
    @Test
    public void everyBoundLayoutInflatesWithAllFields() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // App is started on the activity before any layout inflates.
        App.start(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        int bound = 0;
        for (Field layout : R.layout.class.getFields()) {
            String name = layout.getName();
            int id = layout.getInt(null);
            // The mapper answers with the layout's id only for a root tag "layout/<name>_0"; any
            // other answer means the layout is not bound, so it is skipped.
            if (mapper.getLayoutId("layout/" + name + "_0") != id) continue;
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, new FrameLayout(activity), false);
            StringBuilder impl = new StringBuilder();
            // Each underscore part is capitalised: "dialog_order" becomes "DialogOrder", expected
            // as DialogOrderBindingImpl in this package.
            for (String part : name.split("_")) impl.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            assertEquals(name, getClass().getPackage().getName() + "." + impl + "BindingImpl", binding.getClass().getName());
            // getFields returns only public fields, inherited ones included; static ones are
            // constants, not views, so they are skipped.
            for (Field f : binding.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) assertNotNull(name + "." + f.getName(), f.get(binding));
            }
            State state = new State(binding, activity);
            state.setColor("textColor", "#ffffff");
            state.setColor("nextTextColor", "#ffffff");
            for (String key : new String[] {"in", "out", "time"}) state.set(key, 0);
            // setVariable returns true only when the layout declares the property variable.
            assertTrue(name, binding.setVariable(BR.property, state));
            // Evaluates the bindings now, so a failing expression fails this layout's pass.
            binding.executePendingBindings();
            bound++;
        }
        // Adding or removing a bound layout changes this count of 50.
        assertEquals(50, bound);
        assertTrue(inflater.inflate(R.layout.dialog_order, null).findViewById(R.id.container) instanceof RecyclerView);
    }
}
