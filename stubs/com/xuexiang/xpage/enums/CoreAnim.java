// Stand-in for XPage (com.xuexiang:xpage): page transition kinds. Here only recorded with the page;
// no animation is played.
package com.xuexiang.xpage.enums;

public enum CoreAnim {
    none,
    slide
}
