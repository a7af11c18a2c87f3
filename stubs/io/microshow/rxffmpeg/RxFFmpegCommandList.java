// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): an ffmpeg command line built one argument at a
// time. It starts with "ffmpeg -y" (overwrite the output without asking); build() gives the array
// that RxFFmpegInvoke runs.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        super();
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String arg) {
        add(arg);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
