/*
 * Typed payload for the update download listener, holding one integer index.
 */
package com.ralnobex.meishe.activity.launch;

import com.ralnobex.core.bind.Entity;

public class AppUpdateEntity extends Entity {

    public int index;

}
