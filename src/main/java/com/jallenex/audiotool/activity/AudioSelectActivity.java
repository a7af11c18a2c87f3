/*
 * Lets the user pick audio files and copy them into the app's record directory, saving one LitePal
 * Audio row per copy. Files come from two sources: a RecyclerView of MediaStore audio entries, or
 * paths gathered by the FileSelectActivity superclass in super.fileList, either through its list
 * browser or, above Android R, through the system picker that returns in onActivityResult. Setup
 * waits for storage permission: onCreate, or the grant callback in onWindowFocusChanged, sets
 * recordDir, starts the MediaStore load and runs the superclass init steps in a fixed order.
 * Imports run on worker threads, then show a toast, return the success count under "result" and
 * finish the activity.
 */
package com.jallenex.audiotool.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallenex.audiotool.AudioService;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.base.AudioAdapter;
import com.jallenex.audiotool.adapter.entity.AudioFile;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.inter.PermissionListener;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.Permission;
import com.jallenex.audiotool.utils.XToastUtils;
import com.jallenex.audiotool.view.CsMinLoadingDialog;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xutil.common.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 本地音频文件列表
 */
public class AudioSelectActivity extends FileSelectActivity {

    /**
     * Tag passed to Logger.eTag when one file's import step throws inside an import loop.
     */
    private static final String TAG = "AudioSelectActivity";

