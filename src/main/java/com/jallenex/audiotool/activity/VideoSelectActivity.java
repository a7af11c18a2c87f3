/*
 * Lets the user pick one video, either from a grid of MediaStore videos or from a file list or
 * system picker, and converts it to a WAV file with VideoToAudio, saving the result as an Audio
 * row through LitePal. Once storage permissions are confirmed, in onCreate or later in
 * onWindowFocusChanged, it sets recordDir, starts a background MediaStore query that fills the
 * grid, and runs the inherited init steps. The import button sends the grid's pick, kept in
 * checkedList, to importVideo, and the list's pick, kept in the inherited fileList, to
 * importVideoFiles. Each skips conversion when a row with the same output path already exists.
 * finish() returns the new row's id to the caller in the "param" extra.
 */
package com.jallenex.audiotool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.base.VideoAdapter;
import com.jallenex.audiotool.adapter.entity.VideoFile;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.inter.PermissionListener;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.Permission;
import com.jallenex.audiotool.utils.XToastUtils;
import com.jallenex.audiotool.utils.ffmpeg.AudioFormat;
import com.jallenex.audiotool.utils.ffmpeg.IConvertCallback;
import com.jallenex.audiotool.utils.ffmpeg.VideoToAudio;
import com.jallenex.audiotool.view.CsMinLoadingDialog;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xutil.common.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * Builds on FileSelectActivity, whose path list, init steps, backOrExit and openFileExplorer are
 * used here. The private fileList field below hides the inherited one, so the inherited list of
 * path strings is always reached as super.fileList.
 */
public class VideoSelectActivity extends FileSelectActivity {

    public static final int CMD_GO_TO_FILETOTXT = 10001;

    private static final String TAG = "VideoSelectActivity";

    @BindView(R.id.file_btn_list_back)
    ImageButton imgBack;

    @BindView(R.id.video_select_title)
    TextView txtTitle;
    @BindView(R.id.video_select_title_files)
    TextView txtTitleFiles;
    @BindView(R.id.select_file_loading)
    RelativeLayout loading;

    @BindView(R.id.fileselect_listview)
    ListView mListView;

    @BindView(R.id.video_select_recyclerView)
    RecyclerView mRecyclerView;

