// Stand-in for the RongCloud SDK's image loader (io.rong.imageloader.core.imageaware.ImageAware): a view that an
// image is loaded into, as Universal Image Loader's ImageAware.
package io.rong.imageloader.core.imageaware;

public interface ImageAware extends com.nostra13.universalimageloader.core.imageaware.ImageAware {
}
