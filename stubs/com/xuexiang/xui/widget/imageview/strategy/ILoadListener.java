// Stand-in for XUI (com.xuexiang.xui): the result of an image load.
package com.xuexiang.xui.widget.imageview.strategy;

public interface ILoadListener {
    void onLoadSuccess();

    void onLoadFailed(Throwable error);
}
