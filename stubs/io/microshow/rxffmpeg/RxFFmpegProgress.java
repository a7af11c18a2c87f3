// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): one progress report of a running ffmpeg command,
// as the Flowable of RxFFmpegInvoke emits it.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** Percent of the input's duration done, 0 to 100. */
    public final int progress;
    /** Position reached in the input, in milliseconds. */
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
