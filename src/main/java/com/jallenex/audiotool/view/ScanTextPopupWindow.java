/*
 * Each button first dismisses the popup. For camera or album it then starts the EasyPhotos picker
 * from the given activity, so the result lands in that activity rather than here. Cancel only
 * dismisses.
 */
package com.jallenex.audiotool.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.huantansheng.easyphotos.EasyPhotos;
import com.jallenex.audiotool.R;

/**
 * Picture to text: asks where the picture comes from. The camera answers under request code
 * 20020 and the album under 20021, both to the activity's onActivityResult (MainActivity opens
 * ScanTextFragment with the picture).
 */
public class ScanTextPopupWindow extends PopupWindow {

    /**
     * The activity tells camera results from album results by these codes, so they must stay
     * distinct from its other request codes.
     */
    public static final int REQUEST_CAMERA = 20020;
    public static final int REQUEST_ALBUM = 20021;

    public ScanTextPopupWindow(final Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_scan_text, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // A transparent background lets the layout's own look show, while outside touches still
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = getContentView();
        root.findViewById(R.id.scan_popup_camera).setOnClickListener(v -> {
            dismiss();
            EasyPhotos.createCamera(activity).start(REQUEST_CAMERA);
        });
        root.findViewById(R.id.scan_popup_album).setOnClickListener(v -> {
            dismiss();
            EasyPhotos.createAlbum(activity).start(REQUEST_ALBUM);
        });
        root.findViewById(R.id.scan_popup_cancel).setOnClickListener(v -> dismiss());
    }
}
