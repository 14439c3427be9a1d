/*
 * Stand-in for xUtils 3 (org.xutils): the callback types that HttpManager answers through, on the
 * main thread.
 */
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /**
         * isOnCallback is true when the failure was thrown by onSuccess itself.
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        /**
         * Gets a body that is still within the request's cache age; true takes it and skips the
         * network.
         */
        boolean onCache(ResultType result);
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
