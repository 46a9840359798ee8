/*
 * Routes one call to one of three composable functions, passing the captured flag and the captured
 * object cast to the type each target needs. caseId 0 takes a String label and 1 a ColorState. Any
 * other value takes a Function0 and expects a LazyScope instead of a BoxScope as its first
 * argument.
 */
package unnamed;

import live.value19.bobox.ui.HomeScreenKt;
import live.value19.bobox.ui.player.CustomPlayerKt;

public final class PlayerContentLambda implements ComposeFunction2 {
    public final int caseId;
    public final boolean flag;
    public final Object captured;

    public PlayerContentLambda(int caseId, Object captured, boolean flag) {
        this.caseId = caseId;
        this.flag = flag;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int caseId = this.caseId;
        Object captured = this.captured;
        boolean flag = this.flag;
        switch (caseId) {
            case 0:
                return CustomPlayerKt.labelContent(flag, (String) captured, (BoxScope) p1, (Composer) p2, (Integer) p3);
            case 1:
                return HomeScreenKt.stateContent(flag, (ColorState) captured, (BoxScope) p1, (Composer) p2, (Integer) p3);
            default:
                return HomeScreenKt.actionItems(flag, (Function0) captured, (LazyScope) p1, (Composer) p2, (Integer) p3);
        }
    }
}
