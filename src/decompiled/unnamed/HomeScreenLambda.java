/*
 * Packs four composable entry points, each needing only the captured view model, into one function
 * object. caseId picks the one that runs when it is invoked with a scope, a Composer and an
 * integer. Cases 0 to 2 cast the first argument to ItemScope and the fallback casts it to
 * LazyScope, so each caseId must be paired with its scope type or the cast fails.
 */
package unnamed;

import live.value19.bobox.ui.HomeScreenKt;
import live.value19.bobox.ui.viewmodel.IptvViewModel;

public final class HomeScreenLambda implements ComposeFunction2 {
    public final int caseId;
    public final IptvViewModel viewModel;

    public HomeScreenLambda(IptvViewModel model, int caseId) {
        this.caseId = caseId;
        viewModel = model;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Any caseId other than 0, 1 or 2, including negative values, falls to the default branch
        // and calls viewModelItems.
        switch (this.caseId) {
            case 0:
                {
                    ItemScope scope = (ItemScope) p1;
                    Composer composer = (Composer) p2;
                    int intValue = (Integer) p3;
                    return HomeScreenKt.viewModelSection(viewModel, scope, composer, intValue);
                }
            case 1:
                {
                    ItemScope scope = (ItemScope) p1;
                    Composer composer = (Composer) p2;
                    int intValue = (Integer) p3;
                    return HomeScreenKt.viewModelOverlay(viewModel, scope, composer, intValue);
                }
            case 2:
                {
                    ItemScope scope = (ItemScope) p1;
                    Composer composer = (Composer) p2;
                    int intValue = (Integer) p3;
                    return HomeScreenKt.viewModelPanel(viewModel, scope, composer, intValue);
                }
            default:
                {
                    LazyScope scope = (LazyScope) p1;
                    Composer composer = (Composer) p2;
                    int intValue = (Integer) p3;
                    return HomeScreenKt.viewModelItems(viewModel, scope, composer, intValue);
                }
        }
    }
}
