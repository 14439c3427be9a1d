package com.zalretec.free.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {
    /**
     * Null-safe. Only a ViewGroup parent can detach a child.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Walks View ancestors and stops at the first non-View parent. With toTop false it stops after
     * the first ancestor it newly asks for layout. With toTop true it continues to the top.
     * Ancestors already awaiting layout are skipped, but the walk goes on.
     */
    public static void requestLayoutUpwards(View view, boolean toTop) {
        ViewParent parent = view.getParent();
        while (parent != null && (parent instanceof View)) {
            if (!parent.isLayoutRequested()) {
                parent.requestLayout();
                if (!toTop) {
                    return;
                }
            }
            parent = parent.getParent();
        }
    }

    /**
     * Screen coordinates are used on both sides, so scrolling and nesting do not matter. Edges
     * count as inside.
     */
    public static boolean isTouchInside(MotionEvent motionEvent, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        if (rawX < location[0] || rawX > location[0] + view.getWidth() || rawY < location[1] || rawY > location[1] + view.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * The cast to T is unchecked. A mismatched type fails with ClassCastException where the result
     * is assigned.
     */
    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }
}
