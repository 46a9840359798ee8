/*
 * Packs the arguments of a composable call into one object that can be run later with a Composer
 * and an int. invoke picks the target by mode: 0 calls ButtonColors.renderVisibility with a
 * transition state, modifier and two Function1s; 1 passes a transition state, modifier, holder and
 * exit transition to another animation call; any other mode calls content.render with the four
 * stored objects. In every mode the int argument is unboxed and discarded, and the stored flags
 * are used instead.
 */
package unnamed;

public final class ComposableCall extends SuspendLambdaBase
    implements SuspendFunction2
{
    public final int mode;
    public final ComposableContent content;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int flags;

    /**
     * The caller picks the mode, which must be 0 or 1 for the casts in invoke to match these
     * argument types.
     */
    public ComposableCall(TransitionState transitionstate, Modifier modifier, Object obj, Object obj1, ComposableContent composablecontent, int i,
            int j)
    {
        super(2);
        mode = j;
        first = transitionstate;
        second = modifier;
        third = obj;
        fourth = obj1;
        content = composablecontent;
        flags = i;
    }

    /**
     * Always mode 2, the generic path that passes the four objects untouched to content.render.
     */
    public ComposableCall(ComposableContent composablecontent, Object obj, Object obj1, Object obj2, Object obj3, int i)
    {
        super(2);
        mode = 2;
        content = composablecontent;
        first = obj;
        second = obj1;
        third = obj2;
        fourth = obj3;
        flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        Unit unit = Unit.INSTANCE;
        switch(mode)
        {
        case 0:
            {
                Composer composer = (Composer)obj;
                ((Number)obj1).intValue();
                TransitionState transitionstate = (TransitionState)first;
                Modifier modifier = (Modifier)second;
                Function1 function1 = (Function1)third;
                Function1 function1_1 = (Function1)fourth;
                // The low bit is set before adjustFlags is applied, whereas the default branch
                // applies adjustFlags first and sets the bit afterwards.
                int changed = ModifierLayout.adjustFlags(flags | 1);
                ButtonColors.renderVisibility(transitionstate, modifier, function1, function1_1, content, composer, changed);
                return unit;
            }
        case 1:
            {
                Composer composer = (Composer)obj;
                ((Number)obj1).intValue();
                TransitionState transitionstate = (TransitionState)first;
                Modifier modifier = (Modifier)second;
                TransitionHolder holder = (TransitionHolder)third;
                ExitTransition exit = (ExitTransition)fourth;
                int changed = ModifierLayout.adjustFlags(flags | 1);
                androidx.compose.animation.a.c(transitionstate, modifier, holder, exit, content, composer, changed);
                return unit;
            }
        default:
            {
                Composer composer = (Composer)obj;
                ((Number)obj1).intValue();
                // Flags 4 give adjustFlags(4) | 1 here, while modes 0 and 1 would compute
                // adjustFlags(5).
                int changed = ModifierLayout.adjustFlags(flags) | 1;
                content.render(first, second, third, fourth, composer, changed);
                return unit;
            }
        }
    }
}
