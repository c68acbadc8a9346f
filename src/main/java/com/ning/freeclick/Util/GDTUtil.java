/*
 * Holds one process-wide static boolean flag, false by default, with no logic.
 */
package com.ning.freeclick.Util;

public class GDTUtil {

    public static boolean isOnStoreUpdate;
}
