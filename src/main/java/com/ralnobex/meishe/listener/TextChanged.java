/*
 * Reduces TextWatcher to one method: each text change passes the field's full current text as a
 * String to onChanged, and the before and after callbacks do nothing.
 */
package com.ralnobex.meishe.listener;

import android.text.Editable;
import android.text.TextWatcher;

public interface TextChanged extends TextWatcher {
    @Override
    default void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The whole sequence is converted, not just the changed range, so the start and count
        // arguments are ignored.
        onChanged(charSequence.toString());
    }

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    default void afterTextChanged(Editable s) {

    }

    void onChanged(String key);
}
