// Stand-in for AnyLayer (per.goweii.anylayer): builds slide-from-bottom animators.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimHelper {
    private static final long DURATION = 250;

    private AnimHelper() {
    }

    private static float distance(View target) {
        int height = target.getHeight();
        if (height <= 0) {
            height = target.getResources().getDisplayMetrics().heightPixels;
        }
        return height;
    }

    /** Slides the view up from below its place to its place. */
    public static Animator createBottomInAnim(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, distance(target), 0f);
        animator.setDuration(DURATION);
        return animator;
    }

    /** Slides the view down out of its place. */
    public static Animator createBottomOutAnim(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getTranslationY(), distance(target));
        animator.setDuration(DURATION);
        return animator;
    }
}
