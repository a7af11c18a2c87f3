/*
 * Actions of a home-list row, each handed the Audio of that row; only export also gets the row
 * position.
 */
package com.jallenex.audiotool.inter;

import com.jallenex.audiotool.dao.Audio;

/**
 * 首页列表行上的操作
 */
public interface IndexRecyclerAdapterListener {
    void onClipClicked(Audio model);

    void onTxtClicked(Audio model);

    void onExportClicked(Audio model, int position);

    void onDeleteClicked(Audio model);

    void onCheckedClicked(Audio model);
}
