/*
 * Gives feedback after a track row is added or removed. When the label's fade-in ends, it waits
 * two seconds and then posts a DelayedRevertRunnable, which restores the row.
 */
package com.zalretec.free.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

class AddAnimationListener extends AnimatorListenerAdapter {
    final TrackAddClickListener clickListener;
    final TrackAdapter.ViewHolder holder;

    AddAnimationListener(TrackAddClickListener clickListener, TrackAdapter.ViewHolder holder) {
        this.clickListener = clickListener;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);

        new Handler().postDelayed(new DelayedRevertRunnable(this), 2 * 1000);
    }
}
