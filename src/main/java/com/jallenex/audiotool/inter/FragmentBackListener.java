/*
 * One hook through which a page can consume a key before its activity does.
 */
package com.jallenex.audiotool.inter;

import android.view.KeyEvent;

/**
 * A page that wants the key events of its activity (BaseActivity routes the back key here).
 * Returns true when the page has handled the key.
 */
public interface FragmentBackListener {
    boolean onBack(int keyCode, KeyEvent event);
}
