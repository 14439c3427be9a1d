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
     * Walks View ancestors and stops at the first non-View parent. With z false it stops after the
     * first ancestor it newly asks for layout. With z true it continues to the top. Ancestors
     * already awaiting layout are skipped, but the walk goes on.
     */
    public static void requestLayoutUpwards(View view, boolean z) {
        ViewParent parent = view.getParent();
        while (parent != null && (parent instanceof View)) {
            if (!parent.isLayoutRequested()) {
                parent.requestLayout();
                if (!z) {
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
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        if (rawX < ((float) iArr[0]) || rawX > ((float) (iArr[0] + view.getWidth())) || rawY < ((float) iArr[1]) || rawY > ((float) (iArr[1] + view.getHeight()))) {
            return false;
        }
        return true;
    }

    /**
     * The cast to T is unchecked. A mismatched type fails with ClassCastException where the result
     * is assigned.
     */
    public static <T extends View> T findView(View view, int i) {
        return view.findViewById(i);
    }
}
