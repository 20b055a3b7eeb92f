/*
 * Two static checks that return false instead of throwing on bad input.
 */
package com.jalvelio.nxtproject.util;

/**
 * Checks on the string parameters a page passes to a plug-in.
 */
public class StringUtil {

    /** The parameters hold at least the given number of entries. */
    public static boolean checkLength(String[] params, int length) {
        // A null array gives false rather than a NullPointerException.
        return params != null && params.length >= length;
    }

    /** The text is a whole number that Integer.valueOf reads. */
    public static boolean isInt(String text) {
        try {
            // null, blank text, decimals and numbers outside the int range all throw
            // NumberFormatException here and give false; "+5" and "-5" pass.
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
