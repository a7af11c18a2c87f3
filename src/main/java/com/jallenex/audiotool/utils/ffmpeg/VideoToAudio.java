/*
 * Converts a video file to an audio file by running FFmpeg with the video as input and the chosen
 * path as output, so FFmpeg picks the audio format from that path. A builder chain starting at
 * with() sets the file, output path and callback. convert() then checks the input and starts the
 * command. FFmpeg's finish, progress, cancel and error events are passed on to the
 * IConvertCallback, and on finish the output's duration is read with MediaMetadataRetriever.
 */
package com.jallenex.audiotool.utils.ffmpeg;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.jallenex.audiotool.fileselect.utils.LogUtil;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;

public class VideoToAudio {
    private static final String TAG = VideoToAudio.class.getSimpleName();

    private File videoFile;
    private AudioFormat format;
    /**
     * Empty by default. setOutPath must be called before convert, because doingAudio passes this
     * path straight to FFmpeg as the output file.
     */
    private String outPath = "";
    private Context context;
    private IConvertCallback callback;

    private VideoToAudio(Context context) {
        this.context = context;
    }

    public static VideoToAudio with(Context context) {
        return new VideoToAudio(context);
    }

    public VideoToAudio setFile(File videoFile) {
        this.videoFile = videoFile;
        return this;
    }

    /**
     * When the output file does not exist yet, this also creates its parent directories so FFmpeg
     * can write into them.
     */
    public VideoToAudio setOutPath(String out) {
        this.outPath = out;
        File file = new File(out);
        if (!file.exists()) {
            File outDir = file.getParentFile();
            if (!outDir.exists()) {
                LogUtil.i("创建文件夹[" + outDir.getAbsolutePath() + "]成功！");
                outDir.mkdirs();
            }
        }
        return this;
    }

    public VideoToAudio setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public VideoToAudio setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The callback must be set before this call, because every failure, including these input
     * checks, is reported through it rather than thrown.
     */
    public void convert() {
        if (this.videoFile == null || !this.videoFile.exists()) {
            callback.onFailure(new IOException("File not exists"));
            return;
        }

        if (!this.videoFile.canRead()) {
            callback.onFailure(new IOException("Can't read the file. Missing permission?"));
            return;
        }

        try {
            doingAudio();
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Builds the command as -i <video> <audio>. With no codec options, FFmpeg chooses the encoder
     * from the output file's extension. Results come back only through the RxFFmpeg subscriber
     * below.
     */
    private void doingAudio() {
        final File audioFile = new File(outPath);
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(videoFile.getPath());
        cmdlist.append(audioFile.getPath());
        try {
            RxFFmpegInvoke.getInstance()
                    .runCommandRxJava(cmdlist.build())
                    .subscribe(new RxFFmpegSubscriber() {
                        @Override
                        public void onFinish() {
                            // Stays 0 if the output cannot be opened or has no duration metadata,
                            // and success is still reported in that case.
                            int duration = 0;
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                mediaMetadataRetriever.setDataSource(audioFile.getPath());
                                // METADATA_KEY_DURATION is a string of milliseconds, for example
                                // "183000" for a 3:03 track, which is parsed here to an int.
                                duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            } catch (Exception ex) {
                            } finally {
                                // Released in finally so the retriever's resources are freed even
                                // when opening or parsing fails.
                                try { mediaMetadataRetriever.release(); } catch (IOException ignored) { }
                            }
                            callback.onSuccess(audioFile, duration);
                        }

                        @Override
                        public void onProgress(int progress, long progressTime) {
                            callback.onProgress(progress, progressTime);
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }

                        @Override
                        public void onError(String message) {
                            // FFmpeg's error text is wrapped in an IOException so that onFailure
                            // always receives an Exception.
                            callback.onFailure(new IOException(message));
                        }
                    });
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Keeps the text before the first dot and appends _ffmpeg plus the new extension. For example,
     * ("song.mp4", "mp3") gives "song_ffmpeg.mp3", and ("a.b.mp4", "mp3") gives "a_ffmpeg.mp3".
     */
    private static String getConvertedFile(String originalFile, String newExtension) {
        return originalFile.split("\\.")[0] + "_ffmpeg." + newExtension;
    }
}
