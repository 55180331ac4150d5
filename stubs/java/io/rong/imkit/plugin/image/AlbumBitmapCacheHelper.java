// Stand-in for the RongCloud SDK (io.rong.imkit.plugin.image.AlbumBitmapCacheHelper): decodes image files off the
// main thread into a memory cache and hands each one to its callback on the main thread.
package io.rong.imkit.plugin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;

public class AlbumBitmapCacheHelper {
    private static final AlbumBitmapCacheHelper INSTANCE = new AlbumBitmapCacheHelper();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Set<String> showList = new HashSet<>();

    public static AlbumBitmapCacheHelper getInstance() {
        return INSTANCE;
    }

    /** Marks a path as on screen; only such paths are decoded. */
    public synchronized void addPathToShowlist(String path) {
        showList.add(path);
    }

    /**
     * The cached bitmap of the file, scaled to fit width x height (0: full size); when it isn't cached yet, null,
     * and the callback gets it once decoded.
     */
    public Bitmap getBitmap(final String path, final int width, final int height, final ILoadImageCallback callback, final Object... objects) {
        Bitmap cached = cache.get(path);
        if (cached != null) return cached;
        synchronized (this) {
            if (!showList.contains(path)) return null;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                while (width > 0 && height > 0 && (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null) cache.put(path, bitmap);
                main.post(new Runnable() {
                    public void run() {
                        if (callback != null) callback.onLoadImageCallBack(bitmap, path, objects);
                    }
                });
            }
        }).start();
        return null;
    }

    public interface ILoadImageCallback {
        void onLoadImageCallBack(Bitmap bitmap, String path, Object... objects);
    }
}
