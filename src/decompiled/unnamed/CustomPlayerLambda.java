/*
 * Acts as a no-argument click action that hands the held PlayerState to one of three
 * CustomPlayerKt functions, chosen by mode.
 */
package unnamed;

import live.value19.bobox.ui.player.CustomPlayerKt;

public final class CustomPlayerLambda
    implements ClickAction
{
    public final int mode;
    public final PlayerState state;

    public CustomPlayerLambda(PlayerState playerstate, int i)
    {
        mode = i;
        state = playerstate;
    }

    @Override
    public final Object invoke()
    {
        switch(mode)
        {
        case 0:
            return CustomPlayerKt.playerActionLambda(state);
        case 1:
            return CustomPlayerKt.playerControlLambda(state);
        // Any mode other than 0 or 1 ends up here.
        default:
            return CustomPlayerKt.playerOverlayLambda(state);
        }
    }
}
