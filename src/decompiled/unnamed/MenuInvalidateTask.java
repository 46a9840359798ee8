/*
 * A Runnable bound to the main activity. Kind 0 asks the activity to rebuild its options menu; any
 * other kind runs the back-press action through ActivityActions.
 */
package unnamed;

import live.value19.bobox.MainActivity;

public final class MenuInvalidateTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MenuInvalidateTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.invalidateOptionsMenu();
                return;
            default:
                // Known failures once the activity state has been saved are ignored.
                try {
                    ActivityActions.onBackPressed(activity);
                    return;
                } catch (IllegalStateException e) {
                    // Only this exact message text is swallowed; any other IllegalStateException
                    // propagates to the caller of run().
                    if (!NullSafeEquals.areEqual(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e2) {
                    // The same rule applies to a NullPointerException: only this exact message
                    // about a missing fragment host handler is ignored.
                    if (!NullSafeEquals.areEqual(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e2;
                    }
                    return;
                }
        }
    }
}
