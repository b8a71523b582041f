/*
 * Contract for history handlers. action records a step in the shared HistoryLog, source records a
 * first-seen base state for a kind and key and refreshes the draft, and back replays a step
 * through onBack and then updateDraft. Handlers are kept one per class in a static map, built by
 * reflection in newInstance and reused by getInstance.
 */
package com.ralnobex.meishe.history;

import java.util.HashMap;
import java.util.Map;

public interface History<T extends Action> {

    /**
     * Action kinds; action() stamps one on each step and HistoryLog groups steps by it.
     */
    int CUT_VIDEO = 1;
    int ADJUST_BRIGHTNESS = 2;
    int ADJUST_CONTRAST = 3;
    int ADJUST_SATURATION = 4;
    int ADJUST_AMOUNT = 5;
    int ADJUST_DEGREE = 6;
    int ADJUST_TEMPERATURE = 7;
    int ADJUST_FADE = 8;
    int ADJUST_HIGHLIGHT = 9;
    int ADJUST_SHADOW = 10;
    int CANVAS_PROPORTION = 11;
    int CANVAS_SCALE_TYPE = 12;
    int CANVAS_BACKGROUND = 13;
    int SPEED_VIDEO = 14;
    int SPEED_CURVE = 15;
    int VIDEO_CLIP_COUNT = 16;
    int CROP_VIDEO = 18;
    int CAPTION = 19;
    int SPEED_MUSIC = 20;
    int MUSIC_VOLUME = 21;
    int MUSIC_CLIP_COUNT = 22;
    int VIDEO_FILTER = 23;
    int CUT_EFFECT = 24;
    int VIDEO_ANIM = 25;
    int EFFECTS_COUNT = 26;
    int CUT_STICKER = 27;
    int STICKER_COUNT = 28;
    int TRANS_COUNT = 29;
    int MASK = 30;
    int WATERMARK = 31;

    /**
     * Interface fields are static, so one map serves every handler class; newInstance overwrites
     * any entry for the same class.
     */
    Map<Class<? extends History>, History> map = new HashMap<>();

    void onBack(int action, T back);

    void updateDraft(int action, T back);

    default void action(int action, T back) {
        back.setAction(action);
        HistoryLog.getInstance().add(back);
    }

    /**
     * Returns true only for the first step seen for this kind and key; updateDraft runs either
     * way.
     */
    default boolean source(int action, T back) {
        back.setAction(action);
        boolean source = HistoryLog.getInstance().source(back);
        updateDraft(action, back);
        return source;
    }

    default void back(int action, T back) {
        onBack(action, back);
        updateDraft(action, back);
    }

    /**
     * On any reflection failure the stack trace is printed and null is returned without storing
     * anything.
     */
    static <T extends Action, E extends History<T>> E newInstance(Class<E> clazz, OnHistoryBack<T> listener) {
        E history = null;
        try {
            history = clazz.newInstance();
            history.setListener(listener);
            map.put(clazz, history);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }

    /**
     * With no stored entry, a new handler is built with a null listener.
     */
    static <E extends History> E getInstance(Class<E> clazz) {
        if (map.containsKey(clazz)) return (E) map.get(clazz);
        return (E) newInstance(clazz, null);
    }

    default void setListener(OnHistoryBack<T> listener) {

    }
}