    private boolean permissionHandled = false;
    /**
     * Folder for converted WAV files. It ends in a slash so a file name can be appended directly,
     * and it stays empty until permissions are confirmed.
     */
    private String recordDir = "";
    /**
     * Holds at most one path, because the checkbox listener clears it before adding.
     */
    private List<String> checkedList = new ArrayList<>();//存储选择了的视频文件的绝对路径
    /**
     * Id of the Audio row saved by the last successful conversion. It stays 0 when nothing was
     * imported, and finish() sends it back as a string.
     */
    private int importedAudioId = 0;
    /**
     * Written on the background thread in getAllVideoInfos and passed to the adapter only on the
     * UI thread. It hides the inherited fileList of path strings.
     */
    private List<VideoFile> fileList;
    private VideoAdapter mVideoItemAdapter;
    /**
     * Spinner shown from the moment an import starts until the first progress callback or the
     * final outcome.
     */
    private CsMinLoadingDialog loadingDialog;
    /**
     * Progress bar that replaces the spinner once the converter reports progress.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_select);
        // Full width, content height and bottom gravity make the activity appear as a sheet along
        // the bottom of the screen, sliding in with the animation set below.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        overridePendingTransition(R.anim.page_push_bottom_in, R.anim.page_push_bottom_out);
        // Must run after setContentView so the bound views exist; everything below, including
        // initRecyclerView, uses them.
        ButterKnife.bind(this);

        // 正在加载
        loadingDialog = new CsMinLoadingDialog(this);
        loadingDialog.updateMessage(R.string.public_text_loading);

        //准备导入长时间
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置水平进度条，缺省是转轮
        mProgressDialog.setTitle(R.string.progress_video_convert);
        mProgressDialog.setCancelable(true);

        // Runs before the permission check so the adapter already exists when getAllVideoInfos,
        // started here or later from onWindowFocusChanged, posts its results.
        initRecyclerView();

        // permissionHandled also gates onWindowFocusChanged, which only requests permissions while
        // permissionHandled is false.
        permissionHandled = Permission.hasPermissions(this, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionHandled){
            // From Android 10 on, output goes under the app's own external documents dir; older
            // versions write under the shared storage root. Both end in "/Record/jallenex/",
            // which onActivityResult checks picked paths against.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                recordDir = String.format(Locale.getDefault(), "%s/Record/jallenex/", getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
            } else {
                recordDir = String.format(Locale.getDefault(), "%s/Record/jallenex/", Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            // The query runs on its own thread, so the init steps below proceed without waiting
            // for it.
            getAllVideoInfos();

            // 初始化传递的参数，将更新参数设置为false
            initIntent(2, false);
            initParams();
            initView();
            // 初始化参数
            initData();
            // 初始化事件
            initEvent();
        }
    }

    /**
     * Sets up a 4-column grid with 3dp spacing and an adapter with no initial data; items arrive
     * later through loadMore.
     */
    private void initRecyclerView(){
        WidgetUtils.initGridRecyclerView(mRecyclerView, 4, DensityUtils.dp2px(3f));
        mVideoItemAdapter = new VideoAdapter(null, this, mRecyclerView);
        mVideoItemAdapter.setCheckClickListener(new RecyclerViewHolder.OnItemClickListener<VideoFile>() {
            @Override
            public void onItemClick(View itemView, VideoFile item, int position) {
                // Only taps on the checkbox itself change the selection; other taps on the item
                // are ignored here.
                if(itemView.getId() == R.id.id_videoselect_checkbox){
                    CheckBox checkBox = (CheckBox) itemView;
                    boolean checked = checkBox.isChecked();
                    // Clearing first makes the selection single-choice. Checking A gives [A], then
                    // checking B gives [B], and unchecking any box leaves the list empty.
                    checkedList.clear();
                    if (checked) {
                        //存储选中路径
                        if (!checkedList.contains(item.getPath())) {
                            checkedList.add(item.getPath());
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mVideoItemAdapter);
    }

    /**
     * Silences the lint warning that getColumnIndex may return -1 for the columns read below.
     */
    @SuppressLint("Range")
    private void getAllVideoInfos() {
        // The query and thumbnail decoding run on a new thread to keep them off the UI thread;
        // only the final view update is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 文件列表
                fileList = new ArrayList<VideoFile>();

                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // The Audio column constants used here name the common media columns, so they read
                // the same columns of the video table.
                String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Video.Media.DATA,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
                // Keeps only four video MIME types and orders them newest-modified first, which
                // becomes the grid order.
                Cursor cursor = VideoSelectActivity.this.getContentResolver().query(uri, proj, MediaStore.Video.Media.MIME_TYPE + " in(?,?,?,?)",
                        new String[]{"video/mp4", "video/3gp", "video/avi", "video/rmvb"}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        // Integer division gives the size in KiB, so 3,500,000 bytes becomes 3417.
                        long videoSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)) / 1024;

                        // A negative reported size falls back to the file's length on disk, also
                        // in KiB.
                        if (videoSize < 0) {
                            Logger.eTag("dml", "this video size < 0 " + path);
                            videoSize = new File(path).length() / 1024;
                        }

                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

                        // If fetching the thumbnail throws, that video is logged and left out of
                        // the list rather than shown without a picture.
                        try {
                            Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                            fileList.add(new VideoFile(path, thumbnail, duration, videoSize, title));
                        } catch (Exception e) {
                            Logger.eTag("dml", e);
                        }
                    }
                    cursor.close();
                }

                // Runs even when the cursor was null, so the spinner is always hidden and the grid
                // shown, possibly empty.
                VideoSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoItemAdapter.loadMore(fileList);
                        loading.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    // 导入视频文件
    private void importVideo() {
        // With no video checked, a toast tells the user and nothing is converted.
        if (checkedList.isEmpty() || checkedList.size() == 0){
            XToastUtils.info(getResources().getString(R.string.file_unselect));
            return;
        }

        // A failure to show the spinner is ignored, so the import still goes ahead.
        if (loadingDialog != null && !loadingDialog.isShowing()){
            try {
                loadingDialog.show();
            }catch (Exception e){}
        }

        // Only the single checked path is converted.
        String videoFile = checkedList.get(0);
        try {
            // The title is the file name without its extension, so "/sdcard/DCIM/clip.mp4" gives
            // "clip". A path whose last dot comes before its last slash, or that has no dot, makes
            // substring throw, which the catch below turns into a failure toast.
            String title = videoFile.substring(videoFile.lastIndexOf("/") + 1, videoFile.lastIndexOf("."));
            // For "clip", the output is recordDir + "audio_clip.wav".
            final String savePath = this.recordDir + "audio_" + title + ".wav";
            // A row with this FilePath already stored means the video was imported before. In that
            // case no conversion runs and the "exists" toast is shown.
            if (LitePal.where("FilePath= ? ", savePath).count(Audio.class) == 0) {
                IConvertCallback callback = new IConvertCallback() {
                    @Override
                    public void onProgress(int progress, long total) {
                        // The first progress report swaps the spinner for the progress dialog.
                        // closeLoading posts the dismissal to the UI thread.
                        if (!mProgressDialog.isShowing()){
                            closeLoading();
                            mProgressDialog.show();
                        }
                        // progress is treated as a percentage and scaled to the dialog's max, so
                        // with the default max of 100 a report of 37 sets 37, and with a max of
                        // 1000 it sets 370.
                        mProgressDialog.setProgress((int) (mProgressDialog.getMax() * (progress / 100.0)));
                    }

                    @Override
                    public void onSuccess(File outFile, int times) {
                        // The row is stored before the UI is told. Its id is kept in
                        // importedAudioId so finish() can return it.
                        Audio item = new Audio();
                        item.setFilePath(savePath);
                        item.setFileTitle(title);
                        item.setIsUpload(0);
                        item.setFileLength(outFile.length());
                        item.setFileSource(2);
                        item.setFormat("WAV");
                        item.setIsDefault(0);
                        item.setTimes(times);
                        item.setCreateTime(new Date());
                        item.save();
                        closeLoading();
                        importedAudioId = item.getId();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.cancel();
                                mProgressDialog.hide();

                                // An id above 0 means save() stored the row. Only then does the
                                // activity close, handing importedAudioId back through finish().
                                if (item.getId() > 0) {
                                    XToastUtils.success(getResources().getString(R.string.file_import_success));
                                    VideoSelectActivity.this.finish();
                                } else {
                                    XToastUtils.error(getResources().getString(R.string.file_import_fail));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception error) {
                        // The failure toast and the dialog changes are posted to the UI thread
                        // because this callback may arrive on another thread.
                        closeLoading();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                XToastUtils.error(getResources().getString(R.string.file_import_fail));
                                mProgressDialog.cancel();
                                mProgressDialog.hide();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        closeLoading();
                        mProgressDialog.cancel();
                        mProgressDialog.hide();
                    }
                };

                // Starts the conversion. From here on the callbacks above drive the dialogs, and
                // the spinner stays up until the first progress report or the outcome.
                VideoToAudio.with(this)
                        .setFile(new File(videoFile))
                        .setOutPath(savePath)
                        .setFormat(AudioFormat.WAV)
                        .setCallback(callback)
                        .convert();
            } else {
                // The existing-import branch only has to take down the spinner, because the
                // progress dialog was never shown.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                XToastUtils.toast(getResources().getString(R.string.file_import_exist));
            }
        }catch (Exception e){
            // Catches anything thrown above, including the substring case, so the spinner never
            // stays up after an error.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            XToastUtils.error( getResources().getString(R.string.file_import_fail));
            Logger.eTag(TAG, e);
        }
    }

    /**
     * Same flow as importVideo, but the video comes from the inherited fileList, which the in-app
     * file list or onActivityResult fills.
     */
    private void importVideoFiles() {
        // An empty inherited list means no file was picked, so only a toast is shown.
        if (super.fileList.isEmpty()){
            XToastUtils.info(getResources().getString(R.string.file_unselect));
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShowing()){
            try {
                loadingDialog.show();
            }catch (Exception e){}
        }

        // Only the first entry is converted; onActivityResult keeps just one entry there.
        String videoFile = super.fileList.get(0);
        try {
            String title = videoFile.substring(videoFile.lastIndexOf("/") + 1, videoFile.lastIndexOf("."));
            final String savePath = this.recordDir + "audio_" + title + ".wav";
            if (LitePal.where("FilePath= ? ", savePath).count(Audio.class) == 0) {
                IConvertCallback callback = new IConvertCallback() {
                    @Override
                    public void onProgress(int progress, long total) {
                        if (!mProgressDialog.isShowing()){
                            closeLoading();
                            mProgressDialog.show();
                        }
                        mProgressDialog.setProgress((int) (mProgressDialog.getMax() * (progress / 100.0)));
                    }

                    @Override
                    public void onSuccess(File outFile, int times) {
                        Audio item = new Audio();
                        item.setFilePath(savePath);
                        item.setFileTitle(title);
                        item.setIsUpload(0);
                        item.setFileLength(outFile.length());
                        item.setFileSource(2);
                        item.setFormat("WAV");
                        item.setIsDefault(0);
                        item.setTimes(times);
                        item.setCreateTime(new Date());
                        item.save();
                        closeLoading();
                        importedAudioId = item.getId();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.cancel();
                                mProgressDialog.hide();

                                // A stored row closes the activity and returns its id; otherwise
                                // the activity stays open with a failure toast.
                                if (item.getId() > 0) {
                                    XToastUtils.success(getResources().getString(R.string.file_import_success));
                                    VideoSelectActivity.this.finish();
                                } else {
                                    XToastUtils.error(getResources().getString(R.string.file_import_fail));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception error) {
                        closeLoading();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                XToastUtils.error(getResources().getString(R.string.file_import_fail));
                                mProgressDialog.cancel();
                                mProgressDialog.hide();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        closeLoading();
                        mProgressDialog.cancel();
                        mProgressDialog.hide();
                    }
                };

                VideoToAudio.with(this)
                        .setFile(new File(videoFile))
                        .setOutPath(savePath)
                        .setFormat(AudioFormat.WAV)
                        .setCallback(callback)
                        .convert();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                XToastUtils.toast(getResources().getString(R.string.file_import_exist));
            }
        }catch (Exception e){
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            XToastUtils.error( getResources().getString(R.string.file_import_fail));
            Logger.eTag(TAG, e);
        }
    }

    /**
     * Posts the dismissal to the UI thread so the conversion callbacks can call it from any
     * thread.
     */
    private void closeLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * 关闭导入界面
     */
    @OnClick(R.id.file_btn_list_close)
    public void onClose() {
        finish();
    }

    @OnClick(R.id.file_btn_import)
    public void onImport() {
        // Whichever pane is visible decides the source of the pick. If neither is visible, the tap
        // does nothing.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            importVideo();
        } else if (mListView.getVisibility() == View.VISIBLE){
            importVideoFiles();
        }
    }

    /**
     * 返回处理
     */
    @OnClick(R.id.file_btn_list_back)
    public void onBack() {
        // Back navigation is left to FileSelectActivity.
        super.backOrExit();
    }

    /**
     * 选择系统视频
     */
    @OnClick(R.id.video_select_title)
    public void onClickTitle() {
        // Switching back to the grid hides the back button, which is only shown with the file
        // list.
        if (mRecyclerView.getVisibility() == View.GONE){
            txtTitle.setBackground(getDrawable(R.drawable.bg_import_file_selected));
            txtTitleFiles.setBackground(getDrawable(R.drawable.bg_import_file_transparent));
            mRecyclerView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            imgBack.setVisibility(View.GONE);
        }
    }

    /**
     * 选择本地视频文件
     */
    @OnClick(R.id.video_select_title_files)
    public void onClickTitleFiles() {
        if (mListView.getVisibility() == View.GONE){
            txtTitle.setBackground(getDrawable(R.drawable.bg_import_file_transparent));
            txtTitleFiles.setBackground(getDrawable(R.drawable.bg_import_file_selected));
            // On Android 11 and below the in-app file list is shown. On newer versions the system
            // picker opens with request code 2022042, whose result onActivityResult imports
            // directly while the grid stays visible.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                mRecyclerView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);
            }else{
                openFileExplorer(2022042);
            }
        }
    }

    @Override
    public void finish() {
        // The launching intent is reused as the result data. "param" carries the imported row id
        // as a string, or "0" if nothing was saved. The result code is always RESULT_CANCELED, so
        // callers must read the extra rather than the code.
        Intent data = getIntent();
        data.putExtra("param", String.valueOf(importedAudioId));
        this.setResult(Activity.RESULT_CANCELED, data);
        super.finish();
        checkedList.clear();
        // Set after super.finish() so the bottom slide animation is used for closing too.
        overridePendingTransition(R.anim.page_push_bottom_in, R.anim.page_push_bottom_out);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, because permissionHandled is set to true right after the request, not in the
        // callback. Later focus changes do not ask again.
        if (!permissionHandled){
            // If permission is denied, a toast is shown and the activity finishes with "param" set
            // to "0". If granted, it runs the same setup as onCreate.
            Permission.multiplePermissions(this, new PermissionListener() {
                @Override
                public void onCallback(boolean granted) {
                    if (!granted) {
                        XToastUtils.info(getResources().getString(R.string.refuse_permissions));
                        finish();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            recordDir = String.format(Locale.getDefault(), "%s/Record/jallenex/", getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
                        } else {
                            recordDir = String.format(Locale.getDefault(), "%s/Record/jallenex/", Environment.getExternalStorageDirectory().getAbsolutePath());
                        }

                        getAllVideoInfos();

                        // 初始化传递的参数，将更新参数设置为false
                        initIntent(2, false);
                        initParams();
                        initView();
                        // 初始化参数
                        initData();
                        // 初始化事件
                        initEvent();
                    }
                }
            }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionHandled = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker request started in onClickTitleFiles, and only when a file was
        // actually chosen.
        if (requestCode == 2022042 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri file = data.getData();
                // FileUtils.getPath turns the picker's content Uri into a file path, or returns
                // null, which leads to the "exists" toast below.
                String fileSrc = FileUtils.getPath(this, file);
                // A null path, or one containing "/jallenex/" after its first character, gets the
                // "exists" toast instead of being imported.
                if (fileSrc != null && fileSrc.indexOf("/jallenex/") <= 0) {
                    // A new pick replaces the last one: importVideoFiles converts the first entry.
                    super.fileList.clear();
                    super.fileList.add(fileSrc);
                    importVideoFiles();
                }else{
                    XToastUtils.toast(getResources().getString(R.string.file_import_exist));
                }
            }
        }
    }
}
