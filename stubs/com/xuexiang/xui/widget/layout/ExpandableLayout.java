// Stand-in for XUI (com.xuexiang.xui): a frame that shows (expanded) or hides (collapsed) its
// content, telling a listener the state; expanding with animation fades the content in.
package com.xuexiang.xui.widget.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    public interface OnExpansionChangedListener {
        void onExpansionChanged(float expansionFraction, int state);
    }

    private boolean mExpanded;
    private Interpolator mInterpolator;
    private OnExpansionChangedListener mListener;
    private ValueAnimator mAnimator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always starts collapsed, and the attrs go only to FrameLayout. The library also reads
        // layout attributes such as el_expanded and el_duration.
        setVisibility(View.GONE);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setOnExpansionChangedListener(OnExpansionChangedListener listener) {
        mListener = listener;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        boolean changed = expand != mExpanded || (getVisibility() == View.VISIBLE) != expand;
        mExpanded = expand;
        if (!changed) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (expand) {
            setVisibility(View.VISIBLE);
            notifyState(0f, State.EXPANDING);
            if (animate) {
                // Only the alpha is animated here, and only on expand. The library animates the
                // layout's height by the expansion fraction.
                mAnimator = ValueAnimator.ofFloat(0f, 1f);
                mAnimator.setDuration(300);
                if (mInterpolator != null) {
                    mAnimator.setInterpolator(mInterpolator);
                }
                mAnimator.addUpdateListener(a -> setAlpha(Math.max(0f, Math.min(1f, (float) a.getAnimatedValue()))));
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setAlpha(1f);
                    }
                });
                mAnimator.start();
            } else {
                setAlpha(1f);
            }
            // EXPANDED is reported straight after the fade starts, not when it ends. The library
            // reports EXPANDING updates while its animation runs and sends EXPANDED when it
            // finishes.
            notifyState(1f, State.EXPANDED);
        } else {
            // Collapsing is never animated here: COLLAPSING, GONE and COLLAPSED follow at once.
            // The library shrinks the height over the duration before it reports COLLAPSED.
            notifyState(1f, State.COLLAPSING);
            setVisibility(View.GONE);
            notifyState(0f, State.COLLAPSED);
        }
    }

    private void notifyState(float fraction, int state) {
        if (mListener != null) {
            mListener.onExpansionChanged(fraction, state);
        }
    }
}
