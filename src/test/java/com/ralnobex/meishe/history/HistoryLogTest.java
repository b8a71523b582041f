package com.ralnobex.meishe.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnobex.core.App;
import com.ralnobex.core.util.JsonData;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.canvas.ProporHistory;
import com.ralnobex.meishe.action.canvas.ScaleTypeHistory;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Undo/redo through the canvas histories, which write the replayed proportion and scale type to the draft. */
public class HistoryLogTest {

    private final HistoryLog log = new HistoryLog();
    private final List<String> signals = new ArrayList<>();

    @Before
    public void setUp() {
        App.store.put("SET_HISTORY_PRE", args -> signals.add("pre " + args[0]));
        App.store.put("SET_HISTORY_NEXT", args -> signals.add("next " + args[0]));
        Draft.parse(JsonData.parseData("{}"));
        History.newInstance(ProporHistory.class, (type, action) -> { });
        History.newInstance(ScaleTypeHistory.class, (type, action) -> { });
    }

    /**
     * back restores the nearest earlier visible step of the current type and key, else its source,
     * and hides it; forward replays the next step in global order and shows again what its undo hid.
     */
    @Test
    public void backAndForwardReplayStepsAcrossTypes() {
        assertTrue(source(History.CANVAS_PROPORTION, new ProporAction(0)));
        assertFalse(source(History.CANVAS_PROPORTION, new ProporAction(9)));
        source(History.CANVAS_SCALE_TYPE, new ScaleTypeAction(1));
        ProporAction p1 = add(History.CANVAS_PROPORTION, new ProporAction(1));
        add(History.CANVAS_SCALE_TYPE, new ScaleTypeAction(2));
        ProporAction p3 = add(History.CANVAS_PROPORTION, new ProporAction(3));
        Draft draft = Draft.getInstance();

        log.back();
        assertEquals(1, draft.proportion);
        assertSame(p3, log.getLastAction(ProporAction.class, History.CANVAS_PROPORTION, 0));
        log.back();
        assertEquals(1, draft.scaleType);
        log.back();
        assertEquals(0, draft.proportion);
        assertTrue(signals.contains("pre false"));
        signals.clear();
        log.back();
        assertEquals(Arrays.asList(), signals);

        log.forward();
        assertEquals(1, draft.proportion);
        assertSame(p3, log.getLastAction(ProporAction.class, History.CANVAS_PROPORTION, 0));
        log.forward();
        assertEquals(2, draft.scaleType);
        log.forward();
        assertEquals(3, draft.proportion);
        assertTrue(signals.contains("next false"));
        assertNull(log.push());
    }

    /** Undo, redo, undo, redo walks the same states again. */
    @Test
    public void undoAfterRedoRestoresTheStateBeforeTheRedoneStep() {
        source(History.CANVAS_PROPORTION, new ProporAction(0));
        for (int value = 1; value <= 3; value++) add(History.CANVAS_PROPORTION, new ProporAction(value));
        Draft draft = Draft.getInstance();
        List<Integer> states = new ArrayList<>();
        for (Runnable step : Arrays.<Runnable>asList(log::back, log::forward, log::back, log::back,
                log::forward, log::back, log::back, log::forward, log::forward, log::forward)) {
            step.run();
            states.add(draft.proportion);
        }
        assertEquals(Arrays.asList(2, 3, 2, 1, 2, 1, 0, 1, 2, 3), states);
    }

    /** The comment's example: steps 0 to 4, two undos, then a new step drops 3 and 4 and becomes 3. */
    @Test
    public void addAfterUndoDropsTheUndoneSteps() {
        source(History.CANVAS_PROPORTION, new ProporAction(0));
        for (int value = 1; value <= 5; value++) add(History.CANVAS_PROPORTION, new ProporAction(value));
        log.back();
        log.back();
        signals.clear();

        ProporAction p6 = add(History.CANVAS_PROPORTION, new ProporAction(6));
        assertEquals(3, p6.index);
        assertEquals(4, log.length());
        assertEquals(Arrays.asList("next false", "pre true"), signals);
        assertNull(log.push());
    }

    /** After two undos and a new step, undo goes back to where the undos stopped, then on. */
    @Test
    public void undoAfterANewStepReturnsToTheStateItWasAddedOn() {
        source(History.CANVAS_PROPORTION, new ProporAction(0));
        for (int value = 1; value <= 5; value++) add(History.CANVAS_PROPORTION, new ProporAction(value));
        log.back();
        log.back();
        add(History.CANVAS_PROPORTION, new ProporAction(6));
        Draft draft = Draft.getInstance();
        log.back();
        assertEquals(3, draft.proportion);
        log.back();
        assertEquals(2, draft.proportion);
    }

    /** As History.action and History.source do, on this log. */
    private <A extends Action> A add(int type, A action) {
        action.setAction(type);
        log.add(action);
        return action;
    }

    private boolean source(int type, Action action) {
        action.setAction(type);
        return log.source(action);
    }
}
