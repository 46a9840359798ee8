/*
 * Turns a two-argument call into a call to one of thirty numbered composable lambdas of the home
 * screen singleton holder. The target is picked by a selector fixed at construction, so one class
 * can stand in for many distinct lambda objects.
 */
package unnamed;

import live.value19.bobox.ui.ComposableSingletons$HomeScreenKt;

public final class ComposableLambdaDispatcher implements BinaryFunction {
	/**
	 * Values 0 to 28 pick the lambda with the same number. Any other value, including negatives
	 * and anything above 28, falls through to lambda29.
	 */
	public final int selector;

	public ComposableLambdaDispatcher(int selector) {
		this.selector = selector;
	}

	/**
	 * Casts the first argument to the composition context and the second to an Integer before
	 * dispatch, so arguments of other types fail with ClassCastException even though only the
	 * selector decides the branch. Example: a dispatcher built with 7 forwards both arguments to
	 * lambda7 and returns its result unchanged.
	 */
	@Override
	public final Object invoke(Object obj, Object obj2) {
		int selector = this.selector;
		ComposeContext composer = (ComposeContext) obj;
		Integer num = (Integer) obj2;
		switch (selector) {
			case 0:
				return ComposableSingletons$HomeScreenKt.lambda0(composer, num);
			case 1:
				return ComposableSingletons$HomeScreenKt.lambda1(composer, num);
			case 2:
				return ComposableSingletons$HomeScreenKt.lambda2(composer, num);
			case 3:
				return ComposableSingletons$HomeScreenKt.lambda3(composer, num);
			case 4:
				return ComposableSingletons$HomeScreenKt.lambda4(composer, num);
			case 5:
				return ComposableSingletons$HomeScreenKt.lambda5(composer, num);
			case 6:
				return ComposableSingletons$HomeScreenKt.lambda6(composer, num);
			case 7:
				return ComposableSingletons$HomeScreenKt.lambda7(composer, num);
			case 8:
				return ComposableSingletons$HomeScreenKt.lambda8(composer, num);
			case 9:
				return ComposableSingletons$HomeScreenKt.lambda9(composer, num);
			case 10:
				return ComposableSingletons$HomeScreenKt.lambda10(composer, num);
			case 11:
				return ComposableSingletons$HomeScreenKt.lambda11(composer, num);
			case 12:
				return ComposableSingletons$HomeScreenKt.lambda12(composer, num);
			case 13:
				return ComposableSingletons$HomeScreenKt.lambda13(composer, num);
			case 14:
				return ComposableSingletons$HomeScreenKt.lambda14(composer, num);
			case 15:
				return ComposableSingletons$HomeScreenKt.lambda15(composer, num);
			case 16:
				return ComposableSingletons$HomeScreenKt.lambda16(composer, num);
			case 17:
				return ComposableSingletons$HomeScreenKt.lambda17(composer, num);
			case 18:
				return ComposableSingletons$HomeScreenKt.lambda18(composer, num);
			case 19:
				return ComposableSingletons$HomeScreenKt.lambda19(composer, num);
			case 20:
				return ComposableSingletons$HomeScreenKt.lambda20(composer, num);
			case 21:
				return ComposableSingletons$HomeScreenKt.lambda21(composer, num);
			case 22:
				return ComposableSingletons$HomeScreenKt.lambda22(composer, num);
			case 23:
				return ComposableSingletons$HomeScreenKt.lambda23(composer, num);
			case 24:
				return ComposableSingletons$HomeScreenKt.lambda24(composer, num);
			case 25:
				return ComposableSingletons$HomeScreenKt.lambda25(composer, num);
			case 26:
				return ComposableSingletons$HomeScreenKt.lambda26(composer, num);
			case 27:
				return ComposableSingletons$HomeScreenKt.lambda27(composer, num);
			case 28:
				return ComposableSingletons$HomeScreenKt.lambda28(composer, num);
			// The default branch also covers selector 29, so that value needs no case of its own.
			default:
				return ComposableSingletons$HomeScreenKt.lambda29(composer, num);
		}
	}
}