    /**
     * List of MediaStore audio entries; onImport uses importAudio while this view is visible.
     */
    @BindView(R.id.audio_select_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Superclass file browser list; it is only shown on Android R and below, and onImport uses
     * importAudioFiles2 while it is visible.
     */
    @BindView(R.id.fileselect_listview)
    ListView mListView;
    /**
     * Spinner layout that getAllAudioInfos hides once its results reach the adapter.
     */
    @BindView(R.id.select_file_loading)
    RelativeLayout loading;
    @BindView(R.id.audio_select_title)
    TextView txtTitle;
    @BindView(R.id.audio_select_title_files)
    TextView txtTitleFiles;
    /**
     * Back button for the file browser, shown only while mListView is shown.
     */
    @BindView(R.id.file_btn_list_back)
    ImageButton imgBack;

    /**
     * Adapter for mRecyclerView; its AudioServiceListener is handed to the AudioService singleton
     * in initRecyclerView.
     */
    private AudioAdapter mAudioItemAdapter;
    /**
     * Shown while an import runs; it is dismissed by closeLoading or by onDestroy.
     */
    private CsMinLoadingDialog loadingDialog;
    /**
     * Set true in onCreate when both storage permissions are already held, or in
     * onWindowFocusChanged right after the request is started.
     */
    private boolean permissionHandled = false; //权限是否已处理（已具备或已发起申请）

    /**
     * MediaStore results for the RecyclerView, rebuilt on each getAllAudioInfos run. It shadows
     * the superclass field of the same name, so code that needs the browser's path list writes
     * super.fileList.
     */
    private List<AudioFile> fileList;
    /**
     * Accepted extensions in upper case; getAllAudioInfos upper-cases the type before matching, so
     * "song.Mp3" is accepted.
     */
    private List<String> sExtensionMap = Arrays.asList("WAV","PCM","MP3");
    /**
     * Destination folder for copies, ending in "/Record/jallenex/". It is assigned only once
     * storage permission is held, and every import builds its target path by appending
     * "title.suffix" to it.
     */
    private String recordDir = "";
    /**
     * Checked RecyclerView rows keyed by MediaStore _ID, so a row checked twice is stored once and
     * unchecking removes it by the same key.
     */
    private Map<Integer,AudioFile> checkedList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to full size, anchored to the bottom and opened with the bottom
        // push animation; finish plays the same pair on exit.
        setContentView(R.layout.activity_audio_select);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        overridePendingTransition(R.anim.page_push_bottom_in, R.anim.page_push_bottom_out);

        // Binding must come before initRecyclerView, which uses the bound mRecyclerView.
        ButterKnife.bind(this);

        // Created here so that any import method can show it without a null check failing.
        loadingDialog = new CsMinLoadingDialog(this);
        loadingDialog.updateMessage(R.string.public_text_loading);

        initRecyclerView();

        // A true result runs the same directory and load steps that onWindowFocusChanged runs after
        // a grant; false leaves permissionHandled unset so that method asks for the permissions.
        permissionHandled = Permission.hasPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionHandled) {
            // On Android Q and above the copies go under the app's own external Documents folder,
            // for example "<app files>/Documents/Record/jallenex/". Older versions use the root of
            // shared external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                recordDir = String.format(Locale.getDefault(), "%s/Record/jallenex/",
                        getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
            }else{
                recordDir = String.format(Locale.getDefault(), "%s/Record/jallenex/", Environment.getExternalStorageDirectory().getAbsolutePath());
            }
            // 查询本地音频列表
            getAllAudioInfos();
            // The superclass steps run in this order: initIntent(1, true), initParams, initView,
            // initData, initEvent. The grant callback in onWindowFocusChanged repeats the same
            // order.
            super.initIntent(1, true);
            super.initParams();
            super.initView();
            super.initData();
            super.initEvent();
        }
    }

    /**
     * Builds the vertical list and its adapter. The adapter's checkbox clicks feed checkedList,
     * which importAudio later reads.
     */
    private void initRecyclerView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off for the list.
        mRecyclerView.setNestedScrollingEnabled(false);

        mAudioItemAdapter = new AudioAdapter(mRecyclerView);
        mAudioItemAdapter.setCheckClickListener(new RecyclerViewHolder.OnItemClickListener<AudioFile>() {
            @Override
            public void onItemClick(View itemView, AudioFile item, int position) {
                // Only clicks on the checkbox view change the selection. The box's new state
                // decides whether the item is added to or removed from checkedList.
                if (itemView.getId() == R.id.id_fileselect_fun) {
                    CheckBox cb = (CheckBox) itemView;
                    if (cb.isChecked()) {
                        if (!checkedList.containsKey(item.getId())) {
                            checkedList.put(item.getId(),item);
                        }
                    }else {
                        if (checkedList.containsKey(item.getId())) {
                            checkedList.remove(item.getId());
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAudioItemAdapter);
        // The adapter's listener is handed to the AudioService singleton; finish later calls
        // release on that singleton.
        AudioService.getInstance().setAudioServiceListener(mAudioItemAdapter.getAudioServiceListener());
    }

    /**
     * Queries MediaStore on a worker thread for audio sorted by TITLE_KEY. It keeps entries whose
     * path lacks the app folder, whose type is WAV, PCM or MP3, and whose path has no Audio row,
     * then appends them to the adapter on the UI thread.
     */
    private void getAllAudioInfos(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh list each run, so the adapter receives only this query's results.
                fileList = new ArrayList<>();
                // 查询的数据
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // 查询的列
                String[] projection = {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATA
                };

                // No selection is given, so every external audio entry is read; TITLE_KEY sets the
                // order.
                Cursor cursor = getContentResolver().query(uri, projection,null, null, MediaStore.Audio.Media.TITLE_KEY);
                // If the query returns null, the empty list is still passed to the adapter, and
                // the spinner is still hidden.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        // Skips files whose path contains "/jallenex/", which keeps the app's own
                        // record directory out of the list.
                        if (filePath.indexOf("/jallenex/") <= 0) {
                            int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                            // YEAR is read with getColumnIndexOrThrow, unlike the other columns
                            // here.
                            String years = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
                            String type = "";
                            // The name is split at its last dot: "song.mp3" gives title "song" and
                            // type "MP3". Names with no dot keep an empty type and are dropped
                            // below.
                            if (!TextUtils.isEmpty(title) && title.split("\\.").length >= 2) {
                                type = title.substring(title.lastIndexOf('.') + 1).toUpperCase();
                                title = title.substring(0, title.lastIndexOf('.'));
                            }
                            // The type filter runs before the database lookup, so entries with
                            // unwanted types never cost a query.
                            if (!TextUtils.isEmpty(type) && sExtensionMap.contains(type)) {
                                // An entry is skipped when an Audio row already has this exact
                                // path in FilePath.
                                int exists = LitePal.where("FilePath= ? ", filePath).count(Audio.class);
                                if (exists == 0) {
                                    fileList.add(new AudioFile(id, title, years, type, filePath, duration, size));
                                }
                            }
                        }
                    }
                    cursor.close();
                }
                // Adapter and view changes must run on the UI thread, so the finished list is
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAudioItemAdapter.loadMore(fileList);

                        loading.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * Imports the rows in checkedList. Each file is copied to recordDir, one Audio row is saved
     * per successful copy, and then a summary toast is shown and the activity finishes.
     */
    private void importAudio() {
        // With nothing checked, it only shows a toast and stays open.
        if (checkedList.isEmpty()) {
            XToastUtils.info(getResources().getString(R.string.file_unselect));
        }else{
            // Errors from show() are swallowed, so the import still goes ahead without a visible
            // dialog.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                }
            }

            // A one-element array lets the anonymous Runnable update the count, because captured
            // locals must be effectively final.
            int[] success = {0}; // 使用数组标记成功数量

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (AudioFile file : checkedList.values()) {
                        try {
                            String path = file.getPath();
                            // "/sdcard/Music/song.mp3" gives title "song", suffix "mp3" and target
                            // recordDir + "song.mp3". If the last dot comes before the last slash,
                            // or there is no dot, substring throws; the catch logs it and the file
                            // counts as not imported.
                            String title = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                            String suffix = path.substring(path.lastIndexOf(".") + 1);
                            String newFilePath = recordDir + title + "." + suffix;
                            // A file is skipped, and not counted, when an Audio row already holds
                            // its target path or its source path.
                            if (LitePal.where("FilePath= ? ", newFilePath).count(Audio.class) == 0
                                        && LitePal.where("FilePath= ? ", path).count(Audio.class) == 0) {
                                // A row is saved only when copyFile reports true, so a failed copy
                                // leaves no database entry.
                                if (FileUtils.copyFile(path, newFilePath)) {
                                    Audio audio = new Audio();
                                    audio.setFilePath(newFilePath);
                                    audio.setFileTitle(title);
                                    audio.setIsUpload(0);
                                    audio.setFileLength(file.getSize());
                                    audio.setFileSource(1);
                                    audio.setFormat(suffix.toUpperCase());
                                    audio.setIsDefault(0); // 0表示不是默认音频
                                    audio.setTimes(file.getDuration());
                                    // setTimes takes the MediaStore duration, and setFileLength
                                    // takes the size held in the AudioFile.
                                    audio.setCreateTime(new Date());

                                    audio.save();
                                    success[0]++;
                                }
                            }
                        }catch (Exception e){
                            Logger.eTag(TAG, e.toString());
                        }
                    }
                    // closeLoading and showToast post to the UI thread, because this code runs on
                    // the worker.
                    closeLoading(); // 关闭loading弹窗
                    // 在UI线程中显示Toast
                    if (success[0] > 0 && success[0] == checkedList.size()) {
                        showToast(getResources().getString(R.string.file_import_success),"success");
                    }else if (success[0] > 0 && success[0] != checkedList.size()){
                        showToast(String.format(getResources().getString(R.string.file_import_normal),
                                String.valueOf(checkedList.size()),String.valueOf(success[0])),"info");
                    }else {
                        showToast(getResources().getString(R.string.file_import_fail),"error");
                    }
                    // RESULT_OK is returned even when nothing was imported; the caller reads the
                    // actual number from the "result" extra.
                    Intent intent = new Intent();
                    intent.putExtra("result", success[0]);
                    setResult(Activity.RESULT_OK, intent);
                    // finish clears checkedList, so the size checks above must run first.
                    finish();
                }
            }).start();
        }
    }

    /**
     * Imports super.fileList through MediaStore: it builds one "DATA = ?" test per path joined by
     * "or" and copies each matching row. The total is the list size, so paths that MediaStore does
     * not know count against success.
     */
    private void importAudioFiles() {
        if (super.fileList.isEmpty()) {
            XToastUtils.info(getResources().getString(R.string.file_unselect));
            return;
        }

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
            }
        }


        // Selection arguments line up with the "?" placeholders in order, one path each.
        String[] sFileList = new String[super.fileList.size()]; // 要查询的文件在媒体库中对应的DATA字段
        StringBuilder sb = new StringBuilder("");
        int[] success = {0},
            size = {super.fileList.size()}; // 使用数组标记成功数量和总数
        for (int i = 0; i < super.fileList.size(); i++) {
            String filePath = super.fileList.get(i);
            // 添加条件
            if (i == super.fileList.size() - 1) {
                // The last placeholder has no trailing "or". For two paths the selection is "_data
                // = ? or _data = ?".
                sb.append(MediaStore.Images.Media.DATA + " = ?");
            } else {
                sb.append(MediaStore.Images.Media.DATA + " = ? or ");
            }
            sFileList[i] = filePath;
        }

        // 这里添加文件的路径就是上边定义的字符串数组
        String selection = sb.toString();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 查询的数据
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // 查询的列
                String[] projection = {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATA
                };
                // Paths go in as selection arguments, not joined into the SQL text.
                Cursor cursor = getContentResolver().query(uri, projection, selection, sFileList, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        try {
                            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                            String title = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                            String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
                            String newFilePath = recordDir + title + "." + suffix;
                            if (LitePal.where("FilePath= ? ", newFilePath).count(Audio.class) == 0
                                    && LitePal.where("FilePath= ? ", filePath).count(Audio.class) == 0) {
                                if (FileUtils.copyFile(filePath, newFilePath)) {
                                    Audio audio = new Audio();
                                    audio.setFilePath(newFilePath);
                                    audio.setFileTitle(title);
                                    audio.setIsUpload(0);
                                    // Size and duration come from the matched MediaStore row, not
                                    // from the file itself.
                                    audio.setFileLength(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                                    audio.setFileSource(1);
                                    audio.setFormat(suffix.toUpperCase());
                                    audio.setIsDefault(0); // 0表示不是默认音频
                                    audio.setTimes(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                                    audio.setCreateTime(new Date());

                                    audio.save();
                                    success[0]++;
                                }
                            }
                        }catch (Exception e) {
                            Logger.eTag(TAG, e.toString());
                        }
                    }
                    cursor.close();
                }

                // This path does not call closeLoading; the dialog is dismissed in onDestroy after
                // finish.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 在UI线程中显示Toast
                        if (success[0] > 0 && success[0] == size[0]) {
                            XToastUtils.success(getResources().getString(R.string.file_import_success));
                        }else if (success[0] > 0 && success[0] != size[0]){
                            XToastUtils.info(String.format(getResources().getString(R.string.file_import_normal),
                                    String.valueOf(size[0]),String.valueOf(success[0])));
                        }else {
                            XToastUtils.error(getResources().getString(R.string.file_import_fail));
                        }
                        Intent intent = new Intent();
                        intent.putExtra("result", success[0]);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Imports super.fileList straight from disk without MediaStore. Size comes from File.length,
     * and duration comes from FileUtils.getDuration cast to int.
     */
    private void importAudioFiles2() {
        if (super.fileList.isEmpty()) {
            XToastUtils.info(getResources().getString(R.string.file_unselect));
        }else{
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                }
            }

            // files is the same list object as super.fileList, so the loop and the summary use the
            // list's size at the time they run.
            List<String> files = super.fileList;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The counter is created on the worker, and the UI Runnable reads it after the
                    // loop ends.
                    int[] success = {0}; // 使用数组标记成功数量
                    for (int i = 0; i < files.size(); i++) {
                        String path = files.get(i);
                        try {
                            String title = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                            String suffix = path.substring(path.lastIndexOf(".") + 1);
                            String newFilePath = recordDir + title + "." + suffix;
                            // The same duplicate rule as importAudio applies: an existing row for
                            // either the target or the source path skips the file without counting
                            // it.
                            if (LitePal.where("FilePath= ? ", newFilePath).count(Audio.class) == 0
                                    && LitePal.where("FilePath= ? ", path).count(Audio.class) == 0) {
                                if (FileUtils.copyFile(path, newFilePath)) {
                                    Audio audio = new Audio();
                                    audio.setFilePath(newFilePath);
                                    audio.setFileTitle(title);
                                    audio.setIsUpload(0);
                                    // The length is read from the source file before the copy, on
                                    // the worker thread.
                                    audio.setFileLength(new File(path).length());
                                    audio.setFileSource(1);
                                    audio.setFormat(suffix.toUpperCase());
                                    audio.setIsDefault(0); // 0表示不是默认音频
                                    audio.setTimes((int) FileUtils.getDuration(path));
                                    audio.setCreateTime(new Date());

                                    audio.save();
                                    success[0]++;
                                }
                            }
                        }catch (Exception e){
                            Logger.eTag(TAG, e.toString());
                        }
                    }
                    // Toasts, setResult and finish are posted to the UI thread together, so the
                    // result is set before the activity closes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 在UI线程中显示Toast
                            if (success[0] > 0 && success[0] == files.size()) {
                                XToastUtils.success(getResources().getString(R.string.file_import_success));
                            }else if (success[0] > 0 && success[0] != files.size()){
                                XToastUtils.info(String.format(getResources().getString(R.string.file_import_normal),
                                        String.valueOf(files.size()),String.valueOf(success[0])));
                            }else {
                                XToastUtils.error(getResources().getString(R.string.file_import_fail));
                            }
                            Intent intent = new Intent();
                            intent.putExtra("result", success[0]);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Posts the dismiss to the UI thread, so worker threads can call it.
     */
    private void closeLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 关闭loading弹窗
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * style picks the toast style: "success", "info" or "error". Any other value falls back to a
     * plain toast. Safe to call from any thread.
     */
    private void showToast(String message, String style) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // style is compared with equals, so passing null throws inside the posted
                // Runnable.
                if (style.equals("success")) {
                    XToastUtils.success(message);
                }else if (style.equals("info")) {
                    XToastUtils.info(message);
                }else if (style.equals("error")) {
                    XToastUtils.error(message);
                }else {
                    XToastUtils.toast(message);
                }
            }
        });
    }

    // --- 点击事件 ---
    @OnClick(R.id.audio_select_close)
    public void onClose() {
        finish();
    }
    @OnClick(R.id.audio_select_btn)
    public void onImport() {
        // The visible view decides which import runs; if neither list is visible, the click does
        // nothing.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            // 本地音频文件列表
            importAudio();
        }else if (mListView.getVisibility() == View.VISIBLE){
            // 全部文件列表
            importAudioFiles2(); // 直接采用添加的方式添加
        }
    }
    @OnClick(R.id.file_btn_list_back)
    public void onBack() {
        // Navigation inside the browser is left to the superclass's backOrExit.
        super.backOrExit();
    }
    @OnClick(R.id.audio_select_title)
    public void onClickTitle() {
        // Acts only when the MediaStore list is hidden: it highlights this tab, shows the list and
        // hides the browser and its back button.
        if (mRecyclerView.getVisibility() == View.GONE) {
            txtTitle.setBackground(getDrawable(R.drawable.bg_import_file_selected));
            txtTitleFiles.setBackground(getDrawable(R.drawable.bg_import_file_transparent));
            mRecyclerView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            imgBack.setVisibility(View.GONE);
        }
    }
    @OnClick(R.id.audio_select_title_files)
    public void onClickTitleFiles() { // 展示全部文件列表

        if (mListView.getVisibility() == View.GONE) {
            txtTitle.setBackground(getDrawable(R.drawable.bg_import_file_transparent));
            txtTitleFiles.setBackground(getDrawable(R.drawable.bg_import_file_selected));

            // Up to Android R, the in-app browser list is shown. Newer versions open the system
            // picker with request code 2022041, which onActivityResult matches; the tab highlight
            // still switches, but the views stay as they are.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                mRecyclerView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);
            }else{
                super.openFileExplorer(2022041); // 打开文件系统查找功能
            }
        }
    }

    @Override
    public void finish() {
        // Clears the selection, releases the shared AudioService and plays the bottom push
        // animation for the exit.
        super.finish();
        checkedList.clear();

        AudioService.getInstance().release();
        overridePendingTransition(R.anim.page_push_bottom_in, R.anim.page_push_bottom_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here as well, which covers imports that finish without calling
        // closeLoading.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus changes happen many times, so permissionHandled is set after the first request to
        // make the permission prompt run only once.
        if (!permissionHandled) {
            // The callback repeats onCreate's setup on a grant; on a refusal it shows a toast and
            // closes the activity.
            Permission.multiplePermissions(this, new PermissionListener() {

                @Override
                public void onCallback(boolean granted) {
                    if (!granted) {
                        XToastUtils.info(getResources().getString(R.string.refuse_permissions));
                        finish();
                    }else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            recordDir = String.format(Locale.getDefault(), "%s/Record/jallenex/",
                                    getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
                        }else{
                            recordDir = String.format(Locale.getDefault(), "%s/Record/jallenex/", Environment.getExternalStorageDirectory().getAbsolutePath());
                        }
                        // 查询本地音频列表
                        getAllAudioInfos();
                        AudioSelectActivity.super.initIntent(1, true);
                        AudioSelectActivity.super.initParams();
                        AudioSelectActivity.super.initView();
                        AudioSelectActivity.super.initData();
                        AudioSelectActivity.super.initEvent();
                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Set right after the request starts, not inside the callback, so focus changes while
            // the prompt is up do not send a second request.
            permissionHandled = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2022041 is the code passed to openFileExplorer in onClickTitleFiles.
        if (requestCode == 2022041) { // 导入文件
            if (resultCode == Activity.RESULT_OK && data != null) {
                // FileUtils.getPath turns the returned content Uri into a file path, or null.
                String filePath = FileUtils.getPath(AudioSelectActivity.this, data.getData());
                // A null path, or a file under the app's own "/jallenex/" directory, is rejected
                // with the "already exists" message. Otherwise the path is added to super.fileList
                // and the whole list is imported.
                if (filePath != null && filePath.indexOf("/jallenex/") <= 0) { // 应用目录下的文件不加入
                    super.fileList.add(filePath);
                    importAudioFiles2();
                }else {
                    XToastUtils.toast(getResources().getString(R.string.file_import_exist));
                }
            }
        }
    }

}
