/* Stand-in for the com.gamesdk.baselibs base library, which no registry serves: only the members this SDK calls. */
package com.gamesdk.baselibs.utils;

public class DateTimeUtil {

    /** Milliseconds to whole seconds, rounded to the nearest. */
    public static long getSecond(long millis) {
        return (millis + 500) / 1000;
    }
}
