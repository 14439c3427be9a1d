/*
 * Stand-in for xUtils 3 (org.xutils): GETs off the main thread, answered on the main thread. The
 * body is parsed into the callback's result type by the parser its HttpResponse names; a body
 * saved within the request's cache age is offered to a CacheCallback first.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpManager {

    private final ExecutorService executor = Executors.newCachedThreadPool();

    HttpManager() {
    }

    /**
     * Returns nothing, unlike xUtils, whose get gives back a Callback.Cancelable, so a request
     * here cannot be cancelled and onCancelled is never called.
     */
    public <T> void get(final RequestParams params, final Callback.CommonCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final UriRequest request = new UriRequest(params);
                final File cached = cacheFile(params);
                if (cached != null && callback instanceof Callback.CacheCallback
                        && System.currentTimeMillis() - cached.lastModified() <= params.getCacheMaxAge()) {
                    try {
                        final T result = parse(callback, request, read(cached));
                        onMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (((Callback.CacheCallback<T>) callback).onCache(result)) {
                                    callback.onFinished();
                                } else {
                                    executor.execute(new Fetch<>(request, params, callback));
                                }
                            }
                        });
                        return;
                    } catch (Throwable ignored) {
                        // an unreadable cached body is fetched again
                    }
                }
                new Fetch<>(request, params, callback).run();
            }
        });
    }

    private static final class Fetch<T> implements Runnable {
        final UriRequest request;
        final RequestParams params;
        final Callback.CommonCallback<T> callback;

        Fetch(UriRequest request, RequestParams params, Callback.CommonCallback<T> callback) {
            this.request = request;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A ProgressCallback hears only onStarted and, for a file download, one final
            // onLoading in this stub; xUtils also calls onWaiting and reports onLoading as bytes
            // arrive.
            if (callback instanceof Callback.ProgressCallback) {
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Callback.ProgressCallback<T>) callback).onStarted();
                    }
                });
            }
            T result = null;
            Throwable error = null;
            try {
                if (params.getSaveFilePath() != null) {
                    File file = (File) request.read(new File(params.getSaveFilePath()));
                    result = (T) file;
                    if (callback instanceof Callback.ProgressCallback) {
                        final long length = file.length();
                        onMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Callback.ProgressCallback<T>) callback).onLoading(length, length, true);
                            }
                        });
                    }
                } else {
                    String body = (String) request.read(null);
                    result = parse(callback, request, body);
                    File cached = cacheFile(params);
                    if (cached != null) {
                        cached.getParentFile().mkdirs();
                        Files.write(cached.toPath(), body.getBytes(StandardCharsets.UTF_8));
                    }
                }
            } catch (Throwable ex) {
                error = ex;
            }
            final T finalResult = result;
            final Throwable finalError = error;
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    if (finalError != null) {
                        callback.onError(finalError, false);
                    } else {
                        try {
                            callback.onSuccess(finalResult);
                        } catch (Throwable ex) {
                            callback.onError(ex, true);
                        }
                    }
                    callback.onFinished();
                }
            });
        }
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Where a request with a cache age keeps its last body; null for requests without one.
     */
    private static File cacheFile(RequestParams params) {
        if (params.getCacheMaxAge() <= 0 || params.getSaveFilePath() != null) {
            return null;
        }
        String name = UUID.nameUUIDFromBytes(params.toString().getBytes(StandardCharsets.UTF_8)).toString();
        return new File(new File(x.app().getCacheDir(), "xutils_http_cache"), name);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The result type is the type argument of the callback's interface; its HttpResponse
     * annotation names the parser, and a type without one gets the body as text.
     */
    private static <T> T parse(Object callback, UriRequest request, String body) throws Throwable {
        Type type = String.class;
        for (Class<?> c = callback.getClass(); c != null && type == String.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType) {
                    type = ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        Class<?> resultClass = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        HttpResponse annotation = resultClass.getAnnotation(HttpResponse.class);
        // Without the annotation the body text is passed on whatever the result type, whereas
        // xUtils picks a loader by type, for example for JSONObject, byte[] or File.
        if (annotation == null) {
            return (T) body;
        }
        ResponseParser parser = annotation.parser().newInstance();
        parser.checkResponse(request);
        return (T) parser.parse(type, resultClass, body);
    }
}
