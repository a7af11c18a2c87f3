/*
 * Copies compressed samples from MediaExtractor tracks into new MPEG-4 files through MediaMuxer,
 * without decoding. getMp3 and getMP4 copy a single audio track and report its duration and size
 * in a SeparateResult. compositing muxes the first video track of one file with the first audio
 * track of another. Before copying, each method measures the gap between two early sample times
 * and toggles the track's selection. Copied samples then get evenly spaced presentation times,
 * except compositing's audio, which keeps its own. Samples are read from audioTrack before it is
 * reselected, so callers pass an extractor with that track already selected.
 */
package com.jallenex.audiotool.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.xuexiang.xutil.common.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoSeparate {

    private static final String TAG = VideoSeparate.class.getSimpleName();
    /**
     * The container is always MPEG-4 whatever the path extension. format must carry
     * KEY_MAX_INPUT_SIZE, or getInteger throws. Returns the summed duration in microseconds and
     * the output file's size, or null when path cannot be opened for writing.
     */
    public static SeparateResult getMp3(MediaFormat format, MediaExtractor extractor, int audioTrack, String path) {
        MediaMuxer mediaMuxer = null;
        try {
            mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);//MPEG-4 support aac audio track
        } catch (IOException e) {
            Logger.eTag(TAG,"IOException=" + e.toString());
            e.printStackTrace();
            return null;
        }
        // The track must be added before start(), because MediaMuxer refuses new tracks once
        // started.
        int index = mediaMuxer.addTrack(format);//track for audio
        mediaMuxer.start();
        int maxInputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        // One buffer is reused for every sample and sized to the format's largest sample, so each
        // readSampleData fits.
        ByteBuffer byteBuffer = ByteBuffer.allocate(maxInputSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        extractor.readSampleData(byteBuffer, 0);//read sample data to buffer
        // Skips the first sample when it is a sync sample, so the timing probe begins at the next
        // one.
        if (extractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC)
            extractor.advance();
        extractor.readSampleData(byteBuffer, 0);
        //Get AAC first two data to get compute the sample rate
        long firstSampleTime, secondSampleTime;
        firstSampleTime = extractor.getSampleTime();
        extractor.advance();
        extractor.readSampleData(byteBuffer, 0);
        secondSampleTime = extractor.getSampleTime();
        // Gap between two neighbouring sample times. For example, 23219 and 46439 µs give a step
        // of 23220 µs; abs keeps it positive if the order is reversed.
        long sampleStepUs = Math.abs(secondSampleTime - firstSampleTime);
        // The probe above advanced the extractor; the track is unselected and selected again
        // before the copy loop.
        extractor.unselectTrack(audioTrack);
        extractor.selectTrack(audioTrack);
        // Total duration in microseconds, step times sample count. For example, 100 samples at
        // 23220 µs give 2,322,000 µs.
        long count = 0;
        while (true) {
            int sampleSize = extractor.readSampleData(byteBuffer, 0);
            // A negative size marks the end of the selected track.
            if (sampleSize < 0) {
                break;
            }
            bufferInfo.size = sampleSize;
            bufferInfo.flags = extractor.getSampleFlags();
            // Flags are read before advance because getSampleFlags describes the current sample.
            extractor.advance();
            bufferInfo.offset = 0;
            // A new BufferInfo starts at 0, so the first written sample is stamped one step in and
            // the rest follow evenly, whatever their source times.
            bufferInfo.presentationTimeUs += sampleStepUs;
            count += sampleStepUs;
            mediaMuxer.writeSampleData(index, byteBuffer, bufferInfo);
        }
        // stop finishes the container, so the file length read next is final.
        mediaMuxer.stop();
        mediaMuxer.release();
        File f = new File(path);
        // The size is the file on disk, container data included.
        return new SeparateResult(count,f.length());
    }

    /**
     * Same copy as getMp3, but the reported size is the total of sample bytes read, not the file
     * length. Null when path cannot be opened for writing.
     */
    public static SeparateResult getMP4(MediaFormat format, MediaExtractor extractor, int audioTrack, String path) {
        MediaMuxer mediaMuxer = null;
        try {
            mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);//MPEG-4 支持aac 音轨
        } catch (IOException e) {
            Logger.eTag(TAG,"IOException=" + e.toString());
            e.printStackTrace();
            return null;
        }
        int index = mediaMuxer.addTrack(format);//track for audio
        mediaMuxer.start();
        int maxInputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        ByteBuffer byteBuffer = ByteBuffer.allocate(maxInputSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        extractor.readSampleData(byteBuffer, 0);//read sample data to buffer
        if (extractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC)
            extractor.advance();
        extractor.readSampleData(byteBuffer, 0);
        //Get AAC first two data to get compute the sample rate
        long firstSampleTime, secondSampleTime;
        firstSampleTime = extractor.getSampleTime();
        extractor.advance();
        extractor.readSampleData(byteBuffer, 0);
        secondSampleTime = extractor.getSampleTime();
        long sampleStepUs = Math.abs(secondSampleTime - firstSampleTime);
        extractor.unselectTrack(audioTrack);
        extractor.selectTrack(audioTrack);
        long count = 0;
        long size = 0;
        while (true) {
            int sampleSize = extractor.readSampleData(byteBuffer, 0);
            if (sampleSize < 0) {
                break;
            }
            bufferInfo.size = sampleSize;
            bufferInfo.flags = extractor.getSampleFlags();
            extractor.advance();
            // Counts sample payload bytes only, leaving out container data that getMp3's file
            // length includes.
            size += sampleSize;
            bufferInfo.offset = 0;
            bufferInfo.presentationTimeUs += sampleStepUs;
            count += sampleStepUs;
            mediaMuxer.writeSampleData(index, byteBuffer, bufferInfo);
        }
        mediaMuxer.stop();
        mediaMuxer.release();
        return new SeparateResult(count,size);
    }
    /**
     * The output gets the video samples at evenly spaced times from the measured step, plus the
     * audio samples at their source times. An IOException is only printed, so the caller gets no
     * failure signal.
     */
    public static void compositing(String videoFilePath,String audioFilePath,String path){
        MediaExtractor mediaExtractor = new MediaExtractor();

        try {
            mediaExtractor.setDataSource(videoFilePath);
            int trackCount = mediaExtractor.getTrackCount();
            MediaFormat videoMediaFormat = null;
            int videoTrackIndex = -1;

            for (int i = 0; i < trackCount; i++) {
                videoMediaFormat = mediaExtractor.getTrackFormat(i);
                // The first track whose MIME type starts with "video/" is used; later video tracks
                // are ignored.
                if (videoMediaFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {//视频轨
                    videoTrackIndex = i;
                    break;
                }
            }
            MediaExtractor audioMediaExtractor = new MediaExtractor();
            audioMediaExtractor.setDataSource(audioFilePath);
            int audioTrackCount = audioMediaExtractor.getTrackCount();
            MediaFormat audioMediaFormat = null;
            int audioTrackIndex = -1;
            for (int i = 0; i < audioTrackCount; i++) {
                audioMediaFormat = audioMediaExtractor.getTrackFormat(i);
                if (audioMediaFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {//音频轨
                    audioTrackIndex = i;
                    break;
                }
            }

            mediaExtractor.selectTrack(videoTrackIndex);
            audioMediaExtractor.selectTrack(audioTrackIndex);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
            // Both tracks are added before start(), since no track can be added after it.
            MediaMuxer mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int writeVideoTrackIndex = mediaMuxer.addTrack(videoMediaFormat);
            int writeAudioTrackIndex = mediaMuxer.addTrack(audioMediaFormat);
            mediaMuxer.start();
            // At least 500 KB, or the video track's largest sample when its format gives it.
            ByteBuffer byteBuffer = ByteBuffer.allocate(Math.max(500 * 1024, videoMediaFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? videoMediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 0));
            long sampleTime = 0;
            {
                // Probe: skip a leading sync sample, then take the times of the next two samples.
                mediaExtractor.readSampleData(byteBuffer, 0);
                //skip first  sample
                if (mediaExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                    mediaExtractor.advance();
                }
                mediaExtractor.readSampleData(byteBuffer, 0);
                long firstVideoPTS = mediaExtractor.getSampleTime();
                mediaExtractor.advance();

                long secondVideoPTS = mediaExtractor.getSampleTime();
                // For example, 33333 and 66666 µs give 33333 µs per frame.
                sampleTime = Math.abs(secondVideoPTS - firstVideoPTS);
            }
            // The probe moved the extractor forward; the video track is unselected and selected
            // again before copying.
            mediaExtractor.unselectTrack(videoTrackIndex);
            mediaExtractor.selectTrack(videoTrackIndex);

            while (true) {
                int readVideoSampleSize = mediaExtractor.readSampleData(byteBuffer, 0);
                if (readVideoSampleSize < 0) {
                    break;
                }
                bufferInfo.size = readVideoSampleSize;
                // Each video sample gets the previous time plus the step, so the first is written
                // at one step.
                bufferInfo.presentationTimeUs += sampleTime;
                bufferInfo.offset = 0;
                bufferInfo.flags = mediaExtractor.getSampleFlags();

                mediaMuxer.writeSampleData(writeVideoTrackIndex, byteBuffer, bufferInfo);
                mediaExtractor.advance();
            }

            while (true) {
                // Audio is copied after all video, through the same buffer, so each audio sample
                // must fit its size.
                int readAudioSampleSize = audioMediaExtractor.readSampleData(byteBuffer, 0);
                if (readAudioSampleSize < 0) {
                    break;
                }
                audioBufferInfo.size = readAudioSampleSize;
                // Audio keeps its own sample times rather than the video step.
                audioBufferInfo.presentationTimeUs = audioMediaExtractor.getSampleTime();
                audioBufferInfo.offset = 0;
                audioBufferInfo.flags = audioMediaExtractor.getSampleFlags();

                mediaMuxer.writeSampleData(writeAudioTrackIndex, byteBuffer, audioBufferInfo);
                audioMediaExtractor.advance();
            }


            // stop writes out the container; both extractors are released afterwards.
            mediaMuxer.stop();
            mediaMuxer.release();
            mediaExtractor.release();
            audioMediaExtractor.release();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
