/*
 * Undo step for an effect cut, keyed by the given index, with its trim in and out, package id and
 * name; its handler is the EffectCutView for that key.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.core.App;
import com.ralnobex.meishe.component.EffectCutView;

public class EffectCutAction extends Action<EffectCutView, Integer> {
    public long trimIn;
    public long trimOut;
    public String packageId;
    public String name;

    public EffectCutAction(int index, long trimIn, long trimOut, String packageId, String name) {
        setKey(index);
        this.trimIn = trimIn;
        this.trimOut = trimOut;
        this.packageId = packageId;
        this.name = name;
    }

    /**
     * Asks the app store for the view at this key, so undo and redo reach the view itself.
     */
    @Override
    public EffectCutView find() {
        return (EffectCutView) App.store("GET_EFFECT_CUT_BY_INDEX", key);
    }
}
