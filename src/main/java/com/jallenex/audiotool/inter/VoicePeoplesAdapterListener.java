/*
 * Callback contract for reacting when a single voice entry is clicked.
 */
package com.jallenex.audiotool.inter;

import com.jallenex.audiotool.adapter.entity.VoicePeople;

public interface VoicePeoplesAdapterListener {
    void onItemClick(VoicePeople voicePeople);
}
