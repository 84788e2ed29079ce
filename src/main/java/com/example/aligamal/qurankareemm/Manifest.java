/*
 * Exposes one permission name string as a constant in a nested class.
 */
package com.example.aligamal.qurankareemm;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.qurankareem.aligamal.permission.C2D_MESSAGE";
  }
}
