/*
 * Turns one of two composable content functions into a three-argument function object. It captures
 * a flag, a Context, a list and five State values so it can be passed where a (BoxScope, Composer,
 * Integer) lambda is expected. caseId 0 calls itemsSection and every other value calls
 * itemsOverlay. Both get the same captured arguments plus the scope, composer and integer of the
 * call.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import live.value19.bobox.ui.HomeScreenKt;

public final class HomeScreenContentLambda implements ComposeFunction2 {
    public final int caseId;
    public final boolean flag;
    public final Context context;
    public final List items;
    public final State firstState;
    public final State secondState;
    public final State thirdState;
    public final State fourthState;
    public final State fifthState;

    public HomeScreenContentLambda(boolean flag, Context context, List items, State firstState, State secondState, State thirdState, State fourthState, State fifthState, int caseId) {
        this.caseId = caseId;
        this.flag = flag;
        this.context = context;
        this.items = items;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Both branches cast p1 to BoxScope and unbox p3 as Integer, so a wrong first argument or
        // a null or non-Integer third argument throws before any target is called.
        switch (this.caseId) {
            case 0:
                {
                    BoxScope scope = (BoxScope) p1;
                    Composer composer = (Composer) p2;
                    int intValue = (Integer) p3;
                    return HomeScreenKt.itemsSection(flag, context, items, firstState, secondState, thirdState, fourthState, fifthState, scope, composer, intValue);
                }
            default:
                {
                    BoxScope scope = (BoxScope) p1;
                    Composer composer = (Composer) p2;
                    int intValue = (Integer) p3;
                    return HomeScreenKt.itemsOverlay(flag, context, items, firstState, secondState, thirdState, fourthState, fifthState, scope, composer, intValue);
                }
        }
    }
}
