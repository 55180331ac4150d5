// Stand-in for the RongCloud SDK (io.rong.imkit.utilities.RongUtils): the screen width, set by RongIM.init.
package io.rong.imkit.utilities;

public class RongUtils {
    public static int screenWidth;
}
