/*
 * Carries one message to the main thread, where run hands it to AndroidUtils.showToastNow.
 */
package com.zalretec.free.util;

final class ToastRunnable implements Runnable {
    final String message;

    ToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        AndroidUtils.showToastNow(this.message);
    }
}
