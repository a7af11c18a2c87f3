/*
 * Holds string constants for named events, one group per screen or feature: real-time
 * interpretation, recording transcription, clipping, the project list, recharge, tasks, floating
 * and text translation with picture scanning, and rewarded-video ads. Each constant's value is
 * spelled exactly like its field name, so a field name can be searched to find the string it
 * carries. The class has only public static final fields and no instance state or methods.
 */
package com.jallenex.audiotool;

public class UMEventList {
    //实时同传
    public static final String home_realtime="home_realtime";
    public static final String realtime_play="realtime_play";
    public static final String realtime_back="realtime_back";
    public static final String realtime_relaod="realtime_relaod";
    public static final String realtime_ok="realtime_ok";
    //录音转写
    public static final String home_record="home_record";
    public static final String record_play="record_play";
    public static final String record_back="record_back";
    public static final String record_relaod="record_relaod";
    public static final String record_ok="record_ok";
    //剪辑
    public static final String home_item_clip="home_item_clip";
    public static final String clip_copy="clip_copy";
    public static final String clip_play="clip_play";
    public static final String clip_back="clip_back";
    public static final String clip_translation="clip_translation";
    public static final String clip_share="clip_share";
    public static final String clip_stay="clip_stay";
    public static final String clip_delete="clip_delete";
    //项目列表
    public static final String home_import_audio="home_import_audio";
    public static final String home_import_video="home_import_video";
    public static final String home_text_to_voice="home_text_to_voice";
    public static final String home_recharge="home_recharge";
    public static final String home_item_delete="home_item_delete";
    public static final String home_item_edit="home_item_edit";
    public static final String home_item_text="home_item_text";
    //充值界面
    public static final String recharge_back="recharge_back";
    public static final String recharge_buy="recharge_buy";

    //任务
    public static final String task_reward_ad="task_reward_ad";
    //浮动翻译，文本翻译
    public static final String floatTranlator_open = "floatTranlator_open";
    public static final String floatTranlator_open_ok = "floatTranlator_open_ok";
    public static final String floatTranlator_screen_tool_show = "floatTranlator_screen_tool_show";
    public static final String floatTranlator_screen_result= "floatTranlator_screen_result";
    /**
     * The scan_pic_ constants have no separate comment and sit in the translation group.
     */
    public static final String scan_pic_opencamera="scan_pic_opencamera";
    public static final String scan_pic_openpic="scan_pic_openpic";
    public static final String scan_pic_success="scan_pic_success";
    public static final String scan_pic_tranlate="scan_pic_tranlate";
    //激励视频广告
    //激励视频广告展示
    public static final String csj_rewardvideo_ad_show="csj_rewardvideo_ad_show";

    //激励视频广告下载
    public static final String csj_rewardvideo_ad_download="csj_rewardvideo_ad_download";

    //激励视频广告发奖
    public static final String csj_rewardvideo_ad_reward_verify="csj_rewardvideo_ad_reward_verify";

    //激励视频广告播放完成
    public static final String csj_rewardvideo_ad_play_over="csj_rewardvideo_ad_play_over";

    //激励视频广告播放错误
    public static final String csj_rewardvideo_ad_load_error="csj_rewardvideo_ad_load_error";


}
