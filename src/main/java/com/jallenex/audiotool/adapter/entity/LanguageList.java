/*
 * Keeps a fixed catalogue of FlyLanguage entries, built once in the static initializer, and offers
 * three read paths over it: the raw list, one label per entry, and a lookup by language code and
 * accent. Every method walks the list in insertion order, so positions in getAllListLanguage
 * results line up with positions in getAllList. The list object itself is shared and handed out
 * directly, so a caller that changes it changes what later lookups see.
 */
package com.jallenex.audiotool.adapter.entity;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LanguageList {
    /**
     * Class-wide list whose insertion order defines the order of everything this class returns.
     */
    static List<FlyLanguage> languageList = new ArrayList<>();

    static {
        // The first four entries share language code zh_cn and differ only by accent, so getItem
        // needs both values to tell them apart; the other entries use accent mandarin.
        languageList.add(new FlyLanguage("中文", "zh_cn", "mandarin","普通话"));
        languageList.add(new FlyLanguage("彝语", "zh_cn", "yinese","彝族语"));
        languageList.add(new FlyLanguage("广东话", "zh_cn", "cantonese","广东话"));
        languageList.add(new FlyLanguage("四川话", "zh_cn", "lmz","四川话"));
        languageList.add(new FlyLanguage("English", "en_us", "mandarin","英文"));
        languageList.add(new FlyLanguage("Français", "fr_fr", "mandarin","法语"));
        languageList.add(new FlyLanguage("日本語", "ja_jp", "mandarin","日语"));
        languageList.add(new FlyLanguage("Deutsch", "de_DE", "mandarin","德语"));
        languageList.add(new FlyLanguage("русский язык", "ru-ru", "mandarin","俄语"));
        languageList.add(new FlyLanguage("Español", "es_es", "mandarin","西班牙语"));
        languageList.add(new FlyLanguage("Português", "pt_PT", "mandarin","葡萄牙语"));
        languageList.add(new FlyLanguage("Italiano", "it_IT", "mandarin","意大利语"));
        languageList.add(new FlyLanguage("한국어.", "ko_kr", "mandarin","韩语"));
        languageList.add(new FlyLanguage("ภาษาไทย", "th_TH", "mandarin","泰语"));
        languageList.add(new FlyLanguage("हिंदीName", "hi_in", "mandarin","印地语"));
        languageList.add(new FlyLanguage("Nederlands", "nl_NL", "mandarin","荷兰语"));
        languageList.add(new FlyLanguage("Ελληνικά", "el_GR", "mandarin","希腊语"));
        languageList.add(new FlyLanguage("Malay", "ms_MY", "mandarin","马来语"));
        languageList.add(new FlyLanguage("Česko", "cs_CZ", "mandarin","捷克语"));
        languageList.add(new FlyLanguage("தாமில்", "ta_in", "mandarin","泰米尔语"));
        languageList.add(new FlyLanguage("بالعربية", "ar_il", "mandarin","阿拉伯语"));
        languageList.add(new FlyLanguage("Dansk", "da_DK", "mandarin","丹麦语"));
        languageList.add(new FlyLanguage("norsk", "nb_NO", "mandarin","挪威语"));
        languageList.add(new FlyLanguage("Slovenščina", "sl_si", "mandarin","斯洛文尼亚语"));
        languageList.add(new FlyLanguage("Polski", "pl_pl", "mandarin","波兰语"));
        languageList.add(new FlyLanguage("Slovenská", "sk_sk", "mandarin","斯洛伐克语"));
        languageList.add(new FlyLanguage("Catalan", "ca_es", "mandarin","加泰罗尼亚语"));
        languageList.add(new FlyLanguage("Suomi", "fi_fi", "mandarin","芬兰语"));
        languageList.add(new FlyLanguage("ກະຣຸນາ", "lo_LA", "mandarin","老挝语"));
        languageList.add(new FlyLanguage("Svenska", "sv_SE", "mandarin","瑞典语"));
        languageList.add(new FlyLanguage("Türkçe", "tr_TR", "mandarin","土耳其语"));
        languageList.add(new FlyLanguage("Hrvatska", "hr_hr", "mandarin","克罗地亚语"));
        languageList.add(new FlyLanguage("roman", "ro_ro", "mandarin","罗马尼亚语"));
        languageList.add(new FlyLanguage("Български", "bg_bg", "mandarin","保加利亚语"));
        languageList.add(new FlyLanguage("ជនជាតិខ្មែរ", "km_KH", "mandarin","高棉语"));
        languageList.add(new FlyLanguage("MagyarName", "hu_hu", "mandarin","匈牙利语"));
        languageList.add(new FlyLanguage("ÍslandName", "is_IS", "mandarin","冰岛语"));
        languageList.add(new FlyLanguage("УкраїнськаName", "uk_UA", "mandarin","乌克兰语"));
        languageList.add(new FlyLanguage("Vietnamita", "vi_VN", "mandarin","越南语"));
        languageList.add(new FlyLanguage("היברית", "he_il", "mandarin","希伯来语"));
    }

    /**
     * Returns the shared list itself, not a copy, so additions or removals by the caller affect
     * every later call.
     */
    public static List<FlyLanguage> getAllList() {
        return languageList;
    }

    /**
     * Type 1 yields the Chinese labels and type 2 the display names; any other value yields an
     * empty list rather than null. Example: type 1 starts with 普通话, type 2 with 中文, both at index
     * 0.
     */
    public static List<String> getAllListLanguage(int type) {
        List<String> list = new ArrayList<>();
        for (FlyLanguage language : languageList) {
            if (type == 1) {
                list.add(language.getCnname());
            } else if (type == 2) {
                list.add(language.getName());
            }
        }
        return list;
    }


    /**
     * Returns the first entry whose language and accent both equal the arguments exactly, case
     * included, or null when none match. Example: en_us with mandarin returns the English entry,
     * while en_US with mandarin returns null.
     */
    public static FlyLanguage getItem(String language, String accent) {
        // Streams need API level 24; older devices take the plain loop, which yields the same
        // first match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<FlyLanguage> items = languageList.stream().filter(
                    item -> item.getLanguage().equals(language) && item.getAccent().equals(accent)
            ).collect(Collectors.toList());
            // The filter keeps every match, so with duplicates the earliest in list order wins, as
            // in the loop branch.
            if (items.size() > 0) {
                return items.get(0);
            }
        } else {
            for (FlyLanguage item : languageList) {
                if (item.getLanguage().equals(language) && item.getAccent().equals(accent)) {
                    return item;
                }
            }
        }
        return null;
    }
}
