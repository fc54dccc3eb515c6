/*
 * Int codes for the scare trigger, passed in MainActivity.EXTRA_TYPE and compared there.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

/**
 * Types for starting processes given below
 */
public class ScareType {
    public static final int TIME = 1;
    public static final int TOUCH_SCREEN = 2;
    public static final int CALL = 3;
    public static final int PHONE_MOVE = 4;
    public static final int APPS = 5;
}
