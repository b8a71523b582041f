package com.ralnobex.core.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.databinding.ActivityModuleBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** State on the template editor's real layout, whose binding reads isShow("type", 0/1) and maxTimes. */
@RunWith(RobolectricTestRunner.class)
public class StateTest {

    private Context context;
    private ActivityModuleBinding binding;
    private State state;

    @Before
    public void inflate() {
        context = RuntimeEnvironment.getApplication();
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.activity_module, null, false);
        state = new State(binding, context);
    }

    /** With auto-commit off nothing binds until commit; commit switches it back on, so each set binds again. */
    @Test
    public void commitBindsTheBatchAndRestoresAutoCommit() {
        state.setAutoCommit(false);
        state.set("type", 1);
        assertNull(binding.getProperty());
        state.commit();
        assertSame(state, binding.getProperty());
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.videoScroll.getVisibility());
        assertEquals(View.VISIBLE, binding.fontScroll.getVisibility());

        state.set("type", 0);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.videoScroll.getVisibility());
        assertEquals(View.GONE, binding.fontScroll.getVisibility());

        new State(binding, context).commit();   // auto-commit on: commit binds nothing
        assertSame(state, binding.getProperty());
    }

    /** The layout reads the template's output; getValue keeps the raw value. */
    @Test
    public void templateShapesWhatTheLayoutReads() {
        state.setTemplate("maxTimes", v -> "/" + App.formatVideoTime((Long) v));
        state.set("maxTimes", 3000L);
        state.set("times", "00:01");
        binding.executePendingBindings();
        assertEquals("/00:03", ((TextView) binding.playControllerLy.getChildAt(2)).getText().toString());
        assertEquals(3000L, (long) state.getValue("maxTimes"));
        assertEquals("00:01", state.get("times"));
    }

    /** isShow is VISIBLE only for an equal value; a missing key or another value (or type) is GONE. isShowNe is the reverse. */
    @Test
    public void isShowComparesByEquals() {
        state.set("type", 1);
        assertEquals(View.VISIBLE, state.isShow("type", 1));
        assertEquals(View.GONE, state.isShow("type", 1L));
        assertEquals(View.GONE, state.isShow("other", 1));
        assertEquals(View.GONE, state.isShowNe("type", 1));
        assertEquals(View.VISIBLE, state.isShowNe("other", 1));
    }
}
