/*
 * Stand-in for the SDK's WindowAttacher (outside code that no registry serves): a layout laid over
 * an activity's content, the way the share menus use it. The layout is inflated once (initViews
 * binds it), shown over the content with an optional enter animation on one of its views, and
 * removed again on dismiss.
 */
package com.sina.sinagame.windowattacher;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public abstract class WindowAttacher {

    private final Activity activity;
    private final View contentView;
    private final int animationLayoutId;
    private int enterAnimation;
    private int exitAnimation;
    private boolean showing;

    public WindowAttacher(Activity activity, int layoutId, int animationLayoutId) {
        this.activity = activity;
        this.animationLayoutId = animationLayoutId;
        this.contentView = LayoutInflater.from(activity).inflate(layoutId, null, false);
        initViews(contentView);
    }

    /** Binds the views of the inflated layout; runs once, from the constructor. */
    public abstract void initViews(View contentView);

    /** Runs each time the layout is shown. */
    public void onShow(View contentView) {
    }

    public void setAnimations(int enterAnimation, int exitAnimation) {
        this.enterAnimation = enterAnimation;
        this.exitAnimation = exitAnimation;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        root.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        onShow(contentView);
        View animated = contentView.findViewById(animationLayoutId);
        if (animated != null && enterAnimation != 0) {
            animated.startAnimation(AnimationUtils.loadAnimation(activity, enterAnimation));
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        View animated = contentView.findViewById(animationLayoutId);
        if (animated != null && exitAnimation != 0) {
            Animation out = AnimationUtils.loadAnimation(activity, exitAnimation);
            out.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    detach();
                }
            });
            animated.startAnimation(out);
        } else {
            detach();
        }
    }

    private void detach() {
        if (!showing && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }
}
