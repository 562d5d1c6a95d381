/* Stand-in for the com.gamesdk.baselibs base library, which no registry serves: only the members this SDK calls. */
package com.gamesdk.baselibs.utils;

public class StringVerifyUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
