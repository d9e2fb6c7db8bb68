// Stand-in for the GDT ad SDK's string helper (com.qq.e.comm.util.StringUtil).
package com.qq.e.comm.util;

public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
