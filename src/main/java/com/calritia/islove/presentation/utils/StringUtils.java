/*
 * Returns false for null, empty or whitespace-only text, and true otherwise.
 */
package com.calritia.islove.presentation.utils;

public class StringUtils {

    public static boolean isNotEmpty(String string) {
        return string != null && !string.trim().equals("");
    }
}
