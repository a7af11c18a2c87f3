// Stand-in for XUI (com.xuexiang.xui): a loading indicator with a message.
package com.xuexiang.xui.widget.progress.loading;

public interface IMessageLoader {
    void updateMessage(String message);

    void updateMessage(int messageId);

    void show();

    void dismiss();

    boolean isLoading();
}
