// Stand-in for EasyPhotos (com.huantansheng.easyphotos): an invisible relay activity. It opens the
// system camera (ACTION_IMAGE_CAPTURE, writing into the app's pictures folder through the app's
// FileProvider "<package>.fileprovider") or the system image picker (ACTION_GET_CONTENT
// image/*), and returns the picture to its caller as an ArrayList<Photo> under
// "keyOfEasyPhotosResult". When the app declares the CAMERA permission it is asked for first, as
// the camera app cannot be started without it. Cancel, refusal or no camera/picker app gives
// RESULT_CANCELED with no data.
package com.huantansheng.easyphotos.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class EasyPhotosActivity extends Activity {

    public static final String EXTRA_MODE = "easyPhotosMode";
    public static final int MODE_CAMERA = 1;
    public static final int MODE_ALBUM = 2;

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_PERMISSION = 2;
    private static final String STATE_FILE = "cameraFile";

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        if (getIntent().getIntExtra(EXTRA_MODE, MODE_ALBUM) == MODE_CAMERA) {
            if (declaresCamera() && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                openCamera();
            }
        } else {
            // This stub hands album mode to the system picker and returns a single image, whereas
            // the real EasyPhotos shows its own album screen, where several photos can be
            // selected.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            launch(intent);
        }
    }

    private boolean declaresCamera() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openCamera() {
        EasyPhotos.preLoad(this);
        cameraFile = new File(EasyPhotos.cameraDir(this), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        launch(intent);
    }

    private void launch(Intent intent) {
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (resultCode == RESULT_OK) {
            if (cameraFile != null) {
                uri = cameraFile.length() > 0 ? Uri.fromFile(cameraFile) : null;
            } else if (data != null) {
                uri = data.getData();
            }
        }
        if (uri == null) {
            if (cameraFile != null) {
                cameraFile.delete();
            }
            cancel();
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(uri));
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
        setResult(RESULT_OK, result);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_FILE, cameraFile.getAbsolutePath());
        }
    }
}
