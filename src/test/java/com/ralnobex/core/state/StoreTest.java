package com.ralnobex.core.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreTest {

    /** run passes its arguments and returns the callback's result; void callbacks answer true; unknown keys give null and runMany skips them. */
    @Test
    public void runsCallbacksByKey() {
        Store store = new Store();
        List<Integer> argCounts = new ArrayList<>();
        store.put("SUM", args -> (int) args[0] + (int) args[1]);
        store.putVoid("COUNT", args -> argCounts.add(args.length));

        assertEquals(Integer.valueOf(5), store.run("SUM", 2, 3));
        assertEquals(Boolean.TRUE, store.run("COUNT", "a"));
        assertNull(store.run("NONE"));
        store.runMany("COUNT", "NONE", "COUNT");
        assertEquals(Arrays.asList(1, 0, 0), argCounts);
    }
}
