/*
 * Declares album state as getter and setter pairs. Each setter carries @Bind with a BindMethod,
 * SET, COLOR or BACKGROUND_RES, and the text color comes as a String while the background comes as
 * an int.
 */
package com.ralnobex.meishe.activity.album;

import com.ralnobex.core.state.Bind;
import com.ralnobex.core.state.BindMethod;
import com.ralnobex.core.state.StateBind;

public interface AlbumStateBind extends StateBind {

    int type();
    @Bind(BindMethod.SET)
    void type(int dataSource);

    String mode();
    @Bind(BindMethod.SET)
    void mode(String mode);

    @Bind(BindMethod.COLOR)
    void nextTextColor(String color);

    @Bind(BindMethod.BACKGROUND_RES)
    /** 下一步 **/
    void nextBackColor(int color);
    /** 选中数量 **/
    int chooseCount();
    @Bind(BindMethod.SET)
    void chooseCount(int chooseCount);

    @Bind(BindMethod.SET)
    void duration(int duration);
}
