// Stand-in for EasyPhotos (com.huantansheng.easyphotos): instead of its own album and camera
// screens it hands over to the phone's camera app or image picker, through the small relay
// activity ui.EasyPhotosActivity. The caller's onActivityResult(requestCode, RESULT_OK, data)
// then gets the picture as an ArrayList<Photo> under "keyOfEasyPhotosResult"; a cancelled pick
// comes back as RESULT_CANCELED with no data.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.io.File;

public class EasyPhotos {

    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /** Prepares the folder that camera pictures are written to. */
    public static void preLoad(Context context) {
        // Making the folder is all this stub's preLoad does, unlike EasyPhotos, whose preLoad
        // reads the phone's albums ahead of time so its own album screen opens quickly.
        File dir = cameraDir(context);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /** The app's own pictures folder, where a camera shot is saved. */
    public static File cameraDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public static AlbumBuilder createCamera(Activity activity) {
        return new AlbumBuilder(activity, EasyPhotosActivity.MODE_CAMERA);
    }

    public static AlbumBuilder createAlbum(Activity activity) {
        return new AlbumBuilder(activity, EasyPhotosActivity.MODE_ALBUM);
    }

    public static class AlbumBuilder {
        private final Activity activity;
        private final int mode;

        AlbumBuilder(Activity activity, int mode) {
            this.activity = activity;
            this.mode = mode;
        }

        /** Opens the camera or the picker; the result reaches the activity under requestCode. */
        public void start(int requestCode) {
            Intent intent = new Intent(activity, EasyPhotosActivity.class);
            intent.putExtra(EasyPhotosActivity.EXTRA_MODE, mode);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
