// Stand-in for the RongCloud SDK (io.rong.imlib.RongCommonDefine).
package io.rong.imlib;

public class RongCommonDefine {
    /** FRONT: messages older than the given one; BEHIND: newer ones. */
    public enum GetMessageDirection { FRONT, BEHIND }
}
