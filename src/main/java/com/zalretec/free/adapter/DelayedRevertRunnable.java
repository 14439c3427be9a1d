/*
 * Restores a track row after the add/remove label has shown. It animates the track data and the
 * label to full opacity over 300 ms, then hands off to HideLabelListener to hide the label.
 */
package com.zalretec.free.adapter;

class DelayedRevertRunnable implements Runnable {

    final AddAnimationListener listener;

    DelayedRevertRunnable(AddAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.trackData.animate().alpha(1.0f).setDuration(300).setListener(null);
        listener.holder.addRemoveLabel.animate().alpha(1.0f).setDuration(300).setListener(new HideLabelListener(this));
    }
}
