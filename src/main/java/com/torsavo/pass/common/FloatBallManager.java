/*
 * Adds a draggable floating ball to an activity's content FrameLayout, and setVisibleOn moves it
 * between activities. The ball follows the finger and snaps to the nearer side edge on release.
 * After a two-second delay it fades to half opacity while sliding half off-screen. A press shorter
 * than MIN_CLICK_MS sends a message to the handler given to the constructor. Snap and slide
 * animations run as a Runnable that reposts itself on the main looper, sharing the settling and
 * snapPending flags with the touch and fade code.
 */
package com.torsavo.pass.common;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class FloatBallManager {
    private static final int ICON_SIZE = 45;
    private Activity activity;
    private FrameLayout parentLayout;
    private FloatBallView floatView;
    private FloatIconView icon;

    /**
     * Only looks up the content layout; the ball is not shown until attachToLayout or
     * setVisibleOn(activity, true) adds it.
     */
    public FloatBallManager(Activity activity, Bitmap bitmap, Handler handler) {
        this.activity = activity;
        this.parentLayout = findContentLayout(this.activity);
        initViews(bitmap, handler);
    }

    public void setVisibleOn(Activity activity, boolean isVisible) {
        FrameLayout contentLayout = findContentLayout(activity);
        if (isVisible) {
            attachToLayout(contentLayout);
        } else {
            detachFromLayout(contentLayout);
        }
    }

    public void setIconShown(boolean show) {
        if (icon != null) {icon.setShown(show);}
    }

    private void initViews(Bitmap bitmap, Handler handler) {
        Bitmap bi = DisplayUtils.scaleBitmap(ICON_SIZE, ICON_SIZE, bitmap);
        icon = new FloatIconView(activity);
        icon.setImageBitmap(bi);

        floatView = new FloatBallView(activity, handler);
        floatView.addView(icon);
        floatView.setLayoutParams(createLayoutParams());
    }

    /**
     * A null parent only clears parentLayout, and a ball already in parent is left alone.
     * Otherwise the ball is removed from the previously recorded layout before being added,
     * because a View may have only one parent.
     */
    public void attachToLayout(FrameLayout parent) {
        if (parent == null || floatView == null) {
            parentLayout = parent;
            return;
        }
        if (floatView.getParent() == parent) {
            return;
        }
        if (parentLayout != null && floatView.getParent() == parentLayout) {
            parentLayout.removeView(floatView);
        }
        parentLayout = parent;
        parentLayout.addView(floatView);
        // The view keeps its own copy of the parent so its position updates go to the layout it is
        // now in. settleIfNeeded then restarts a snap that stopped when the ball left its previous
        // layout.
        floatView.setParentLayout(parentLayout);
        floatView.settleIfNeeded();
    }

    public void detachFromLayout(FrameLayout parent) {
        if (floatView != null && parent != null) {
            parent.removeView(floatView);
        }
        if (parentLayout == parent) {
            parentLayout = null;
        }
        floatView.setParentLayout(parentLayout);
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        return params;
    }

    /**
     * Returns null for a null activity, or when looking up the window's content view throws, so
     * callers must accept a null layout.
     */
    private FrameLayout findContentLayout(Activity activity) {
        if (activity == null) {return null;}
        FrameLayout contentLayout = null;
        try {
            contentLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentLayout;
    }

    private class FloatBallView extends FrameLayout {
        private static final int MIN_CLICK_MS = 150;
        private Handler handler;
        private FrameLayout parentLayout;
        private float touchDownX, touchDownY, viewStartX, viewStartY;
        private long downTime;
        protected SnapRunnable snapper;
        /**
         * maxX is screen width minus ball width, the X of the right-edge position; maxY is screen
         * height and minY the status bar height, and the two bound vertical drags.
         */
        protected int maxX;
        private int maxY, minY;
        private ValueAnimator fadeAnimator;
        /**
         * Set once the fade has started its half-off-screen slide. This keeps the slide to one
         * start per fade and stops SnapRunnable from restarting the fade when that slide ends.
         */
        private boolean snapPending = false;
        private boolean settling = false;

        public FloatBallView(Context context, Handler handler) {
            super(context);
            this.handler = handler;
            initState();
        }

        public void settleIfNeeded() {
            if (settling) {snapToEdge();}
        }

        public void setParentLayout(FrameLayout parentLayout) {
            this.parentLayout = parentLayout;
        }

        private void updateLayoutPosition() {
            if (parentLayout != null) {
                parentLayout.updateViewLayout(this, createLayoutParams());
            }
        }

        private void initState() {
            snapper = new SnapRunnable();
            minY = DisplayUtils.getStatusBarHeight(getContext());
            setClickable(true);
            // At this point the view has not been laid out, so getWidth() is 0 and maxX is the
            // full screen width until the next ACTION_DOWN refreshes it.
            refreshBounds();
            startFadeAnimation();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event == null) {return false;}
            // Every event is consumed so the view keeps receiving MOVE and UP after DOWN; DOWN
            // stops any running snap and pending fade and restores full opacity.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    recordTouchDown(event);
                    refreshBounds();
                    snapper.cancelSnap();
                    setAlpha(1f);
                    cancelFadeAnimation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveWithTouch(event);
                    break;
                case MotionEvent.ACTION_UP:
                    snapToEdge();
                    settling = true;
                    if (isClick()) {sendClickMessage();}
                    break;
            }
            return true;
        }

        protected void sendClickMessage() {
            Message message = new Message();
            message.what = 10002;
            handler.sendMessage(message);
        }

        protected boolean isClick() {
            return System.currentTimeMillis() - downTime < MIN_CLICK_MS;
        }

        private void moveWithTouch(MotionEvent event) {
            // Adds the finger's offset since DOWN to the view's starting position: start X 100,
            // down at raw 300 and now at raw 350 gives X 150.
            float x = viewStartX + event.getRawX() - touchDownX;
            float y = viewStartY + event.getRawY() - touchDownY;
            setX(x);
            // Y is clamped to [minY, maxY - height] and X is not clamped; with minY 60, maxY 1920
            // and height 120, Y stays within 60..1800.
            if (y < minY) {
                y = minY;
            }
            setY(y > maxY - getHeight() ? maxY - getHeight() : y);
            updateLayoutPosition();
        }

        private void recordTouchDown(MotionEvent event) {
            viewStartX = getX();
            viewStartY = getY();
            touchDownX = event.getRawX();
            touchDownY = event.getRawY();
            downTime = System.currentTimeMillis();
        }

        protected void refreshBounds() {
            maxX = DisplayUtils.getScreenWidth(getContext()) - getWidth();
            maxY = DisplayUtils.getScreenHeight(getContext());
        }

        public void snapToEdge() {
            float targetX = isOnLeftHalf() ? 0 : maxX;
            snapper.startSnap(targetX, getY());
        }

        protected boolean isOnLeftHalf() {
            return getX() < maxX / 2;
        }

        private void startFadeAnimation() {
            cancelFadeAnimation();
            // An alpha at or below 0.5 means the ball is already faded, so no new fade or slide is
            // started.
            if (getAlpha() <= 0.5f) {return;}
            fadeAnimator = ValueAnimator.ofFloat(1f, 0.5f);
            fadeAnimator.setDuration(300);
            fadeAnimator.setStartDelay(2000);
            fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // On the first update, slides the ball half outside the screen. With width 120
                    // the target X is -60 on the left or maxX + 60 on the right; width / 2 is
                    // integer division.
                    if (!snapPending) {
                        float targetX;
                        if (isOnLeftHalf()) {
                            targetX = -getWidth() / 2;
                        } else {
                            targetX = maxX + getWidth() / 2;
                        }
                        snapper.startSnap(targetX, getY());
                        snapPending = true;
                    }
                    setAlpha((float) animation.getAnimatedValue());
                }
            });
            fadeAnimator.start();
        }

        private void cancelFadeAnimation() {
            snapPending = false;
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                fadeAnimator = null;
            }
        }

        private void moveBy(float distanceX, float distanceY) {
            setX(getX() + distanceX);
            setY(getY() + distanceY);
            updateLayoutPosition();
        }

        protected class SnapRunnable implements Runnable {
            private Handler handler = new Handler(Looper.getMainLooper());
            private float targetX, targetY;
            private long startTime;

            void startSnap(float targetX, float targetY) {
                this.targetX = targetX;
                this.targetY = targetY;
                this.startTime = System.currentTimeMillis();
                handler.post(this);
            }

            @Override
            public void run() {
                // 检查悬浮球是否已从父布局中移除
                if (getRootView() == null || getRootView().getParent() == null) {
                    // Returning without reposting ends the animation and leaves settling at its
                    // last value, so attachToLayout can resume through settleIfNeeded.
                    return; // 停止动画
                }
                // Each frame moves the ball by a growing share of the remaining distance, easing
                // out and landing on the target at 400 ms. From X 300 toward 0, at 100 ms progress
                // 0.25 moves it to 225, and at 200 ms progress 0.5 moves it to 112.5.
                float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
                float xDiff = (targetX - getX()) * progress;
                float yDiff = (targetY - getY()) * progress;
                moveBy(xDiff, yDiff);
                if (progress < 1) {
                    settling = true;
                    handler.post(this);
                } else if (!snapPending) {
                    settling = false;
                    startFadeAnimation();
                } else {
                    settling = false;
                }
            }

            private void cancelSnap() {handler.removeCallbacks(this);}
        }
    }
}
