/*
 * Undo step holding a whole effect list; every instance uses key 0, so all effect edits stack in
 * one list.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.effect.EffectEditHistory;

import java.util.List;

public class EffectEditAction extends Action<EffectEditHistory, Integer> {
    public List<Draft.Effect> effects;
    public boolean source;

    public EffectEditAction(List<Draft.Effect> effects, boolean source) {
        setKey(0);
        this.effects = effects;
        this.source = source;
    }

    /**
     * Shorthand for a step whose source flag is false.
     */
    public EffectEditAction(List<Draft.Effect> effects) {
        setKey(0);
        this.effects = effects;
        this.source = false;
    }
}
