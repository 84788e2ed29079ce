/*
 * Holds two public int fields, beginR and endread, with no behavior.
 */
package com.example.aligamal.qurankareemm;

public class ListBeginEndAya {
    public int beginR;
    public int endread;
}
