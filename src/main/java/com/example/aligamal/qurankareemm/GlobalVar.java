/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.aligamal.qurankareemm;

public class GlobalVar {
}
