/*
 * Holds this package's custom C2D_MESSAGE permission name as a constant.
 */
package com.dorraro.quotes.hindi.english;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.dorraro.quotes.hindi.english.permission.C2D_MESSAGE";
  }
}
