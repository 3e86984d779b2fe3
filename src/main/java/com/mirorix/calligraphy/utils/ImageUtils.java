/*
 * Loads images into ImageViews off the main thread. load records the latest URL per view and
 * serves a hit from a shared 16 MB bitmap cache at once; otherwise it decodes on a two-thread
 * pool, caches the bitmap and posts it to the main thread. The posted task shows the bitmap only
 * if the view still wants that URL, so a recycled list row never shows a stale image. show chooses
 * circular, rounded-corner or plain display, and decode reads bytes through read and downsamples
 * large images.
 */
package com.mirorix.calligraphy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载：网络地址（http/https）用 OkHttp 下载，其余按本地文件读取；后台解码，主线程显示。
 */
public class ImageUtils {
    /**
     * Downsampling threshold used by decode's sample-size loop.
     */
    private static final int MAX_SIZE = 1024;

    /**
     * Daemon threads never keep the process alive, and at most two images download or decode at
     * once.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageUtils");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Posts results to the main looper, where views may be touched.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Capacity is in bytes because sizeOf returns getByteCount; least recently used bitmaps are
     * evicted past 16 MB, and a single bitmap larger than that is not kept.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** 每个 ImageView 最后一次请求的地址，列表复用时丢弃过期结果 */
    private static final Map<ImageView, String> REQUESTS = new WeakHashMap<>();
    /**
     * Created lazily by getClient and then reused for every network read.
     */
    private static OkHttpClient client;

    public static void loadImg(String url, ImageView iv) {
        load(url, iv, false, null);
    }

    public static void loadImg(Context context, String url, ImageView iv) {
        load(url, iv, false, null);
    }

    public static void loadCircleImage(String url, ImageView iv) {
        load(url, iv, true, null);
    }

    /**
     * 圆角图片，圆角单位 dp：左上、右上、右下、左下
     */
    public static void loadRoundImg(Context context, String url, ImageView iv,
                                    int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // The four values keep this order because roundCorners expands them into the pairs
        // Path.addRoundRect reads in the same clockwise order.
        load(url, iv, false, new float[]{topLeft, topRight, bottomRight, bottomLeft});
    }

    /**
     * Must run on the main thread, because a cache hit calls show on the view directly.
     */
    private static void load(final String url, final ImageView iv, final boolean circle, final float[] radiiDp) {
        if (iv == null) {
            return;
        }
        // Synchronized because WeakHashMap is not thread-safe; an empty URL removes the entry so a
        // load still in flight for this view is discarded, while the current image is left as it
        // is.
        synchronized (REQUESTS) {
            if (TextUtils.isEmpty(url)) {
                REQUESTS.remove(iv);
                return;
            }
            // Recording the URL before the cache lookup lets a later call for the same view
            // supersede an earlier one.
            REQUESTS.put(iv, url);
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            show(iv, cached, circle, radiiDp);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bm = decode(url);
                // A failed read or decode leaves the view unchanged and caches nothing.
                if (bm == null) {
                    return;
                }
                // Cached by URL only, so circle and corner settings apply at show time and one
                // bitmap serves every shape.
                CACHE.put(url, bm);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (REQUESTS) {
                            // Drops the result if the view was given another URL or cleared since
                            // the request, such as a row that scrolled and was rebound.
                            if (!url.equals(REQUESTS.get(iv))) {
                                return;
                            }
                        }
                        show(iv, bm, circle, radiiDp);
                    }
                });
            }
        });
    }

    private static void show(ImageView iv, Bitmap bm, boolean circle, float[] radiiDp) {
        // A circle takes precedence over corner radii if both are given.
        if (circle) {
            // RoundedBitmapDrawable clips while drawing, so the cached bitmap itself is not
            // altered.
            RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(iv.getResources(), bm);
            d.setCircular(true);
            iv.setImageDrawable(d);
        } else if (radiiDp != null) {
            // A new bitmap is drawn for each rounded display and is not cached.
            iv.setImageBitmap(roundCorners(iv, bm, radiiDp));
        } else {
            iv.setImageBitmap(bm);
        }
    }

    private static Bitmap roundCorners(ImageView iv, Bitmap bm, float[] radiiDp) {
        float density = iv.getResources().getDisplayMetrics().density;
        // 圆角按控件尺寸给出，换算到图片像素
        float scale = iv.getWidth() > 0 ? (float) bm.getWidth() / iv.getWidth() : 1f;
        // Example: a 200 px wide view, a 400 px bitmap, density 2 and an 8 dp corner give 8 × 2 ×
        // 2 = 32 px; before layout the view width is 0 and the scale stays 1.
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            // Each corner gets equal x and y radii, filling the eight values addRoundRect expects.
            radii[i * 2] = radii[i * 2 + 1] = radiiDp[i] * density * scale;
        }
        // ARGB_8888 keeps the area outside the rounded outline transparent.
        Bitmap out = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints source pixels at their own coordinates, so drawing the path copies
        // only the region inside the outline.
        paint.setShader(new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, bm.getWidth(), bm.getHeight()), radii, Path.Direction.CW);
        new Canvas(out).drawPath(path, paint);
        return out;
    }

    /**
     * Returns null on a failed read or undecodable bytes; an IOException is printed, not thrown.
     */
    private static Bitmap decode(String url) {
        byte[] data;
        try {
            data = read(url);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (data == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int sample = 1;
        // Example: 4000x3000 gives 4000/2 = 2000 >= 1024, so sample becomes 2; then 1000 and 750
        // end the loop and decoding happens at 2000x1500, so sides end below 2048. If the bounds
        // pass fails, outWidth is -1 and sample stays 1.
        while (opts.outWidth / (sample * 2) >= MAX_SIZE || opts.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        // Fresh options so inJustDecodeBounds is off for the real decode.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    private static byte[] read(String url) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Blocking call, reached only from pool threads through decode; try-with-resources
            // closes the response and its body.
            try (Response response = getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A response outside the 2xx range yields null rather than an exception.
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                // The whole body is read into memory before decoding.
                return response.body().bytes();
            }
        }
        File file = new File(url.startsWith("file://") ? url.substring("file://".length()) : url);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // Loops because one read may return fewer bytes than asked.
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return data;
        }
    }

    /**
     * Synchronized because both pool threads may ask at once, and without the lock two clients
     * could be built.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
