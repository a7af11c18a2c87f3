/*
 * Seeds the local LitePal database with two fixed catalogues the first time they are found empty:
 * a table of text-to-speech voices and a table of speaking styles ("moods") that those voices can
 * take. The only entry point, init, starts a background thread and returns at once, so callers
 * can't rely on either table being filled when init returns. Each table is checked and filled on
 * its own: if the voice table already has rows but the mood table is empty, only moods are
 * written, and the reverse also holds. The two tables are linked only by text, because the
 * comma-separated style codes stored on a voice are the same strings used as codes in the mood
 * rows.
 */
package com.jallenex.audiotool.translate.microsoft;

import com.jallenex.audiotool.dao.SpeakerMood;
import com.jallenex.audiotool.dao.VoiceSpeaker;
import com.jallenex.audiotool.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Holds no state and has no instances in use here. All work happens in the static init method and
 * the anonymous Runnable it starts.
 */
public class Speakers {
    /**
     * Can be called on any thread, including the UI thread, because the database reads and writes
     * run on a freshly created thread rather than on the caller's. Each call creates and starts
     * one new thread. The method returns before any query runs and gives no callback or result, so
     * code that reads VoiceSpeaker or SpeakerMood rows right after calling it may find the tables
     * still empty on a first launch.
     */
    public static void init(){
        // An unstarted Thread is built around an anonymous Runnable and started at the end of the
        // statement. No executor, name or priority is set, so the thread has default settings.
        // Because nothing keeps a reference to it, nothing can join or cancel it.
        new Thread(new Runnable() {
            // Runs the two seeding blocks in order, voices first and moods second. Nothing here
            // catches exceptions, so if a count or save throws, the exception ends this background
            // thread and never reaches the caller of init. A failure in the voice block also stops
            // the mood block from running in that pass.
            @Override
            public void run() {
                // The seed is written only when the voice table holds no rows at all. Any nonzero
                // count skips the whole block, even a single leftover row, so a partly filled
                // table is never topped up. Because of this guard, repeated launches don't insert
                // duplicates once the first save has gone through. To reseed after changing the
                // list below, the existing rows must be removed first.
                if(LitePal.count(VoiceSpeaker.class) == 0 ){
                    // Collects every voice in memory so they can all be written with one saveAll
                    // call after the list is complete, instead of one database call per row.
                    List<VoiceSpeaker> speakers = new ArrayList<>();
                    // Constructor argument layout, the same in every row below: the literal "zh",
                    // a Chinese language label, a locale code, the same label again, a short voice
                    // name, a full voice id, the short name again, two Chinese description
                    // strings, a comma-separated list of style codes (empty when none), and an
                    // integer that is 1 or 2. The full id is always the locale, a hyphen, the
                    // short name and the suffix "Neural", e.g. "af-ZA" plus "Adri" gives
                    // "af-ZA-AdriNeural". The first argument is fixed at "zh" here, unlike the
                    // mood rows, which take their language from the system at run time.
                    speakers.add(new VoiceSpeaker("zh", "南非荷兰语(南非)", "af-ZA" ,"南非荷兰语(南非)", "Adri", "af-ZA-AdriNeural", "Adri", "常规", "常规", "", 2));
                    // In this group, and in the groups that follow, the rows passing 2 as the last
                    // argument come before the rows passing 1. The code that reads this integer is
                    // not in this class, so the order is kept only by how the rows are written,
                    // not by any check.
                    speakers.add(new VoiceSpeaker("zh", "南非荷兰语(南非)", "af-ZA" ,"南非荷兰语(南非)", "Willem", "af-ZA-WillemNeural", "Willem", "常规", "常规", "", 1));
                    // Most locales get exactly two rows, one ending in 2 and one ending in 1. The
                    // description pair is "常规" (standard), and the style list is empty, meaning
                    // such voices carry no style codes that could be matched against the mood
                    // table.
                    speakers.add(new VoiceSpeaker("zh", "阿姆哈拉语(埃塞俄比亚)", "am-ET" ,"阿姆哈拉语(埃塞俄比亚)", "Mekdes", "am-ET-MekdesNeural", "Mekdes", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿姆哈拉语(埃塞俄比亚)", "am-ET" ,"阿姆哈拉语(埃塞俄比亚)", "Ameha", "am-ET-AmehaNeural", "Ameha", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(阿尔及利亚)", "ar-DZ" ,"阿拉伯语(阿尔及利亚)", "Amina", "ar-DZ-AminaNeural", "Amina", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(阿尔及利亚)", "ar-DZ" ,"阿拉伯语(阿尔及利亚)", "Ismael", "ar-DZ-IsmaelNeural", "Ismael", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(巴林)", "ar-BH" ,"阿拉伯语(巴林)", "Laila", "ar-BH-LailaNeural", "Laila", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(巴林)", "ar-BH" ,"阿拉伯语(巴林)", "Ali", "ar-BH-AliNeural", "Ali", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(埃及)", "ar-EG" ,"阿拉伯语(埃及)", "Salma", "ar-EG-SalmaNeural", "Salma", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(埃及)", "ar-EG" ,"阿拉伯语(埃及)", "Shakir", "ar-EG-ShakirNeural", "Shakir", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(伊拉克)", "ar-IQ" ,"阿拉伯语(伊拉克)", "Rana", "ar-IQ-RanaNeural", "Rana", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(伊拉克)", "ar-IQ" ,"阿拉伯语(伊拉克)", "Bassel", "ar-IQ-BasselNeural", "Bassel", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(约旦)", "ar-JO" ,"阿拉伯语(约旦)", "Sana", "ar-JO-SanaNeural", "Sana", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(约旦)", "ar-JO" ,"阿拉伯语(约旦)", "Taim", "ar-JO-TaimNeural", "Taim", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(科威特)", "ar-KW" ,"阿拉伯语(科威特)", "Noura", "ar-KW-NouraNeural", "Noura", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(科威特)", "ar-KW" ,"阿拉伯语(科威特)", "Fahed", "ar-KW-FahedNeural", "Fahed", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(利比亚)", "ar-LY" ,"阿拉伯语(利比亚)", "Iman", "ar-LY-ImanNeural", "Iman", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(利比亚)", "ar-LY" ,"阿拉伯语(利比亚)", "Omar", "ar-LY-OmarNeural", "Omar", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(摩洛哥)", "ar-MA" ,"阿拉伯语(摩洛哥)", "Mouna", "ar-MA-MounaNeural", "Mouna", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(摩洛哥)", "ar-MA" ,"阿拉伯语(摩洛哥)", "Jamal", "ar-MA-JamalNeural", "Jamal", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(卡塔尔)", "ar-QA" ,"阿拉伯语(卡塔尔)", "Amal", "ar-QA-AmalNeural", "Amal", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(卡塔尔)", "ar-QA" ,"阿拉伯语(卡塔尔)", "Moaz", "ar-QA-MoazNeural", "Moaz", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(沙特阿拉伯)", "ar-SA" ,"阿拉伯语(沙特阿拉伯)", "Zariyah", "ar-SA-ZariyahNeural", "Zariyah", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(沙特阿拉伯)", "ar-SA" ,"阿拉伯语(沙特阿拉伯)", "Hamed", "ar-SA-HamedNeural", "Hamed", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(叙利亚)", "ar-SY" ,"阿拉伯语(叙利亚)", "Amany", "ar-SY-AmanyNeural", "Amany", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(叙利亚)", "ar-SY" ,"阿拉伯语(叙利亚)", "Laith", "ar-SY-LaithNeural", "Laith", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(突尼斯)", "ar-TN" ,"阿拉伯语(突尼斯)", "Reem", "ar-TN-ReemNeural", "Reem", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(突尼斯)", "ar-TN" ,"阿拉伯语(突尼斯)", "Hedi", "ar-TN-HediNeural", "Hedi", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(阿联酋)", "ar-AE" ,"阿拉伯语(阿联酋)", "Fatima", "ar-AE-FatimaNeural", "Fatima", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(阿联酋)", "ar-AE" ,"阿拉伯语(阿联酋)", "Hamdan", "ar-AE-HamdanNeural", "Hamdan", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(也门)", "ar-YE" ,"阿拉伯语(也门)", "Maryam", "ar-YE-MaryamNeural", "Maryam", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "阿拉伯语(也门)", "ar-YE" ,"阿拉伯语(也门)", "Saleh", "ar-YE-SalehNeural", "Saleh", "常规", "常规", "", 1));
                    // For Bengali, Bulgarian and Burmese, the label names only the language, with
                    // no region in parentheses, but the locale code still includes a region, such
                    // as "bn-BD". Any code that shows the label alone can't tell regions apart for
                    // these entries.
                    speakers.add(new VoiceSpeaker("zh", "孟加拉语", "bn-BD" ,"孟加拉语", "Nabanita", "bn-BD-NabanitaNeural", "Nabanita", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "孟加拉语", "bn-BD" ,"孟加拉语", "Pradeep", "bn-BD-PradeepNeural", "Pradeep", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "保加利亚语", "bg-BG" ,"保加利亚语", "Kalina", "bg-BG-KalinaNeural", "Kalina", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "保加利亚语", "bg-BG" ,"保加利亚语", "Borislav", "bg-BG-BorislavNeural", "Borislav", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "缅甸语", "my-MM" ,"缅甸语", "Nilar", "my-MM-NilarNeural", "Nilar", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "缅甸语", "my-MM" ,"缅甸语", "Thiha", "my-MM-ThihaNeural", "Thiha", "常规", "常规", "", 1));
                    // Catalan is one of the locales with three voices: two rows ending in 2
                    // followed by one ending in 1. This shows that the number of rows per locale
                    // is not fixed, so any consumer that assumes a pair per locale would miss a
                    // voice.
                    speakers.add(new VoiceSpeaker("zh", "加泰罗尼亚语(西班牙)", "ca-ES" ,"加泰罗尼亚语(西班牙)", "Alba", "ca-ES-AlbaNeural", "Alba", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "加泰罗尼亚语(西班牙)", "ca-ES" ,"加泰罗尼亚语(西班牙)", "Joana", "ca-ES-JoanaNeural", "Joana", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "加泰罗尼亚语(西班牙)", "ca-ES" ,"加泰罗尼亚语(西班牙)", "Enric", "ca-ES-EnricNeural", "Enric", "常规", "常规", "", 1));
                    // Cantonese uses the locale "zh-HK", Mandarin uses "zh-CN" and the Taiwanese
                    // variant uses "zh-TW". Together they form three distinct Chinese groups that
                    // share the "zh" language prefix but differ in region.
                    speakers.add(new VoiceSpeaker("zh", "中文(粤语)", "zh-HK" ,"中文(粤语)", "HiuGaai", "zh-HK-HiuGaaiNeural", "HiuGaai", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "中文(粤语)", "zh-HK" ,"中文(粤语)", "HiuMaan", "zh-HK-HiuMaanNeural", "HiuMaan", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "中文(粤语)", "zh-HK" ,"中文(粤语)", "WanLung", "zh-HK-WanLungNeural", "WanLung", "常规", "常规", "", 1));
                    // The Mandarin rows are the main ones with style lists. Here the description
                    // pair reads "standard, supports speaking styles", and the list holds nine
                    // codes. Every code in these lists has a mood row with identical text further
                    // down, so a style chosen from a voice can be found in the mood table by its
                    // exact code.
                    speakers.add(new VoiceSpeaker("zh", "中文(普通话)", "zh-CN" ,"中文(普通话)", "Xiaohan", "zh-CN-XiaohanNeural", "Xiaohan", "常规，支持讲话风格", "常规，支持讲话风格", "cheerful,sad,angry,fearful,disgruntled,serious,embarrassed,affectionate,gentle", 2));
                    // The code order differs from voice to voice, and so does the set of codes.
                    // This voice has "calm" and "depressed" but no "sad", for example. No order or
                    // shared subset is implied across voices.
                    speakers.add(new VoiceSpeaker("zh", "中文(普通话)", "zh-CN" ,"中文(普通话)", "Xiaomo", "zh-CN-XiaomoNeural", "Xiaomo", "常规，支持讲话风格", "常规，支持讲话风格", "calm,cheerful,angry,fearful,disgruntled,serious,depressed,gentle", 2));
                    // This description says "premium voice, supports speaking styles" rather than
                    // the standard wording, and the list is short, with three codes. The
                    // description strings are free text and are not derived from the style list.
                    speakers.add(new VoiceSpeaker("zh", "中文(普通话)", "zh-CN" ,"中文(普通话)", "Xiaorui", "zh-CN-XiaoruiNeural", "Xiaorui", "高级语音，支持讲话风格", "高级语音，支持讲话风格", "sad,angry,fearful", 2));
                    // This is the longest style list in the table: fourteen codes, from "newscast"
                    // to "lyrical". "lyrical" appears in no other voice's list, so its mood row is
                    // reached only through this voice.
                    speakers.add(new VoiceSpeaker("zh", "中文(普通话)", "zh-CN" ,"中文(普通话)", "Xiaoxiao", "zh-CN-XiaoxiaoNeural", "Xiaoxiao", "常规，支持讲话风格", "常规，支持讲话风格", "newscast,customerservice,assistant,chat,calm,cheerful,sad,angry,fearful,disgruntled,serious,affectionate,gentle,lyrical", 2));
                    speakers.add(new VoiceSpeaker("zh", "中文(普通话)", "zh-CN" ,"中文(普通话)", "Xiaoxuan", "zh-CN-XiaoxuanNeural", "Xiaoxuan", "常规，支持讲话风格", "常规，支持讲话风格", "calm,cheerful,angry,fearful,disgruntled,serious,depressed,gentle", 2));
                    // The style list is empty here even though the description is not the standard
                    // one. It describes a child voice optimised for storytelling. An empty list is
                    // the way a voice is marked as having no styles, whatever the description
                    // says.
                    speakers.add(new VoiceSpeaker("zh", "中文(普通话)", "zh-CN" ,"中文(普通话)", "Xiaoyou", "zh-CN-XiaoyouNeural", "Xiaoyou", "儿童语音，针对讲故事进行了优化", "儿童语音，针对讲故事进行了优化", "", 2));
                    // Within the Mandarin group, the rows ending in 1 start here, after six rows
                    // ending in 2. The group has nine rows in total, the largest Chinese group in
                    // the list.
                    speakers.add(new VoiceSpeaker("zh", "中文(普通话)", "zh-CN" ,"中文(普通话)", "Yunxi", "zh-CN-YunxiNeural", "Yunxi", "常规，支持讲话风格", "常规，支持讲话风格", "assistant,cheerful,sad,angry,fearful,disgruntled,serious,depressed,embarrassed", 1));
                    // This list holds a single code and no comma. Any splitting of the style field
                    // has to handle a one-element list as well as the empty string used by most
                    // rows.
                    speakers.add(new VoiceSpeaker("zh", "中文(普通话)", "zh-CN" ,"中文(普通话)", "Yunyang", "zh-CN-YunyangNeural", "Yunyang", "针对新闻阅读进行了优化，支持讲话风格", "针对新闻阅读进行了优化，支持讲话风格", "customerservice", 1));
                    speakers.add(new VoiceSpeaker("zh", "中文(普通话)", "zh-CN" ,"中文(普通话)", "Yunye", "zh-CN-YunyeNeural", "Yunye", "针对讲故事进行了优化，支持讲话风格", "针对讲故事进行了优化，支持讲话风格", "calm,cheerful,sad,angry,fearful,disgruntled,serious", 1));
                    // The Taiwanese variant has three voices with standard descriptions and no
                    // styles, in the same 2, 2, 1 order as the Cantonese group.
                    speakers.add(new VoiceSpeaker("zh", "中文(台湾)", "zh-TW" ,"中文(台湾)", "HsiaoChen", "zh-TW-HsiaoChenNeural", "HsiaoChen", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "中文(台湾)", "zh-TW" ,"中文(台湾)", "HsiaoYu", "zh-TW-HsiaoYuNeural", "HsiaoYu", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "中文(台湾)", "zh-TW" ,"中文(台湾)", "YunJhe", "zh-TW-YunJheNeural", "YunJhe", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "克罗地亚语", "hr-HR" ,"克罗地亚语", "Gabrijela", "hr-HR-GabrijelaNeural", "Gabrijela", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "克罗地亚语", "hr-HR" ,"克罗地亚语", "Srecko", "hr-HR-SreckoNeural", "Srecko", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "捷克语", "cs-CZ" ,"捷克语", "Vlasta", "cs-CZ-VlastaNeural", "Vlasta", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "捷克语", "cs-CZ" ,"捷克语", "Antonin", "cs-CZ-AntoninNeural", "Antonin", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "丹麦语", "da-DK" ,"丹麦语", "Christel", "da-DK-ChristelNeural", "Christel", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "丹麦语", "da-DK" ,"丹麦语", "Jeppe", "da-DK-JeppeNeural", "Jeppe", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "荷兰语(比利时)", "nl-BE" ,"荷兰语(比利时)", "Dena", "nl-BE-DenaNeural", "Dena", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "荷兰语(比利时)", "nl-BE" ,"荷兰语(比利时)", "Arnaud", "nl-BE-ArnaudNeural", "Arnaud", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "荷兰语(荷兰)", "nl-NL" ,"荷兰语(荷兰)", "Colette", "nl-NL-ColetteNeural", "Colette", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "荷兰语(荷兰)", "nl-NL" ,"荷兰语(荷兰)", "Fenna", "nl-NL-FennaNeural", "Fenna", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "荷兰语(荷兰)", "nl-NL" ,"荷兰语(荷兰)", "Maarten", "nl-NL-MaartenNeural", "Maarten", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(澳大利亚)", "en-AU" ,"英语(澳大利亚)", "Natasha", "en-AU-NatashaNeural", "Natasha", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(澳大利亚)", "en-AU" ,"英语(澳大利亚)", "William", "en-AU-WilliamNeural", "William", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(加拿大)", "en-CA" ,"英语(加拿大)", "Clara", "en-CA-ClaraNeural", "Clara", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(加拿大)", "en-CA" ,"英语(加拿大)", "Liam", "en-CA-LiamNeural", "Liam", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(香港)", "en-HK" ,"英语(香港)", "Yan", "en-HK-YanNeural", "Yan", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(香港)", "en-HK" ,"英语(香港)", "Sam", "en-HK-SamNeural", "Sam", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(印度)", "en-IN" ,"英语(印度)", "Neerja", "en-IN-NeerjaNeural", "Neerja", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(印度)", "en-IN" ,"英语(印度)", "Prabhat", "en-IN-PrabhatNeural", "Prabhat", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(爱尔兰)", "en-IE" ,"英语(爱尔兰)", "Emily", "en-IE-EmilyNeural", "Emily", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(爱尔兰)", "en-IE" ,"英语(爱尔兰)", "Connor", "en-IE-ConnorNeural", "Connor", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(肯尼亚)", "en-KE" ,"英语(肯尼亚)", "Asilia", "en-KE-AsiliaNeural", "Asilia", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(肯尼亚)", "en-KE" ,"英语(肯尼亚)", "Chilemba", "en-KE-ChilembaNeural", "Chilemba", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(新西兰)", "en-NZ" ,"英语(新西兰)", "Molly", "en-NZ-MollyNeural", "Molly", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(新西兰)", "en-NZ" ,"英语(新西兰)", "Mitchell", "en-NZ-MitchellNeural", "Mitchell", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(尼日利亚)", "en-NG" ,"英语(尼日利亚)", "Ezinne", "en-NG-EzinneNeural", "Ezinne", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(尼日利亚)", "en-NG" ,"英语(尼日利亚)", "Abeo", "en-NG-AbeoNeural", "Abeo", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(菲律宾)", "en-PH" ,"英语(菲律宾)", "Rosa", "en-PH-RosaNeural", "Rosa", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(菲律宾)", "en-PH" ,"英语(菲律宾)", "James", "en-PH-JamesNeural", "James", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(新加坡)", "en-SG" ,"英语(新加坡)", "Luna", "en-SG-LunaNeural", "Luna", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(新加坡)", "en-SG" ,"英语(新加坡)", "Wayne", "en-SG-WayneNeural", "Wayne", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(南非)", "en-ZA" ,"英语(南非)", "Leah", "en-ZA-LeahNeural", "Leah", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(南非)", "en-ZA" ,"英语(南非)", "Luke", "en-ZA-LukeNeural", "Luke", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(坦桑尼亚)", "en-TZ" ,"英语(坦桑尼亚)", "Imani", "en-TZ-ImaniNeural", "Imani", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(坦桑尼亚)", "en-TZ" ,"英语(坦桑尼亚)", "Elimu", "en-TZ-ElimuNeural", "Elimu", "常规", "常规", "", 1));
                    // This is a three-voice group (2, 2, 1) with standard descriptions and no
                    // styles.
                    speakers.add(new VoiceSpeaker("zh", "英语(英国)", "en-GB" ,"英语(英国)", "Libby", "en-GB-LibbyNeural", "Libby", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(英国)", "en-GB" ,"英语(英国)", "Sonia", "en-GB-SoniaNeural", "Sonia", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(英国)", "en-GB" ,"英语(英国)", "Ryan", "en-GB-RyanNeural", "Ryan", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Amber", "en-US-AmberNeural", "Amber", "常规", "常规", "", 2));
                    // Here the two description arguments are not identical: the first uses an
                    // ASCII comma and the second a full-width comma, so the two strings compare as
                    // different text. The style list uses hyphenated codes such as
                    // "newscast-formal". These match the hyphenated mood rows near the end of the
                    // mood list, not the underscore forms at its start.
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Aria", "en-US-AriaNeural", "Aria", "常规,支持讲话风格", "常规，支持讲话风格", "newscast-formal,newscast-casual,narration-professional,customerservice,chat,cheerful,empathetic", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Ashley", "en-US-AshleyNeural", "Ashley", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Cora", "en-US-CoraNeural", "Cora", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Elizabeth", "en-US-ElizabethNeural", "Elizabeth", "常规", "常规", "", 2));
                    // Both descriptions here use the ASCII comma. The four codes
                    // ("customerservice", "chat", "assistant", "newscast") all have mood rows with
                    // the same spelling.
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Jenny", "en-US-JennyNeural", "Jenny", "常规,支持讲话风格", "常规,支持讲话风格", "customerservice,chat,assistant,newscast", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Michelle", "en-US-MichelleNeural", "Michelle", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Monica", "en-US-MonicaNeural", "Monica", "常规", "常规", "", 2));
                    // This list holds three codes ("cheerful", "sad", "angry"), each of which also
                    // appears in Mandarin voices. The mood table stores each code once, so the
                    // same mood row serves voices in different languages.
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Sara", "en-US-SaraNeural", "Sara", "常规,支持讲话风格", "常规,支持讲话风格", "cheerful,sad,angry", 2));
                    // The description marks a child voice, and the style list is empty. The row
                    // ends in 2 and sits among the other 2 rows of this group.
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Ana", "en-US-AnaNeural", "Ana", "儿童语音", "儿童语音", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Brandon", "en-US-BrandonNeural", "Brandon", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Christopher", "en-US-ChristopherNeural", "Christopher", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Eric", "en-US-EricNeural", "Eric", "常规", "常规", "", 1));
                    // The single code "newscast" here corresponds to the mood row that reuses the
                    // label "一般新闻". That label is also given to the "newscast_casual" row, so two
                    // mood rows share one label but have different codes.
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Guy", "en-US-GuyNeural", "Guy", "常规,支持讲话风格", "常规,支持讲话风格", "newscast", 1));
                    speakers.add(new VoiceSpeaker("zh", "英语(美国)", "en-US" ,"英语(美国)", "Jacob", "en-US-JacobNeural", "Jacob", "常规", "常规", "", 1));
                    // Estonian starts a run of plain pairs (Estonian, Filipino), each with one 2
                    // row and one 1 row and no styles.
                    speakers.add(new VoiceSpeaker("zh", "爱沙尼亚语", "et-EE" ,"爱沙尼亚语", "Anu", "et-EE-AnuNeural", "Anu", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "爱沙尼亚语", "et-EE" ,"爱沙尼亚语", "Kert", "et-EE-KertNeural", "Kert", "常规", "常规", "", 1));
                    // The locale here uses a three-letter language part, "fil-PH", and the full id
                    // follows the same rule, giving "fil-PH-BlessicaNeural". Code that assumes a
                    // two-letter language prefix would not split this locale correctly.
                    speakers.add(new VoiceSpeaker("zh", "菲律宾语", "fil-PH" ,"菲律宾语", "Blessica", "fil-PH-BlessicaNeural", "Blessica", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "菲律宾语", "fil-PH" ,"菲律宾语", "Angelo", "fil-PH-AngeloNeural", "Angelo", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "芬兰语", "fi-FI" ,"芬兰语", "Noora", "fi-FI-NooraNeural", "Noora", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "芬兰语", "fi-FI" ,"芬兰语", "Selma", "fi-FI-SelmaNeural", "Selma", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "芬兰语", "fi-FI" ,"芬兰语", "Harri", "fi-FI-HarriNeural", "Harri", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "法语(比利时)", "fr-BE" ,"法语(比利时)", "Charline", "fr-BE-CharlineNeural", "Charline", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "法语(比利时)", "fr-BE" ,"法语(比利时)", "Gerard", "fr-BE-GerardNeural", "Gerard", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "法语(加拿大)", "fr-CA" ,"法语(加拿大)", "Sylvie", "fr-CA-SylvieNeural", "Sylvie", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "法语(加拿大)", "fr-CA" ,"法语(加拿大)", "Antoine", "fr-CA-AntoineNeural", "Antoine", "常规", "常规", "", 1));
                    // This Canadian French group has one 2 row followed by two 1 rows, the
                    // opposite split from the three-voice groups elsewhere. Consumers shouldn't
                    // expect a particular number of rows per value of the last argument.
                    speakers.add(new VoiceSpeaker("zh", "法语(加拿大)", "fr-CA" ,"法语(加拿大)", "Jean", "fr-CA-JeanNeural", "Jean", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "法语(法国)", "fr-FR" ,"法语(法国)", "Denise", "fr-FR-DeniseNeural", "Denise", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "法语(法国)", "fr-FR" ,"法语(法国)", "Henri", "fr-FR-HenriNeural", "Henri", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "法语(瑞士)", "fr-CH" ,"法语(瑞士)", "Ariane", "fr-CH-ArianeNeural", "Ariane", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "法语(瑞士)", "fr-CH" ,"法语(瑞士)", "Fabrice", "fr-CH-FabriceNeural", "Fabrice", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "加利西亚语(西班牙)", "gl-ES" ,"加利西亚语(西班牙)", "Sabela", "gl-ES-SabelaNeural", "Sabela", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "加利西亚语(西班牙)", "gl-ES" ,"加利西亚语(西班牙)", "Roi", "gl-ES-RoiNeural", "Roi", "常规", "常规", "", 1));
                    // German has Austrian, German and Swiss groups, each a plain pair with no
                    // styles.
                    speakers.add(new VoiceSpeaker("zh", "德语(奥地利)", "de-AT" ,"德语(奥地利)", "Ingrid", "de-AT-IngridNeural", "Ingrid", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "德语(奥地利)", "de-AT" ,"德语(奥地利)", "Jonas", "de-AT-JonasNeural", "Jonas", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "德语(德国)", "de-DE" ,"德语(德国)", "Katja", "de-DE-KatjaNeural", "Katja", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "德语(德国)", "de-DE" ,"德语(德国)", "Conrad", "de-DE-ConradNeural", "Conrad", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "德语(瑞士)", "de-CH" ,"德语(瑞士)", "Leni", "de-CH-LeniNeural", "Leni", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "德语(瑞士)", "de-CH" ,"德语(瑞士)", "Jan", "de-CH-JanNeural", "Jan", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "希腊语", "el-GR" ,"希腊语", "Athina", "el-GR-AthinaNeural", "Athina", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "希腊语", "el-GR" ,"希腊语", "Nestoras", "el-GR-NestorasNeural", "Nestoras", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "古吉拉特语(印度)", "gu-IN" ,"古吉拉特语(印度)", "Dhwani", "gu-IN-DhwaniNeural", "Dhwani", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "古吉拉特语(印度)", "gu-IN" ,"古吉拉特语(印度)", "Niranjan", "gu-IN-NiranjanNeural", "Niranjan", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "希伯来语(以色列)", "he-IL" ,"希伯来语(以色列)", "Hila", "he-IL-HilaNeural", "Hila", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "希伯来语(以色列)", "he-IL" ,"希伯来语(以色列)", "Avri", "he-IL-AvriNeural", "Avri", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "印地语(印度)", "hi-IN" ,"印地语(印度)", "Swara", "hi-IN-SwaraNeural", "Swara", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "印地语(印度)", "hi-IN" ,"印地语(印度)", "Madhur", "hi-IN-MadhurNeural", "Madhur", "常规", "常规", "", 1));
                    // From about here the labels often repeat the country in parentheses even when
                    // there is only one region, e.g. Hungarian (Hungary). This shows that the
                    // parenthesised part is free text and doesn't signal that other regions exist.
                    speakers.add(new VoiceSpeaker("zh", "匈牙利语(匈牙利)", "hu-HU" ,"匈牙利语(匈牙利)", "Noemi", "hu-HU-NoemiNeural", "Noemi", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "匈牙利语(匈牙利)", "hu-HU" ,"匈牙利语(匈牙利)", "Tamas", "hu-HU-TamasNeural", "Tamas", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "印度尼西亚语(印度尼西亚)", "id-ID" ,"印度尼西亚语(印度尼西亚)", "Gadis", "id-ID-GadisNeural", "Gadis", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "印度尼西亚语(印度尼西亚)", "id-ID" ,"印度尼西亚语(印度尼西亚)", "Ardi", "id-ID-ArdiNeural", "Ardi", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "爱尔兰语(爱尔兰)", "ga-IE" ,"爱尔兰语(爱尔兰)", "Orla", "ga-IE-OrlaNeural", "Orla", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "爱尔兰语(爱尔兰)", "ga-IE" ,"爱尔兰语(爱尔兰)", "Colm", "ga-IE-ColmNeural", "Colm", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "意大利语(意大利)", "it-IT" ,"意大利语(意大利)", "Elsa", "it-IT-ElsaNeural", "Elsa", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "意大利语(意大利)", "it-IT" ,"意大利语(意大利)", "Isabella", "it-IT-IsabellaNeural", "Isabella", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "意大利语(意大利)", "it-IT" ,"意大利语(意大利)", "Diego", "it-IT-DiegoNeural", "Diego", "常规", "常规", "", 1));
                    // The only Japanese voice with styles lists "cheerful,chat,customerservice".
                    // All three codes match mood rows exactly.
                    speakers.add(new VoiceSpeaker("zh", "日语", "ja-JP" ,"日语", "Nanami", "ja-JP-NanamiNeural", "Nanami", "常规,支持讲话风格", "常规,支持讲话风格", "cheerful,chat,customerservice", 2));
                    speakers.add(new VoiceSpeaker("zh", "日语", "ja-JP" ,"日语", "Keita", "ja-JP-KeitaNeural", "Keita", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "爪哇语(印度尼西亚)", "jv-ID" ,"爪哇语(印度尼西亚)", "Siti", "jv-ID-SitiNeural", "Siti", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "爪哇语(印度尼西亚)", "jv-ID" ,"爪哇语(印度尼西亚)", "Dimas", "jv-ID-DimasNeural", "Dimas", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "高棉语(柬埔寨)", "km-KH" ,"高棉语(柬埔寨)", "Sreymom", "km-KH-SreymomNeural", "Sreymom", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "高棉语(柬埔寨)", "km-KH" ,"高棉语(柬埔寨)", "Piseth", "km-KH-PisethNeural", "Piseth", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "韩语", "ko-KR" ,"韩语", "SunHi", "ko-KR-SunHiNeural", "SunHi", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "韩语", "ko-KR" ,"韩语", "InJoon", "ko-KR-InJoonNeural", "InJoon", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "拉脱维亚语", "lv-LV" ,"拉脱维亚语", "Everita", "lv-LV-EveritaNeural", "Everita", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "拉脱维亚语", "lv-LV" ,"拉脱维亚语", "Nils", "lv-LV-NilsNeural", "Nils", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "立陶宛语", "lt-LT" ,"立陶宛语", "Ona", "lt-LT-OnaNeural", "Ona", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "立陶宛语", "lt-LT" ,"立陶宛语", "Leonas", "lt-LT-LeonasNeural", "Leonas", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "马来语(马来西亚)", "ms-MY" ,"马来语(马来西亚)", "Yasmin", "ms-MY-YasminNeural", "Yasmin", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "马来语(马来西亚)", "ms-MY" ,"马来语(马来西亚)", "Osman", "ms-MY-OsmanNeural", "Osman", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "马耳他语", "mt-MT" ,"马耳他语", "Grace", "mt-MT-GraceNeural", "Grace", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "马耳他语", "mt-MT" ,"马耳他语", "Joseph", "mt-MT-JosephNeural", "Joseph", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "马拉地语(印度)", "mr-IN" ,"马拉地语(印度)", "Aarohi", "mr-IN-AarohiNeural", "Aarohi", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "马拉地语(印度)", "mr-IN" ,"马拉地语(印度)", "Manohar", "mr-IN-ManoharNeural", "Manohar", "常规", "常规", "", 1));
                    // Norwegian uses "nb-NO" and has three voices (2, 2, 1).
                    speakers.add(new VoiceSpeaker("zh", "挪威语", "nb-NO" ,"挪威语", "Iselin", "nb-NO-IselinNeural", "Iselin", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "挪威语", "nb-NO" ,"挪威语", "Pernille", "nb-NO-PernilleNeural", "Pernille", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "挪威语", "nb-NO" ,"挪威语", "Finn", "nb-NO-FinnNeural", "Finn", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "波斯语(伊朗)", "fa-IR" ,"波斯语(伊朗)", "Dilara", "fa-IR-DilaraNeural", "Dilara", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "波斯语(伊朗)", "fa-IR" ,"波斯语(伊朗)", "Farid", "fa-IR-FaridNeural", "Farid", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "波兰语(波兰)", "pl-PL" ,"波兰语(波兰)", "Agnieszka", "pl-PL-AgnieszkaNeural", "Agnieszka", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "波兰语(波兰)", "pl-PL" ,"波兰语(波兰)", "Zofia", "pl-PL-ZofiaNeural", "Zofia", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "波兰语(波兰)", "pl-PL" ,"波兰语(波兰)", "Marek", "pl-PL-MarekNeural", "Marek", "常规", "常规", "", 1));
                    // This style list holds only "calm", the single styled entry among the
                    // Portuguese rows.
                    speakers.add(new VoiceSpeaker("zh", "葡萄牙语(巴西)", "pt-BR" ,"葡萄牙语(巴西)", "Francisca", "pt-BR-FranciscaNeural", "Francisca", "常规,支持讲话风格", "常规,支持讲话风格", "calm", 2));
                    speakers.add(new VoiceSpeaker("zh", "葡萄牙语(巴西)", "pt-BR" ,"葡萄牙语(巴西)", "Antonio", "pt-BR-AntonioNeural", "Antonio", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "葡萄牙语(葡萄牙)", "pt-PT" ,"葡萄牙语(葡萄牙)", "Fernanda", "pt-PT-FernandaNeural", "Fernanda", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "葡萄牙语(葡萄牙)", "pt-PT" ,"葡萄牙语(葡萄牙)", "Raquel", "pt-PT-RaquelNeural", "Raquel", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "葡萄牙语(葡萄牙)", "pt-PT" ,"葡萄牙语(葡萄牙)", "Duarte", "pt-PT-DuarteNeural", "Duarte", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "罗马尼亚语(罗马尼亚)", "ro-RO" ,"罗马尼亚语(罗马尼亚)", "Alina", "ro-RO-AlinaNeural", "Alina", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "罗马尼亚语(罗马尼亚)", "ro-RO" ,"罗马尼亚语(罗马尼亚)", "Emil", "ro-RO-EmilNeural", "Emil", "常规", "常规", "", 1));
                    // Russian has three voices, and its label has no region in parentheses.
                    speakers.add(new VoiceSpeaker("zh", "俄语", "ru-RU" ,"俄语", "Dariya", "ru-RU-DariyaNeural", "Dariya", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "俄语", "ru-RU" ,"俄语", "Svetlana", "ru-RU-SvetlanaNeural", "Svetlana", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "俄语", "ru-RU" ,"俄语", "Dmitry", "ru-RU-DmitryNeural", "Dmitry", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "斯洛伐克语", "sk-SK" ,"斯洛伐克语", "Viktoria", "sk-SK-ViktoriaNeural", "Viktoria", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "斯洛伐克语", "sk-SK" ,"斯洛伐克语", "Lukas", "sk-SK-LukasNeural", "Lukas", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "斯洛文尼亚语", "sl-SI" ,"斯洛文尼亚语", "Petra", "sl-SI-PetraNeural", "Petra", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "斯洛文尼亚语", "sl-SI" ,"斯洛文尼亚语", "Rok", "sl-SI-RokNeural", "Rok", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "索马里语", "so-SO" ,"索马里语", "Ubax", "so-SO-UbaxNeural", "Ubax", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "索马里语", "so-SO" ,"索马里语", "Muuse", "so-SO-MuuseNeural", "Muuse", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(阿根廷)", "es-AR" ,"西班牙语(阿根廷)", "Elena", "es-AR-ElenaNeural", "Elena", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(阿根廷)", "es-AR" ,"西班牙语(阿根廷)", "Tomas", "es-AR-TomasNeural", "Tomas", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(玻利维亚)", "es-BO" ,"西班牙语(玻利维亚)", "Sofia", "es-BO-SofiaNeural", "Sofia", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(玻利维亚)", "es-BO" ,"西班牙语(玻利维亚)", "Marcelo", "es-BO-MarceloNeural", "Marcelo", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(智利)", "es-CL" ,"西班牙语(智利)", "Catalina", "es-CL-CatalinaNeural", "Catalina", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(智利)", "es-CL" ,"西班牙语(智利)", "Lorenzo", "es-CL-LorenzoNeural", "Lorenzo", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(哥伦比亚)", "es-CO" ,"西班牙语(哥伦比亚)", "Salome", "es-CO-SalomeNeural", "Salome", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(哥伦比亚)", "es-CO" ,"西班牙语(哥伦比亚)", "Gonzalo", "es-CO-GonzaloNeural", "Gonzalo", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(哥斯达黎加)", "es-CR" ,"西班牙语(哥斯达黎加)", "Maria", "es-CR-MariaNeural", "Maria", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(哥斯达黎加)", "es-CR" ,"西班牙语(哥斯达黎加)", "Juan", "es-CR-JuanNeural", "Juan", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(古巴)", "es-CU" ,"西班牙语(古巴)", "Belkys", "es-CU-BelkysNeural", "Belkys", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(古巴)", "es-CU" ,"西班牙语(古巴)", "Manuel", "es-CU-ManuelNeural", "Manuel", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(多米尼加共和国)", "es-DO" ,"西班牙语(多米尼加共和国)", "Ramona", "es-DO-RamonaNeural", "Ramona", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(多米尼加共和国)", "es-DO" ,"西班牙语(多米尼加共和国)", "Emilio", "es-DO-EmilioNeural", "Emilio", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(厄瓜多尔)", "es-EC" ,"西班牙语(厄瓜多尔)", "Andrea", "es-EC-AndreaNeural", "Andrea", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(厄瓜多尔)", "es-EC" ,"西班牙语(厄瓜多尔)", "Luis", "es-EC-LuisNeural", "Luis", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(萨尔瓦多)", "es-SV" ,"西班牙语(萨尔瓦多)", "Lorena", "es-SV-LorenaNeural", "Lorena", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(萨尔瓦多)", "es-SV" ,"西班牙语(萨尔瓦多)", "Rodrigo", "es-SV-RodrigoNeural", "Rodrigo", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(赤道几内亚)", "es-GQ" ,"西班牙语(赤道几内亚)", "Teresa", "es-GQ-TeresaNeural", "Teresa", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(赤道几内亚)", "es-GQ" ,"西班牙语(赤道几内亚)", "Javier", "es-GQ-JavierNeural", "Javier", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(危地马拉)", "es-GT" ,"西班牙语(危地马拉)", "Marta", "es-GT-MartaNeural", "Marta", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(危地马拉)", "es-GT" ,"西班牙语(危地马拉)", "Andres", "es-GT-AndresNeural", "Andres", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(洪都拉斯)", "es-HN" ,"西班牙语(洪都拉斯)", "Karla", "es-HN-KarlaNeural", "Karla", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(洪都拉斯)", "es-HN" ,"西班牙语(洪都拉斯)", "Carlos", "es-HN-CarlosNeural", "Carlos", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(墨西哥)", "es-MX" ,"西班牙语(墨西哥)", "Dalia", "es-MX-DaliaNeural", "Dalia", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(墨西哥)", "es-MX" ,"西班牙语(墨西哥)", "Jorge", "es-MX-JorgeNeural", "Jorge", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(尼加拉瓜)", "es-NI" ,"西班牙语(尼加拉瓜)", "Yolanda", "es-NI-YolandaNeural", "Yolanda", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(尼加拉瓜)", "es-NI" ,"西班牙语(尼加拉瓜)", "Federico", "es-NI-FedericoNeural", "Federico", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(巴拿马)", "es-PA" ,"西班牙语(巴拿马)", "Margarita", "es-PA-MargaritaNeural", "Margarita", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(巴拿马)", "es-PA" ,"西班牙语(巴拿马)", "Roberto", "es-PA-RobertoNeural", "Roberto", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(巴拉圭)", "es-PY" ,"西班牙语(巴拉圭)", "Tania", "es-PY-TaniaNeural", "Tania", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(巴拉圭)", "es-PY" ,"西班牙语(巴拉圭)", "Mario", "es-PY-MarioNeural", "Mario", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(秘鲁)", "es-PE" ,"西班牙语(秘鲁)", "Camila", "es-PE-CamilaNeural", "Camila", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(秘鲁)", "es-PE" ,"西班牙语(秘鲁)", "Alex", "es-PE-AlexNeural", "Alex", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(波多黎各)", "es-PR" ,"西班牙语(波多黎各)", "Karina", "es-PR-KarinaNeural", "Karina", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(波多黎各)", "es-PR" ,"西班牙语(波多黎各)", "Victor", "es-PR-VictorNeural", "Victor", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(西班牙)", "es-ES" ,"西班牙语(西班牙)", "Elvira", "es-ES-ElviraNeural", "Elvira", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(西班牙)", "es-ES" ,"西班牙语(西班牙)", "Alvaro", "es-ES-AlvaroNeural", "Alvaro", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(乌拉圭)", "es-UY" ,"西班牙语(乌拉圭)", "Valentina", "es-UY-ValentinaNeural", "Valentina", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(乌拉圭)", "es-UY" ,"西班牙语(乌拉圭)", "Mateo", "es-UY-MateoNeural", "Mateo", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(美国)", "es-US" ,"西班牙语(美国)", "Paloma", "es-US-PalomaNeural", "Paloma", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(美国)", "es-US" ,"西班牙语(美国)", "Alonso", "es-US-AlonsoNeural", "Alonso", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(委内瑞拉)", "es-VE" ,"西班牙语(委内瑞拉)", "Paola", "es-VE-PaolaNeural", "Paola", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "西班牙语(委内瑞拉)", "es-VE" ,"西班牙语(委内瑞拉)", "Sebastian", "es-VE-SebastianNeural", "Sebastian", "常规", "常规", "", 1));
                    // Sundanese and Swahili follow. Swahili has two regional groups, Kenya and
                    // Tanzania, each with its own locale code.
                    speakers.add(new VoiceSpeaker("zh", "巽他语(印度尼西亚)", "su-ID" ,"巽他语(印度尼西亚)", "Tuti", "su-ID-TutiNeural", "Tuti", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "巽他语(印度尼西亚)", "su-ID" ,"巽他语(印度尼西亚)", "Jajang", "su-ID-JajangNeural", "Jajang", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "斯瓦希里语(肯尼亚)", "sw-KE" ,"斯瓦希里语(肯尼亚)", "Zuri", "sw-KE-ZuriNeural", "Zuri", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "斯瓦希里语(肯尼亚)", "sw-KE" ,"斯瓦希里语(肯尼亚)", "Rafiki", "sw-KE-RafikiNeural", "Rafiki", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "斯瓦希里语(坦桑尼亚)", "sw-TZ" ,"斯瓦希里语(坦桑尼亚)", "Rehema", "sw-TZ-RehemaNeural", "Rehema", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "斯瓦希里语(坦桑尼亚)", "sw-TZ" ,"斯瓦希里语(坦桑尼亚)", "Daudi", "sw-TZ-DaudiNeural", "Daudi", "常规", "常规", "", 1));
                    // Swedish has three voices (2, 2, 1) and a label with no region.
                    speakers.add(new VoiceSpeaker("zh", "瑞典语", "sv-SE" ,"瑞典语", "Hillevi", "sv-SE-HilleviNeural", "Hillevi", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "瑞典语", "sv-SE" ,"瑞典语", "Sofie", "sv-SE-SofieNeural", "Sofie", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "瑞典语", "sv-SE" ,"瑞典语", "Mattias", "sv-SE-MattiasNeural", "Mattias", "常规", "常规", "", 1));
                    // Tamil appears under three regions (India, Singapore and Sri Lanka), each as
                    // a plain pair with its own locale code.
                    speakers.add(new VoiceSpeaker("zh", "泰米尔语(印度)", "ta-IN" ,"泰米尔语(印度)", "Pallavi", "ta-IN-PallaviNeural", "Pallavi", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "泰米尔语(印度)", "ta-IN" ,"泰米尔语(印度)", "Valluvar", "ta-IN-ValluvarNeural", "Valluvar", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "泰米尔语(新加坡)", "ta-SG" ,"泰米尔语(新加坡)", "Venba", "ta-SG-VenbaNeural", "Venba", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "泰米尔语(新加坡)", "ta-SG" ,"泰米尔语(新加坡)", "Anbu", "ta-SG-AnbuNeural", "Anbu", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "泰米尔语(斯里兰卡)", "ta-LK" ,"泰米尔语(斯里兰卡)", "Saranya", "ta-LK-SaranyaNeural", "Saranya", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "泰米尔语(斯里兰卡)", "ta-LK" ,"泰米尔语(斯里兰卡)", "Kumar", "ta-LK-KumarNeural", "Kumar", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "泰卢固语(印度)", "te-IN" ,"泰卢固语(印度)", "Shruti", "te-IN-ShrutiNeural", "Shruti", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "泰卢固语(印度)", "te-IN" ,"泰卢固语(印度)", "Mohan", "te-IN-MohanNeural", "Mohan", "常规", "常规", "", 1));
                    // Thai is the last of the three-voice groups (2, 2, 1).
                    speakers.add(new VoiceSpeaker("zh", "泰语(泰国)", "th-TH" ,"泰语(泰国)", "Achara", "th-TH-AcharaNeural", "Achara", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "泰语(泰国)", "th-TH" ,"泰语(泰国)", "Premwadee", "th-TH-PremwadeeNeural", "Premwadee", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "泰语(泰国)", "th-TH" ,"泰语(泰国)", "Niwat", "th-TH-NiwatNeural", "Niwat", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "土耳其语(土耳其)", "tr-TR" ,"土耳其语(土耳其)", "Emel", "tr-TR-EmelNeural", "Emel", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "土耳其语(土耳其)", "tr-TR" ,"土耳其语(土耳其)", "Ahmet", "tr-TR-AhmetNeural", "Ahmet", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "乌克兰语(乌克兰)", "uk-UA" ,"乌克兰语(乌克兰)", "Polina", "uk-UA-PolinaNeural", "Polina", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "乌克兰语(乌克兰)", "uk-UA" ,"乌克兰语(乌克兰)", "Ostap", "uk-UA-OstapNeural", "Ostap", "常规", "常规", "", 1));
                    // Urdu has two regional groups, India and Pakistan.
                    speakers.add(new VoiceSpeaker("zh", "乌尔都语(印度)", "ur-IN" ,"乌尔都语(印度)", "Gul", "ur-IN-GulNeural", "Gul", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "乌尔都语(印度)", "ur-IN" ,"乌尔都语(印度)", "Salman", "ur-IN-SalmanNeural", "Salman", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "乌尔都语(巴基斯坦)", "ur-PK" ,"乌尔都语(巴基斯坦)", "Uzma", "ur-PK-UzmaNeural", "Uzma", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "乌尔都语(巴基斯坦)", "ur-PK" ,"乌尔都语(巴基斯坦)", "Asad", "ur-PK-AsadNeural", "Asad", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "乌兹别克语(乌兹别克斯坦)", "uz-UZ" ,"乌兹别克语(乌兹别克斯坦)", "Madina", "uz-UZ-MadinaNeural", "Madina", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "乌兹别克语(乌兹别克斯坦)", "uz-UZ" ,"乌兹别克语(乌兹别克斯坦)", "Sardor", "uz-UZ-SardorNeural", "Sardor", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "越南语", "vi-VN" ,"越南语", "HoaiMy", "vi-VN-HoaiMyNeural", "HoaiMy", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "越南语", "vi-VN" ,"越南语", "NamMinh", "vi-VN-NamMinhNeural", "NamMinh", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "威尔士语(英国)", "cy-GB" ,"威尔士语(英国)", "Nia", "cy-GB-NiaNeural", "Nia", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "威尔士语(英国)", "cy-GB" ,"威尔士语(英国)", "Aled", "cy-GB-AledNeural", "Aled", "常规", "常规", "", 1));
                    speakers.add(new VoiceSpeaker("zh", "祖鲁语(南非)", "zu-ZA" ,"祖鲁语(南非)", "Thando", "zu-ZA-ThandoNeural", "Thando", "常规", "常规", "", 2));
                    speakers.add(new VoiceSpeaker("zh", "祖鲁语(南非)", "zu-ZA" ,"祖鲁语(南非)", "Themba", "zu-ZA-ThembaNeural", "Themba", "常规", "常规", "", 1));
                    // All voice rows are written in one LitePal saveAll call. If the thread ends
                    // before this line, the table stays empty and the count check lets the next
                    // init call try again.
                    LitePal.saveAll(speakers);
                }
                // Checked separately from the voice table, so moods are seeded on any run where
                // their table is empty, whether or not voices were written in this pass. The same
                // rule applies: any existing row stops the whole block.
                if(LitePal.count(SpeakerMood.class) == 0){
                    // Holds the mood rows in memory so they can be written together with one
                    // saveAll call.
                    List<SpeakerMood> speakerMoods = new ArrayList<>();
                    // Read once and stamped onto every mood row. So the moods carry whatever
                    // system language was active when the table was first seeded, even though
                    // every label below is in Chinese, and they are not updated if the system
                    // language changes later.
                    String lang = Utils.getSystemLanguage();
                    // Argument layout: the captured system language, a Chinese label, a style
                    // code, and the same label again. In every row the second and fourth arguments
                    // are identical. The underscore codes in this row and the next two
                    // ("newscast_formal", "newscast_casual", "narration_professional") appear in
                    // no voice's style list above.
                    speakerMoods.add(new SpeakerMood(lang, "权威新闻", "newscast_formal", "权威新闻"));
                    speakerMoods.add(new SpeakerMood(lang, "一般新闻", "newscast_casual", "一般新闻"));
                    speakerMoods.add(new SpeakerMood(lang, "客观", "narration_professional", "客观"));
                    speakerMoods.add(new SpeakerMood(lang, "热情", "customerservice", "热情"));
                    speakerMoods.add(new SpeakerMood(lang, "随意", "chat", "随意"));
                    speakerMoods.add(new SpeakerMood(lang, "愉快", "cheerful", "愉快"));
                    speakerMoods.add(new SpeakerMood(lang, "关心", "empathetic", "关心"));
                    speakerMoods.add(new SpeakerMood(lang, "轻松", "assistant", "轻松"));
                    // This row shares its label with the "newscast_casual" row above but has a
                    // different code. A lookup by label alone could return either row, while a
                    // lookup by code gives a single match.
                    speakerMoods.add(new SpeakerMood(lang, "一般新闻", "newscast", "一般新闻"));
                    speakerMoods.add(new SpeakerMood(lang, "悲伤", "sad", "悲伤"));
                    speakerMoods.add(new SpeakerMood(lang, "生气", "angry", "生气"));
                    speakerMoods.add(new SpeakerMood(lang, "冷静", "calm", "冷静"));
                    speakerMoods.add(new SpeakerMood(lang, "恐惧", "fearful", "恐惧"));
                    speakerMoods.add(new SpeakerMood(lang, "抱怨", "disgruntled", "抱怨"));
                    speakerMoods.add(new SpeakerMood(lang, "严肃", "serious", "严肃"));
                    speakerMoods.add(new SpeakerMood(lang, "亲切", "affectionate", "亲切"));
                    speakerMoods.add(new SpeakerMood(lang, "礼貌", "gentle", "礼貌"));
                    // "lyrical" is the code used by only one Mandarin voice.
                    speakerMoods.add(new SpeakerMood(lang, "优美", "lyrical", "优美"));
                    speakerMoods.add(new SpeakerMood(lang, "沮丧", "depressed", "沮丧"));
                    speakerMoods.add(new SpeakerMood(lang, "犹豫", "embarrassed", "犹豫"));
                    speakerMoods.add(new SpeakerMood(lang, "随意阅读", "newscast-casual", "随意阅读"));
                    speakerMoods.add(new SpeakerMood(lang, "正式新闻", "newscast-formal", "正式新闻"));
                    speakerMoods.add(new SpeakerMood(lang, "专业旁白", "narration-professional", "专业旁白"));
                    // Writes the 23 mood rows with one saveAll call, which ends the thread's work.
                    // The voice and mood tables are not written in one transaction, so one can be
                    // seeded while the other stays empty if this thread ends between the two
                    // saves.
                    LitePal.saveAll(speakerMoods);
                }
            }
        }).start();
    }
}
