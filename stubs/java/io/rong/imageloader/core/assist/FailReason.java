// Stand-in for the RongCloud SDK's image loader (io.rong.imageloader.core.assist.FailReason): why a load failed, as
// Universal Image Loader reported it.
package io.rong.imageloader.core.assist;

public class FailReason {
    private final com.nostra13.universalimageloader.core.assist.FailReason reason;

    public FailReason(com.nostra13.universalimageloader.core.assist.FailReason reason) {
        this.reason = reason;
    }

    /**
     * Only the cause is given here; Universal Image Loader's FailReason also tells the kind of
     * failure through getType().
     */
    public Throwable getCause() {
        return reason.getCause();
    }
}
