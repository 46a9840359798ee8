/*
 * Two-argument composable callback that stores up to three captured objects plus flags and uses
 * mode to pick one of eight screen functions. invoke casts the captured fields to the types that
 * function expects, then passes them, the flags, the incoming Composer and the unboxed int. The
 * constructors assign fields in different orders, so which field holds which value depends on the
 * constructor used. The cases in invoke read the fields back to match.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import live.value19.bobox.data.api.BoboxUpdateInfo;
import live.value19.bobox.data.db.StreamEntity;
import live.value19.bobox.ui.HomeScreenKt;
import live.value19.bobox.ui.OnboardingFlowKt;
import live.value19.bobox.ui.ParentalControlsKt;
import live.value19.bobox.ui.viewmodel.IptvViewModel;
import live.value19.bobox.ui.viewmodel.Section;

public final class ScreenLambda
    implements SuspendFunction2
{
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;

    /**
     * The caller picks the mode. The casts in invoke fit modes 0, 1, 2 and 5 for this shape.
     */
    public ScreenLambda(Object obj, Object obj1, Callback callback, int i, int j)
    {
        mode = j;
        first = obj;
        second = obj1;
        third = callback;
        flags = i;
    }

    /**
     * Always mode 7: the click action is stored in first and the string in second, which the
     * default case reads back that way.
     */
    public ScreenLambda(String s1, Function1 function1, ClickAction clickaction, int i)
    {
        mode = 7;
        second = s1;
        third = function1;
        first = clickaction;
        flags = i;
    }

    /**
     * Always mode 3: the Section goes in first and the click action in second.
     */
    public ScreenLambda(Section section, Function1 function1, ClickAction clickaction, int i)
    {
        mode = 3;
        first = section;
        third = function1;
        second = clickaction;
        flags = i;
    }

    /**
     * The first string goes in second and the second string in first. Modes 4 and 6 read second
     * before first, which restores the constructor's order.
     */
    public ScreenLambda(String s1, String s2, Object obj, int i, int j)
    {
        mode = j;
        second = s1;
        first = s2;
        third = obj;
        flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        switch(mode)
        {
        case 0:
            {
                List list = (List)first;
                String s1 = (String)second;
                Function1 function1 = (Function1)third;
                Composer composer = (Composer)obj;
                // Auto-unboxing, so a null second argument throws NullPointerException. The same
                // holds in every case below.
                int intValue = (Integer)obj1;
                return HomeScreenKt.selectableList(list, s1, function1, flags, composer, intValue);
            }
        case 1:
            {
                StreamEntity entity = (StreamEntity)first;
                IptvViewModel model = (IptvViewModel)second;
                ClickAction action = (ClickAction)third;
                Composer composer = (Composer)obj;
                int intValue = (Integer)obj1;
                return HomeScreenKt.streamItemCard(entity, model, action, flags, composer, intValue);
            }
        case 2:
            {
                BoboxUpdateInfo info = (BoboxUpdateInfo)first;
                ClickAction action = (ClickAction)second;
                ClickAction action1 = (ClickAction)third;
                Composer composer = (Composer)obj;
                int intValue = (Integer)obj1;
                return HomeScreenKt.updateBanner(info, action, action1, flags, composer, intValue);
            }
        case 3:
            {
                Section section = (Section)first;
                Function1 function1 = (Function1)third;
                // This read follows the mode 3 constructor, which puts the click action in second
                // and the Function1 in third.
                ClickAction action = (ClickAction)second;
                Composer composer = (Composer)obj;
                int intValue = (Integer)obj1;
                return HomeScreenKt.sectionTab(section, function1, action, flags, composer, intValue);
            }
        case 4:
            {
                String s1 = (String)second;
                String s2 = (String)first;
                ClickAction action = (ClickAction)third;
                Composer composer = (Composer)obj;
                int intValue = (Integer)obj1;
                return HomeScreenKt.labeledAction(s1, s2, action, flags, composer, intValue);
            }
        case 5:
            {
                IptvViewModel model = (IptvViewModel)first;
                ClickAction action = (ClickAction)second;
                ClickAction action1 = (ClickAction)third;
                Composer composer = (Composer)obj;
                int intValue = (Integer)obj1;
                return OnboardingFlowKt.deviceRegistrationPage(model, action, action1, flags, composer, intValue);
            }
        case 6:
            {
                String s1 = (String)second;
                String s2 = (String)first;
                // Mode 6 expects an Android Context in third, stored as the plain Object parameter
                // of the string constructor.
                Context context = (Context)third;
                Composer composer = (Composer)obj;
                int intValue = (Integer)obj1;
                return OnboardingFlowKt.deviceInfoRow(s1, s2, context, flags, composer, intValue);
            }
        // Handles mode 7 and any other mode not listed above.
        default:
            {
                String s1 = (String)second;
                Function1 function1 = (Function1)third;
                ClickAction action = (ClickAction)first;
                Composer composer = (Composer)obj;
                int intValue = (Integer)obj1;
                return ParentalControlsKt.updatePinSetupDialog(s1, function1, action, flags, composer, intValue);
            }
        }
    }
}
