/*
 * Writes one bounds rectangle into both the editor bounds and the handwriting bounds of a
 * CursorAnchorInfo builder, and returns what setEditorBoundsInfo returns.
 */
package unnamed;

import android.view.inputmethod.CursorAnchorInfo;

public abstract class CursorAnchorInfoUtils {
    public static final CursorAnchorInfo.Builder applyEditorBounds(CursorAnchorInfo.Builder builder, BoundsRect rect) {
        return builder.setEditorBoundsInfo(EditorBoundsInfoFactory.newBuilder().setEditorBounds(RectConversions.toRectF(rect)).setHandwritingBounds(RectConversions.toRectF(rect)).build());
    }
}
