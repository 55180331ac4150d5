// Stand-in for ShareSDK (cn.sharesdk), whose sign-in and sharing go through the platforms' apps and servers:
// the Facebook platform's name.
package cn.sharesdk.facebook;

public class Facebook {
    public static final String NAME = "Facebook";
}
