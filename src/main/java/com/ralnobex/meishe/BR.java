/*
 * Holds the two integer ids data binding uses: _all is 0, property is 1.
 */
package com.ralnobex.meishe;

public class BR {
  public static final int _all = 0;

  public static final int property = 1;
}
