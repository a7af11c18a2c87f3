/*
 * Checks runtime permissions and, when some are missing, asks the user through a view-less
 * framework Fragment added to the hosting Activity, which passes the system's answer on to a
 * PermissionListener. multiplePermissions finds the Activity by unwrapping ContextWrapper layers
 * and hands the listener and permission list to a new RequestFragment. The fragment requests the
 * permissions in onCreate and removes itself in onRequestPermissionsResult. Each request gets its
 * own fragment tag from a shared counter, so two requests at once do not replace each other.
 */
package com.jallenex.audiotool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.view.View;

import android.os.Bundle;

import android.app.Fragment;

import androidx.core.content.ContextCompat;

import com.jallenex.audiotool.inter.PermissionListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permission checks and requests.
 */
public class Permission {

    /**
     * Source of the unique tag suffixes (permission_request_1, _2, and so on); atomic, so calls
     * from different threads never share a tag.
     */
    private static final AtomicInteger REQUEST_KEYS = new AtomicInteger();

    /**
     * True when ALL the permissions are granted, false when at least one is missing.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // With no permissions given, the loop is skipped and the answer is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permissions from the activity the view lives in.
     */
    public static void multiplePermissions(View view, PermissionListener listener, String... permissions) {
        multiplePermissions(view.getContext(), listener, permissions);
    }

    /**
     * Answers at once when all are granted; otherwise asks the user through the activity of the
     * context and answers with the user's choice (true only when all were granted).
     */
    public static void multiplePermissions(Context context, final PermissionListener listener, String... permissions) {
        if (hasPermissions(context, permissions)) {
            listener.onCallback(true);
            return;
        }
        // View and application contexts are often wrappers. Without an Activity there is nothing
        // to host the request, so the listener hears false at once.
        Activity activity = findActivity(context);
        if (activity == null) {
            listener.onCallback(false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // Both fields are set before the transaction commits, so they are present when the
        // fragment's onCreate runs.
        fragment.listener = listener;
        fragment.permissions = permissions;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, "permission_request_" + REQUEST_KEYS.incrementAndGet())
                .commitAllowingStateLoss();
    }

    /**
     * A view-less framework fragment, which any activity can host, that asks for the permissions
     * once it is attached and removes itself when the user has answered.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 4711;
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // re-created after a process restart: nobody waits for the answer any more
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty grantResults array, as given when the request is interrupted, counts as not
            // granted.
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    all = false;
                }
            }
            // The fragment removes itself before calling the listener, so it stays attached only
            // while an answer is pending.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.onCallback(all);
        }
    }

    /**
     * Walks the chain of base contexts. For example, a ContextThemeWrapper around an Activity is
     * unwrapped once. A chain that ends without an Activity returns null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
