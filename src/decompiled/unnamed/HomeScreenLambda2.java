/*
 * Three-argument composable callback with two modes, set by the constructor used. Mode 0 passes
 * four states, the view model and an extra state, together with the incoming ContentScope,
 * Composer and int, to homeContent. Mode 1 passes the view model, a StreamEntity, a click action,
 * two color states and a state, together with a BoxScope, Composer and int, to streamOverlay. The
 * fields first and second hold different types in each mode.
 */
package unnamed;

import live.value19.bobox.data.db.StreamEntity;
import live.value19.bobox.ui.HomeScreenKt;
import live.value19.bobox.ui.viewmodel.IptvViewModel;

public final class HomeScreenLambda2
    implements ThreeArgFunction
{
    public final int mode;
    public final IptvViewModel viewModel;
    public final Object first;
    public final Object second;
    public final ColorState primaryState;
    public final ColorState secondaryState;
    public final State extraState;

    /**
     * The first two states are cast to ColorState here, so passing any other State type throws
     * ClassCastException at construction.
     */
    public HomeScreenLambda2(State state, State state1, State state2, State state3, IptvViewModel iptvviewmodel, State state4)
    {
        mode = 0;
        primaryState = (ColorState)state;
        secondaryState = (ColorState)state1;
        first = state2;
        second = state3;
        viewModel = iptvviewmodel;
        extraState = state4;
    }

    public HomeScreenLambda2(IptvViewModel iptvviewmodel, StreamEntity streamentity, ClickAction clickaction, ColorState colorstate, ColorState colorstate1, State state)
    {
        mode = 1;
        viewModel = iptvviewmodel;
        first = streamentity;
        second = clickaction;
        primaryState = colorstate;
        secondaryState = colorstate1;
        extraState = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj1, Object obj2)
    {
        switch(mode)
        {
        case 0:
            {
                ColorState colorstate = (ColorState)first;
                ColorState colorstate1 = (ColorState)second;
                ContentScope scope = (ContentScope)obj;
                Composer composer = (Composer)obj1;
                // Auto-unboxing, so a null third argument throws NullPointerException.
                int intValue = (Integer)obj2;
                return HomeScreenKt.homeContent(primaryState, secondaryState, colorstate, colorstate1, viewModel, extraState, scope, composer, intValue);
            }
        // Any mode other than 0 takes the stream overlay path.
        default:
            {
                StreamEntity entity = (StreamEntity)first;
                ClickAction action = (ClickAction)second;
                BoxScope scope = (BoxScope)obj;
                Composer composer = (Composer)obj1;
                int intValue = (Integer)obj2;
                return HomeScreenKt.streamOverlay(viewModel, entity, action, primaryState, secondaryState, extraState, scope, composer, intValue);
            }
        }
    }
}
