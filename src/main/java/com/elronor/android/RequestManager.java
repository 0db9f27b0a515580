package com.elronor.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.elronor.android.apis.Constants;
import com.elronor.android.apis.GiltAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Background request queue and image cache.
 *
 * Requests run on a pool of worker threads, higher priority first and in queue order within one
 * priority. After request() the request's after() runs on its handler's thread, or on the worker
 * when it has no handler. Images are kept as files in a disk cache (one file per URL) and, by the
 * screens, as bitmaps in the two memory caches below.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";

    /** Message "what" sent to imageReadyHandler when a background image load is done. */
    public static final int MESSAGE_IMAGE_READY = 1001;

    public static volatile Throwable lastError = null;
    public static volatile String lastErrorMessage = null;
    public static volatile boolean suppressMemoryErrors = false;
    public static volatile boolean _stopPurge = false;
    public static volatile Handler imageReadyHandler = null;

    public static final Map<String, Bitmap> saleImageCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    public static final Map<String, Bitmap> productImageCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    private static File _cacheDir = null;
    private static boolean _hasExternalStorage = false;
    private static final AtomicLong _sequence = new AtomicLong();
    private static ThreadPoolExecutor _executor = null;

    /**
     * A unit of background work: request() runs on a worker, after() once it is done and
     * interrupted() instead of after() when the request was cancelled before it ran.
     */
    public abstract static class BackgroundRequest {
        protected final String name;
        protected final Handler handler;

        protected BackgroundRequest(String name, Handler handler) {
            this.name = name;
            this.handler = handler;
        }

        abstract void request();

        void after() {
        }

        void interrupted() {
        }
    }

    /** A background request that carries the arguments it was queued with. */
    public abstract static class SimpleBackgroundRequest extends BackgroundRequest {
        private final Object[] _arguments;

        public SimpleBackgroundRequest(String name, Handler handler) {
            this(name, handler, new Object[0]);
        }

        public SimpleBackgroundRequest(String name, Handler handler, Object[] arguments) {
            super(name, handler);
            _arguments = arguments;
        }

        protected Object argument(int index) {
            return _arguments[index];
        }
    }

    /**
     * Scales an image to the given width in density-independent pixels (or keeps the source size
     * with useSourceDimensions), decodes it at 1/inSampleSize and draws the bitmap, if set, over
     * it (e.g. the sold-out cross over a swatch).
     */
    public static class ImageTransformation {
        public final int size;
        public int inSampleSize = 1;
        public Bitmap bitmap = null;
        public boolean useSourceDimensions = false;

        public ImageTransformation(int size) {
            this.size = size;
        }

        public Bitmap apply(Bitmap source) {
            if (source == null || source.getWidth() <= 0) {
                return source;
            }
            Bitmap result = source;
            if (!useSourceDimensions) {
                int width = Math.max(1, Math.round(size * BaseActivity._screenDensity));
                int height = Math.max(1, source.getHeight() * width / source.getWidth());
                result = Bitmap.createScaledBitmap(source, width, height, true);
            }
            if (bitmap != null) {
                result = result.copy(Bitmap.Config.ARGB_8888, true);
                new Canvas(result).drawBitmap(bitmap, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
            }
            return result;
        }
    }

    /** An image loaded in the background, sent to imageReadyHandler as the message object. */
    public static class ImageTaskData {
        public String url;
        public Bitmap bitmap;

        public ImageTaskData(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }
    }

    /** Stops a running purge when its time is up. */
    public static class DismissTimerTask extends TimerTask {
        @Override
        public void run() {
            new DismissTimerStopPurgeTask(this).run();
        }
    }

    private static class QueuedTask implements Runnable {
        final int priority;
        final long sequence = _sequence.incrementAndGet();
        final BackgroundRequest request;

        QueuedTask(int priority, BackgroundRequest request) {
            this.priority = priority;
            this.request = request;
        }

        public void run() {
            try {
                request.request();
            } catch (Throwable t) {
                setLastError("Request '" + request.name + "' failed", t);
            }
            if (request.handler != null) {
                request.handler.post(new BackgroundRequestAfterTask(request));
            } else {
                new BackgroundRequestAfterTask(request).run();
            }
        }

        void cancel() {
            if (request.handler != null) {
                request.handler.post(new BackgroundRequestInterruptTask(request));
            } else {
                new BackgroundRequestInterruptTask(request).run();
            }
        }
    }

    private static synchronized ThreadPoolExecutor executor() {
        if (_executor == null) {
            int threads = Math.max(1, Constants.requestRunnerThreads);
            _executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(16, new Comparator<Runnable>() {
                    public int compare(Runnable a, Runnable b) {
                        QueuedTask ta = (QueuedTask) a, tb = (QueuedTask) b;
                        if (ta.priority != tb.priority) {
                            return ta.priority > tb.priority ? -1 : 1;
                        }
                        return Long.compare(ta.sequence, tb.sequence);
                    }
                }));
            _executor.allowCoreThreadTimeOut(true);
        }
        return _executor;
    }

    public static void queueRequest(int priority, BackgroundRequest request) {
        executor().execute(new QueuedTask(priority, request));
    }

    /** Drops the waiting requests of the same name, then queues this one. */
    public static void replaceRequest(int priority, BackgroundRequest request) {
        for (Runnable r : executor().getQueue().toArray(new Runnable[0])) {
            QueuedTask task = (QueuedTask) r;
            if (task.request.name != null && task.request.name.equals(request.name) && executor().remove(r)) {
                task.cancel();
            }
        }
        queueRequest(priority, request);
    }

    /** Drops every waiting request; each one gets interrupted() instead of after(). */
    public static void cancelAllRequests() {
        List<Runnable> waiting = new ArrayList<Runnable>();
        executor().getQueue().drainTo(waiting);
        for (Runnable r : waiting) {
            ((QueuedTask) r).cancel();
        }
    }

    public static void setLastError(String message, Throwable error) {
        if (error instanceof OutOfMemoryError && suppressMemoryErrors) {
            return;
        }
        Log.e(TAG, message, error);
        lastError = error;
        lastErrorMessage = message;
    }

    public static void clearLastError() {
        lastError = null;
        lastErrorMessage = null;
    }

    //
    // Disk image cache
    //

    /** Chooses the disk cache folder: external cache storage when mounted, else internal. */
    public static synchronized void initExternalStorage() {
        Context context = BaseActivity.getContext();
        if (context == null) {
            return;
        }
        File dir = context.getExternalCacheDir();
        _hasExternalStorage = dir != null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        _cacheDir = new File(dir, "images");
        _cacheDir.mkdirs();
    }

    public static boolean hasExternalStorage() {
        return _hasExternalStorage;
    }

    private static File cacheFile(String url) {
        if (_cacheDir == null) {
            initExternalStorage();
        }
        if (_cacheDir == null || url == null) {
            return null;
        }
        return new File(_cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    public static boolean isImageCached(String url) {
        File file = cacheFile(url);
        return file != null && file.exists() && file.length() > 0;
    }

    public static Bitmap getImageFromCache(String url, ImageTransformation transformation) {
        if (!isImageCached(url)) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = transformation == null ? 1 : transformation.inSampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(cacheFile(url).getPath(), options);
            return transformation == null ? bitmap : transformation.apply(bitmap);
        } catch (OutOfMemoryError e) {
            setLastError("Out of memory decoding " + url, e);
            return null;
        }
    }

    /** Downloads the image into the disk cache (if not there yet) and returns it. */
    public static Bitmap retrieveImage(String url) {
        return retrieveImage(url, null);
    }

    public static Bitmap retrieveImage(String url, ImageTransformation transformation) {
        if (url == null || !download(url)) {
            return null;
        }
        return getImageFromCache(url, transformation);
    }

    private static boolean download(String url) {
        if (isImageCached(url)) {
            return true;
        }
        File file = cacheFile(url);
        if (file == null) {
            return false;
        }
        for (int attempt = 0; attempt < Math.max(1, Constants.maxImageFetchRetry); attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("User-Agent", GiltAPI.getUserAgent());
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    setLastError("Image not found: " + url, null);
                    return false;
                }
                File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return part.renameTo(file);
            } catch (Exception e) {
                setLastError("Error downloading image " + url, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return false;
    }

    /** Queues a download of the image into the disk cache. */
    public static void prefetchImage(final String url, int priority) {
        queueRequest(priority, new SimpleBackgroundRequest("prefetch image " + url, (Handler) null) {
            @Override
            void request() {
                download(url);
            }
        });
    }

    public static Bitmap loadImageIntoView(ImageView view, String url) {
        return loadImageIntoView(view, null, url, 0, null, null);
    }

    public static Bitmap loadImageIntoView(ImageView view, String url, int priority, ImageTransformation transformation) {
        return loadImageIntoView(view, null, url, priority, transformation, null);
    }

    public static Bitmap loadImageIntoView(ImageView view, String url, int priority, ImageTransformation transformation,
                                           String description) {
        return loadImageIntoView(view, null, url, priority, transformation, description);
    }

    /**
     * Shows the image in the view: at once (and returned) when it is in the disk cache, otherwise
     * the placeholder is shown, the image is loaded in the background, set into the view if the
     * view still waits for this URL, and handed to imageReadyHandler; null is then returned.
     */
    public static Bitmap loadImageIntoView(final ImageView view, Bitmap placeholder, final String url, int priority,
                                           final ImageTransformation transformation, String description) {
        if (view == null || url == null) {
            return null;
        }
        if (description != null) {
            view.setContentDescription(description);
        }
        Bitmap bitmap = getImageFromCache(url, transformation);
        if (bitmap != null) {
            view.setTag(R.id.image, url);
            view.setImageBitmap(bitmap);
            return bitmap;
        }
        if (placeholder != null) {
            view.setImageBitmap(placeholder);
        }
        view.setTag(R.id.image, url);
        queueRequest(priority, new SimpleBackgroundRequest("load image " + url, new Handler(android.os.Looper.getMainLooper())) {
            Bitmap loaded;

            @Override
            void request() {
                loaded = retrieveImage(url, transformation);
            }

            @Override
            void after() {
                if (loaded == null) {
                    return;
                }
                if (url.equals(view.getTag(R.id.image))) {
                    view.setImageBitmap(loaded);
                }
                Handler ready = imageReadyHandler;
                if (ready != null) {
                    Message.obtain(ready, MESSAGE_IMAGE_READY, new ImageTaskData(url, loaded)).sendToTarget();
                }
            }
        });
        return null;
    }

    /**
     * Deletes cached image files older than maxAge, then the oldest ones beyond maxFiles. The purge
     * stops when dismissInterval has passed.
     */
    public static void purgeStaleImages(long maxAge, int maxFiles, long dismissInterval) {
        if (_cacheDir == null) {
            initExternalStorage();
        }
        File[] files = _cacheDir == null ? null : _cacheDir.listFiles();
        if (files == null) {
            return;
        }
        _stopPurge = false;
        Timer timer = new Timer("purge images", true);
        timer.schedule(new DismissTimerTask(), Math.max(1, dismissInterval));
        try {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            long now = System.currentTimeMillis();
            for (int i = 0; i < files.length && !_stopPurge; i++) {
                if (i >= maxFiles || now - files[i].lastModified() >= maxAge) {
                    files[i].delete();
                }
            }
        } finally {
            timer.cancel();
        }
    }

    public static void purgeStaleImagesAsync(final long maxAge, final int maxFiles, final long dismissInterval) {
        queueRequest(0, new SimpleBackgroundRequest("purge images", (Handler) null) {
            @Override
            void request() {
                purgeStaleImages(maxAge, maxFiles, dismissInterval);
            }
        });
    }
}
