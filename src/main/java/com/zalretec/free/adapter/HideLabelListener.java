/*
 * Ends the row revert sequence. When the label's 300 ms alpha animation finishes, it sets the
 * add/remove label, reached through runnable.listener.holder, to GONE.
 */
package com.zalretec.free.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideLabelListener extends AnimatorListenerAdapter {
    final DelayedRevertRunnable runnable;

    HideLabelListener(DelayedRevertRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);

        runnable.listener.holder.addRemoveLabel.setVisibility(View.GONE);
    }
}
