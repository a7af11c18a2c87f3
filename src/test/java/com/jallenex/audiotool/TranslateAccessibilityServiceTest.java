/*
 * Builds a node tree on the shadow's active window, sends window events to the service and checks
 * the WinText rows it stores under Constants.Win_GUID. The first scan must keep only visible,
 * non-blank text, trimmed and with its screen bounds. The second scan must change the window id
 * and drop the earlier rows.
 */
package com.jallenex.audiotool;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.jallenex.audiotool.dao.WinText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityService;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TranslateAccessibilityServiceTest {

    @Test
    public void eachScanKeepsTheVisibleTextOfTheActiveWindowOnly() {
        TranslateAccessibilityService service = Robolectric.setupService(TranslateAccessibilityService.class);
        ShadowAccessibilityService shadow = Shadow.extract(service);

        // The list node has no text, so it yields no row, yet its children are still scanned.
        AccessibilityNodeInfo list = node(null, new Rect(0, 100, 400, 300), true);
        add(list, node("  First row  ", new Rect(0, 100, 400, 150), true));
        add(list, node("Hidden row", new Rect(0, 150, 400, 200), false));
        // A single space is blank after trimming, so this row is skipped like the hidden one.
        add(list, node(" ", new Rect(0, 200, 400, 250), true));
        AccessibilityNodeInfo root = node("Title", new Rect(0, 0, 400, 60), true);
        add(root, list);
        shadow.setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        String firstWindow = Constants.Win_GUID;

        // Ordered by id, the root's row comes before its descendant's row.
        List<WinText> rows = LitePal.where("winGuid = ?", firstWindow).order("id").find(WinText.class);
        assertEquals(2, rows.size());
        assertEquals("Title", rows.get(0).getFormText());
        assertEquals("First row", rows.get(1).getFormText());
        // Rect(0, 100, 400, 150) gives top 100, width 400 - 0 = 400 and height 150 - 100 = 50.
        assertEquals(100, rows.get(1).getTop());
        assertEquals(400, rows.get(1).getWidth());
        assertEquals(50, rows.get(1).getHeight());

        shadow.setRootInActiveWindow(node("Another screen", new Rect(10, 10, 200, 40), true));
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        assertNotEquals(firstWindow, Constants.Win_GUID);
        // A count of 1 over the whole table shows that the first window's rows were deleted, not
        // merely left under the old id.
        assertEquals(1, LitePal.count(WinText.class));
        assertEquals("Another screen", LitePal.where("winGuid = ?", Constants.Win_GUID).findFirst(WinText.class).getFormText());
    }

    private static AccessibilityNodeInfo node(String text, Rect bounds, boolean visible) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setBoundsInScreen(bounds);
        node.setVisibleToUser(visible);
        return node;
    }

    /**
     * Links the child through the shadow so that the service can walk from the parent to the
     * child.
     */
    private static void add(AccessibilityNodeInfo parent, AccessibilityNodeInfo child) {
        ((ShadowAccessibilityNodeInfo) Shadow.extract(parent)).addChild(child);
    }
}
