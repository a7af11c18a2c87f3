/*
 * Enumerates seven page entries, each holding a position equal to its declaration index, with
 * static helpers to look an entry up by index, count the entries and list their names.
 */
package com.jallenex.audiotool.adapter.base;

public enum MultiPage {

    中英混合(0),
    中文(1),
    英语(2),
    粤英混合(3),
    日语(4),
    印尼语(5),
    马来语(6);


    private final int position;

    private MultiPage(int position) {
        this.position = position;
    }

    //静态工厂方法  通过position获取对应的枚举的类型
    public static MultiPage getPage(int position) {
        // Indexes by declaration order, not by the position field. The two agree because the
        // positions run 0 to 6 in order; an index outside that range throws
        // ArrayIndexOutOfBoundsException.
        return values()[position];
    }

    //静态工厂方法  获取枚举的数量
    public static int size() {
        return values().length;
    }


    //静态工厂方法  获取枚举名称数组
    public static String[] getPageNames() {
        MultiPage[] multiPages = values();
        String[] names = new String[multiPages.length];
        for (int i = 0; i < multiPages.length; i++) {
            names[i] = multiPages[i].name();
        }
        return names;
    }

    public int getPosition() {
        return position;
    }

}
