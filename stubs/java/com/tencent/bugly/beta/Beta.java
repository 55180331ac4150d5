// Stand-in for Tencent Bugly's upgrade module (com.tencent.bugly.beta), an update service: there is
// no update server here, so a check finds no newer version and shows nothing.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade() {
    }
}
