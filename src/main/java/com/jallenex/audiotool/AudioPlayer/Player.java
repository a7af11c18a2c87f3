/*
 * Plays raw mono 16-bit PCM through an AudioTrack in streaming mode: callers start it with play(),
 * feed bytes with writeByte(), and may then pause(), resume() or stop(). The track is built in
 * init() at construction and rebuilt on demand after stop() or release() has nulled it. Every
 * play, pause, resume and stop also sets playState and notifies the callback when one was given.
 */
package com.jallenex.audiotool.AudioPlayer;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

//使用audioTrack以流模式播放pcm音频，单声道，16bit采样精度
public class Player {
  private int sampleRate=16000;//默认采样率16000
  private int bufferSize=1;//最小缓存区大小的倍数
  public enum PlayState{
    idle,//空闲，待开始阶段
    playing,//播放阶段
    pause,//暂停
    over//播放完成
  }
  private static String TAG="AudioPlayer";
  private AudioTrack audioTrack;
  private PlayState playState;//音频播放的状态

  private AudioPlayerCallback audioPlayerCallback;

  /**
   * Non-positive rate or multiple keeps the defaults, a null callback leaves notifications off,
   * and the track is created right away.
   */
  public Player(int sampleRate, int bufferSize, AudioPlayerCallback audioPlayerCallback) {
    if(sampleRate>0){
      this.sampleRate=sampleRate;//采样率
    }
    if(bufferSize>0){
      this.bufferSize=bufferSize;//缓存大小
    }
    if(audioPlayerCallback!=null){
      this.audioPlayerCallback=audioPlayerCallback;
    }
    playState=PlayState.idle;
    init();
  }

  /**
   * 初始化audioTrack
   */
  private void init(){
      // Buffer bytes are the platform minimum for this rate, mono and 16-bit, times bufferSize; if
      // that minimum were 1280 and bufferSize 3, the buffer would be 3840 bytes.
      audioTrack=new AudioTrack(new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_MEDIA)
              .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
              .build(),new AudioFormat.Builder()
              .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
              .setSampleRate(sampleRate)//采样率
              .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)//声道设置为单声道
              .build(),AudioTrack.getMinBufferSize(sampleRate
              ,AudioFormat.CHANNEL_OUT_MONO,
              AudioFormat.ENCODING_PCM_16BIT)*bufferSize, AudioTrack.MODE_STREAM,AudioManager.AUDIO_SESSION_ID_GENERATE//生成新的sessionid
      );
  }

  /**
   * 开始播放
   */
  public void play(){
    // Only a null track is rebuilt. stop() and release() set it to null.
    if(audioTrack==null){
      init();
    }
    playState = PlayState.playing;
      audioTrack.play();
    if(audioPlayerCallback!=null){
      audioPlayerCallback.playStart();
    }
  }

  /**
   * 开始写入到audiotrack ，接在play后面

   * @param b 音频流数据
   * @param length 音频数据长度（从0开始）
   */
  public void writeByte(byte b[],int length){
    // Writes bytes 0 to length-1 of b; after stop() or release() the track is null, so data is
    // dropped until play() rebuilds it.
    if(audioTrack!=null){
      audioTrack.write(b,0,length);
    }
  }


  /**
   * 暂停播放
   */
  public void pause(){
    // Same lazy rebuild as play(), so pause() after stop() creates a new track and pauses it.
    if(audioTrack==null){
      init();
    }
    playState = PlayState.pause;
    audioTrack.pause();
    if(audioPlayerCallback!=null){
      audioPlayerCallback.playPause();
    }
  }

  /**
   * 停止播放
   */
  public void stop(){
    // A second stop() finds the track null and does nothing, so playStop is reported once per
    // track.
    if(audioTrack!=null){
      playState = PlayState.idle;
      //清除缓存数据，停止并释放
      audioTrack.flush();
      audioTrack.stop();
      audioTrack.release();
      audioTrack=null;
      if(audioPlayerCallback!=null){
        audioPlayerCallback.playStop();
      }
    }
  }

  /**
   * 恢复播放
   */
  public void resume(){
    if(audioTrack==null){
      init();
    }
    audioTrack.play();
    playState = PlayState.playing;
    if(audioPlayerCallback!=null){
      audioPlayerCallback.playResume();
    }
  }
  /**
   * Delegates to stop(), so releasing an already stopped player fires no callback.
   */
  public void release(){
    stop();
    audioTrack=null;
  }

  public int getSampleRate() {
    return sampleRate;//设置的采样率
  }


}
