// Stand-in for the analytics SDK the app links, which no registry serves (written from its callers in this tree).
package sdk.pendo.io.util;

import android.graphics.Rect;
import android.view.View;

/** View visibility checks used when building screen ids. */
public final class ViewStateHelper {
    private ViewStateHelper() {
    }

    /**
     * True when the view is shown (it and its ancestors are VISIBLE and it is attached) and at least
     * minVisiblePercent percent of its area lies on screen. A null or zero-sized view is not visible.
     */
    public static boolean isViewVisible(View view, int minVisiblePercent) {
        if (view == null || !view.isShown()) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long visibleArea = (long) visible.width() * visible.height();
        return visibleArea * 100 >= area * minVisiblePercent;
    }

    /** Whether the current root view belongs to a dialog and/or a panel. */
    public static final class TypeInfo {
        private final boolean dialog;
        private final boolean panel;

        public TypeInfo(boolean dialog, boolean panel) {
            this.dialog = dialog;
            this.panel = panel;
        }

        public boolean isDialog() {
            return dialog;
        }

        public boolean isPanel() {
            return panel;
        }
    }
}
