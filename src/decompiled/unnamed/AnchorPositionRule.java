/*
 * A rule that reads an anchor from argument 0 and emits the emitter's index for that anchor.
 */
package unnamed;

public final class AnchorPositionRule extends BaseRule {
    /**
     * Shared instance built with minArgs 0, maxArgs 1 and flags 1.
     */
    public static final AnchorPositionRule ANCHOR = new AnchorPositionRule(0, 1, 1);

    @Override
    public final void apply(ArgList args, Cursor range, Emitter emitter, Options options) {
        Anchor anchor = (Anchor) args.get(0);
        emitter.emit(emitter.anchorIndex(anchor));
    }

    @Override
    public final String nameOf(int idx) {
        // Argument 0 is named "anchor"; every other index falls back to the base rule's name.
        return idx == 0 ? "anchor" : super.nameOf(idx);
    }

    public AnchorPositionRule(int minArgs, int maxArgs, int flags) {
        super(minArgs, maxArgs, flags);
    }
}
