/*
 * Finishes the shrink animation of the splash ad view. When the animation ends, the view is taken
 * out of the container and its scale and offset are reset. It is then put inside floatingLayout,
 * which is added to the container at the mini-window size and moved to the target point. Last,
 * MinWindowCallback is told.
 */
package app.ad.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.login.MinWindowCallback;

/**
 * Ends the shrink of the splash ad: the view is moved into the floating layout, which stands at
 * the target place in the container, and the callback is told.
 */
public class MinWindowAnimListener extends AnimatorListenerAdapter {
    public final SplashAdManager manager;
    public final MinWindowCallback callback;
    public final View view;
    public final ViewGroup container;
    public final float targetX;
    public final int[] location;
    public final float targetY;
    public final FrameLayout floatingLayout;

    public MinWindowAnimListener(SplashAdManager manager, MinWindowCallback callback, View view, ViewGroup container,
                                 float targetX, int[] location, float targetY, FrameLayout floatingLayout) {
        this.manager = manager;
        this.callback = callback;
        this.view = view;
        this.container = container;
        this.targetX = targetX;
        this.location = location;
        this.targetY = targetY;
        this.floatingLayout = floatingLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view is detached first, because a view that still has a parent cannot be added to
        // floatingLayout.
        container.removeView(view);
        // The scale and position left by the animation are cleared, so the view sits at 0,0 at
        // full size inside the layout; only floatingLayout carries the target place.
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setX(0f);
        view.setY(0f);
        floatingLayout.addView(view, new FrameLayout.LayoutParams(manager.minWindowWidth, manager.minWindowHeight));
        container.addView(floatingLayout, new FrameLayout.LayoutParams(manager.minWindowWidth, manager.minWindowHeight));
        floatingLayout.setX(targetX);
        floatingLayout.setY(targetY);
        callback.onMinWindowShown(floatingLayout);
    }
}
