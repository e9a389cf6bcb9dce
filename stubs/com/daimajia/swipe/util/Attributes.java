/*
 * Stand-in for com.daimajia.swipe.util.Attributes (AndroidSwipeLayout), which no registry here
 * serves: only the adapter mode the app sets.
 */
package com.daimajia.swipe.util;

public class Attributes {
    /** Single: opening one row closes the others. Multiple: rows open independently. */
    public enum Mode { Single, Multiple }
}
