// Stand-in for AnyLayer (per.goweii.anylayer): shows a layout in an android.app.Dialog (full
// screen, with the given background colour), binds it through IDataBinder, wires click-to-dismiss
// ids, and runs the content animators on show and dismiss.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AnyLayer {

    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    private final Context mContext;
    private int mContentLayout;
    private int mBackgroundColor = 0x99000000;
    private boolean mCancelableOnTouchOutside = true;
    private boolean mCancelableOnClickKeyBack = true;
    private IAnim mContentAnim;
    private final List<IDataBinder> mBinders = new ArrayList<>();
    private final List<Object[]> mClickToDismiss = new ArrayList<>();

    private Dialog mDialog;
    private View mContentView;
    private boolean mShowing;

    private AnyLayer(Context context) {
        mContext = context;
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer(context);
    }

    public AnyLayer contentView(int layoutId) {
        mContentLayout = layoutId;
        return this;
    }

    public AnyLayer backgroundColorRes(int colorRes) {
        mBackgroundColor = ContextCompat.getColor(mContext, colorRes);
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        mCancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer contentAnim(IAnim anim) {
        mContentAnim = anim;
        return this;
    }

    public AnyLayer bindData(IDataBinder binder) {
        mBinders.add(binder);
        return this;
    }

    /** A click on any of the ids dismisses the layer, then runs the listener. */
    public AnyLayer onClickToDismiss(OnLayerClickListener listener, int... viewIds) {
        mClickToDismiss.add(new Object[]{listener, viewIds});
        return this;
    }

    public void show() {
        if (mShowing) {
            return;
        }
        FrameLayout root = new FrameLayout(mContext);
        root.setBackgroundColor(mBackgroundColor);
        mContentView = LayoutInflater.from(mContext).inflate(mContentLayout, root, false);
        mContentView.setClickable(true);
        root.addView(mContentView);
        root.setOnClickListener(v -> {
            if (mCancelableOnTouchOutside) {
                dismiss();
            }
        });

        // This stub shows the layer in a separate Dialog window; the real AnyLayer does not open a
        // dialog but adds the layer's views to the activity's window decor view.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mDialog.setCancelable(mCancelableOnClickKeyBack);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(d -> mShowing = false);

        for (IDataBinder binder : mBinders) {
            binder.bind(this);
        }
        for (Object[] entry : mClickToDismiss) {
            final OnLayerClickListener listener = (OnLayerClickListener) entry[0];
            for (int id : (int[]) entry[1]) {
                View view = mContentView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> {
                        dismiss();
                        if (listener != null) {
                            listener.onClick(AnyLayer.this, v);
                        }
                    });
                }
            }
        }

        mShowing = true;
        mDialog.show();
        if (mContentAnim != null) {
            Animator in = mContentAnim.inAnim(mContentView);
            if (in != null) {
                in.start();
            }
        }
    }

    /** Hides the layer: runs the out animation, then closes the dialog. */
    public void dismiss() {
        if (!mShowing || mDialog == null) {
            return;
        }
        mShowing = false;
        final Dialog dialog = mDialog;
        Animator out = mContentAnim != null ? mContentAnim.outAnim(mContentView) : null;
        if (out == null) {
            dialog.dismiss();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
            }
        });
        out.start();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return mContentView == null ? null : (V) mContentView.findViewById(id);
    }
}
