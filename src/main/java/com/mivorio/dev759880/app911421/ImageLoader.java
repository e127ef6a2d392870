/*
 * Loads bitmaps from the app's assets on a single background worker thread and hands them out as
 * BitmapDrawable objects. A cache hit in load returns a drawable at once; a miss queues a Request,
 * starts the worker if none is running, and returns null, with the result delivered later through
 * the request's callback posted to the Handler. The worker drains the FIFO queue through
 * nextRequest, checks the cache again, decodes the asset and stores the bitmap in the cache before
 * posting the callback. The queue and the worker Thread are shared state, guarded by the
 * ImageLoader's own lock.
 */
package com.mivorio.dev759880.app911421;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    
    /** Интерфейс коллбэка */
    public interface ImageCallback {
        /**
         * Runs on the thread whose looper the Handler was bound to, which is the thread that
         * created the ImageLoader.
         */
        void onBitmapLoaded(BitmapDrawable bmp);
    }
    
    /** Внутренний класс с запросами */
    final class Request {
        /**
         * Asset path, used both to open the asset and as the cache key.
         */
        final String url;
        /**
         * May be null, in which case the result is only cached.
         */
        final ImageCallback callback;
        
        /**
         * @param url путь к картинке
         * @param callback коллбэк
         */
        public Request(String url, ImageCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }
    
    /** Внутренний класс-задача */
    final class LoaderTask implements Runnable {
        
        LoaderTask() {
        }
        
        @Override
        public final void run() {
            // Locks the single shared task, so a worker started after nextRequest reset the thread
            // waits until the previous worker has left this loop.
            synchronized (this) {
                while (true) {
                    
                    // The loop ends only when the queue is empty, which also ends this thread.
                    Request request = nextRequest();
                    if (request == null) {
                        return;
                    }
                    
                    // если есть в кэше
                    if (cache.contains(request.url) && cache.get(request.url) != null) {
                        // The bitmap may have been cached by an earlier request for the same url;
                        // it is read again when the posted task runs, and the callback is skipped
                        // if the soft reference has since been cleared.
                        final Request finalRequest = request;
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (finalRequest.callback != null) {
                                    Bitmap bmp = cache.get(finalRequest.url);
                                    if (bmp != null) {
                                        finalRequest.callback.onBitmapLoaded(new BitmapDrawable(bmp));
                                    }
                                }
                            }
                        });
                        
                    } else {
                        // иначе грузим
                        Context context = null;
                        // If the context has been collected, the request is dropped without a
                        // callback.
                        if (contextRef != null) {
                            context = contextRef.get();
                        }
                        if (context != null) {
                            // Any IOException from opening, decoding or closing ends this request
                            // with no callback, and the loop moves on to the next one.
                            try {
                                // берем поток для декодирования
                                InputStream inputStream = context.getResources().getAssets().open(request.url);
                                try {
                                    // проверяем размер, если нужно, то переопределяем
                                    if (!BitmapDecoder.hasMaxSize()) {
                                        final int size = DisplayInfo.getMaxImageSize();
                                        // Only a positive display size is applied; it sets the
                                        // shared decoder limits for this and all later decodes.
                                        if (size > 0) {
                                            BitmapDecoder.maxWidth = BitmapDecoder.maxHeight = size;
                                        }
                                    }
                                    // производим декодирование
                                    final Bitmap bmp = BitmapDecoder.decode(inputStream, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                    // если получилось декодировать
                                    if (bmp != null) {
                                        // записываем в кэш, передаем в коллбэк
                                        cache.put(request.url, bmp);
                                        // Unlike the cache-hit paths, this drawable is built with
                                        // the context's resources.
                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
                                        final Request finalRequest = request;
                                        handler.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (finalRequest.callback != null) {
                                                    finalRequest.callback.onBitmapLoaded(drawable);
                                                }
                                            }
                                        });
                                    }
                                } finally {
                                    // Closed in finally so the asset stream is released even when
                                    // decoding throws.
                                    inputStream.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
        
    }
    
    /**  Интерфейс кэша */
    protected interface Cache {
        Bitmap get(String url);
        
        void put(String url, Bitmap bmp);
        
        boolean contains(String url);
    }
    
    /** Собственно реализация кэша */
    protected static final class MemoryCache implements Cache {
        /**
         * Holds each bitmap through a SoftReference, so the garbage collector may clear entries
         * under memory pressure while the keys stay in the map.
         */
        private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryCache() {
        }

        @Override
        public final synchronized Bitmap get(String url) {
            return bitmaps.get(url).get();
        }

        @Override
        public final synchronized void put(String url, Bitmap bmp) {
            bitmaps.put(url, new SoftReference<Bitmap>(bmp));
        }

        @Override
        public final synchronized boolean contains(String url) {
            // Stays true for an entry whose bitmap has been cleared, so callers also check get for
            // null.
            return bitmaps.containsKey(url);
        }
    }
    
    private static final String TAG = "com.mivorio.dev759880.app911421.x";
    
    /** Хэндлер */
    private final Handler handler = new Handler();
    
    /**  Задача */
    private final LoaderTask loaderTask = new LoaderTask();
    
    /** Кэш */
    final Cache cache;
    
    /**
     * Reached only through create; the context is kept weakly so the loader does not keep it
     * alive.
     */
    private ImageLoader(Cache cache, Context context) {
        this.cache = cache;
        this.requests = new ArrayList<Request>();
        this.contextRef = new WeakReference<Context>(context);
    }
    
    /**
     * Builds a loader backed by an in-memory soft-reference cache.
     */
    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }
    
    /**
     * FIFO queue of pending requests: load adds to the end, nextRequest removes from the front.
     */
    private final ArrayList<Request> requests;
    
    private WeakReference<Context> contextRef = null;
    
    /** Загрузчик */
    public final synchronized BitmapDrawable load(final String url, final ImageCallback callback) {
        // если просто есть в кэше - возвращаем
        if (cache.contains(url)) {
            // On a hit the drawable is returned directly and the callback is not called; a cleared
            // entry falls through to queue a reload.
            Bitmap bmp = cache.get(url);
            if (bmp != null) {
                return new BitmapDrawable(bmp);
            }
        }
        
        // иначе добавляем запрос
        requests.add(new Request(url, callback));
        
        // если поток был остановлен
        if (thread.getState() == Thread.State.TERMINATED) {
            // A finished worker cannot be restarted, so a fresh Thread is made for the same task.
            thread = new Thread(loaderTask);
        }
        // если не новый - дальше не идем
        if (thread.getState() != Thread.State.NEW) {
            // A worker is already running and will take this request from the queue before it
            // stops.
            return null;
        }
        // а иначе запускаем
        thread.start();
        
        
        return null;
    }

    /**
     * Takes the oldest request off the queue. When none is left, the worker ends and a new thread is
     * left for the next load to start, so a request queued meanwhile is never stranded.
     */
    private synchronized Request nextRequest() {
        if (requests.isEmpty()) {
            thread = new Thread(loaderTask);
            return null;
        }
        return requests.remove(0);
    }
    
    /**
     * Starts unstarted; it is replaced by load when it has terminated and by nextRequest when the
     * queue drains.
     */
    private Thread thread = new Thread(loaderTask);
}
