/*
 * Holds one constant, _all, fixed at 0, for use as an id.
 */
package com.tools.base.lib;

public class BR {
  public static final int _all = 0;
}
