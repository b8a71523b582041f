/*
 * Undo handler for effect edits: stepping back refreshes the effect clips with an empty list when
 * the action is marked source, and with the effects the action saved otherwise. Draft updates do
 * nothing.
 */
package com.ralnobex.meishe.action.effect;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.EffectEditAction;

import java.util.ArrayList;

public class EffectEditHistory extends BaseHistory<EffectEditAction> {
    @Override
    public void onBack(int i, EffectEditAction action) {
        if (action.source) {
            App.store.run("REFRESH_EFFECT_CLIP", new ArrayList<Draft.Effect>());
        } else {
            App.store.run("REFRESH_EFFECT_CLIP", action.effects);
        }
    }

    @Override
    public void updateDraft(int i, EffectEditAction action) {

    }
}
