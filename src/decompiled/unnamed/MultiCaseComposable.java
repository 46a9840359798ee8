/*
 * Implements ten small three-argument bodies in one class, each casting the single captured object
 * to the type it needs. Cases 0, 1 and 6 measure one child and report a layout. Case 2 feeds a
 * pointer position to a scroll tracker, and case 3 runs captured content unless the composer may
 * skip. Cases 4, 5, 7, 8 and the default build modifiers inside a replace group, caching objects
 * through rememberedValue and updateRememberedValue. Case 7 builds a case 6 instance around a
 * TextSnapshot it keeps current, which ties those two cases together.
 */
package unnamed;

// Holds several lambda bodies; switchId picks the one that runs.
public final class MultiCaseComposable extends SuspendLambdaBase implements ComposeFunction2 {
    public final int switchId;
    public final Object captured;

    public MultiCaseComposable(int switchId, Object captured) {
        // Passes 3 to the base class, matching the three parameters of invoke.
        super(3);
        this.switchId = switchId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int switchId = this.switchId;
        Unit unit = Unit.INSTANCE;
        // packed starts at 0, so case 1 reports a zero-by-zero layout when lookahead is on and the
        // captured flag is false.
        long packed = 0L;
        EmptyAlignmentLines emptyAlignment = EmptyAlignmentLines.INSTANCE;
        int one = 1;
        // empty is the marker for a composer slot that holds nothing yet; every remember block
        // below compares against it so the first composition always stores a value.
        Empty empty = ComposerEmpty.EMPTY;
        Object captured = this.captured;
        switch (switchId) {
            case 0:
                {
                    MeasureScope measure = (MeasureScope) p1;
                    Placeable placeable = ((Measurable) p2).measure(((Constraints) p3).value);
                    int width = placeable.width;
                    int height = placeable.height;
                    PlacementBlock block = (PlacementBlock) captured;
                    // The layout is sized exactly to the measured child, and placement is handed
                    // to a PlacementBlock2 tagged 10 that holds the child and the captured block.
                    return measure.layout(width, height, emptyAlignment, new PlacementBlock2(10, placeable, block));
                }
            case 1:
                {
                    MeasureScope measure = (MeasureScope) p1;
                    Placeable placeable = ((Measurable) p2).measure(((Constraints) p3).value);
                    // During lookahead the size is reported only while the captured boolean state
                    // is true. Outside lookahead the measured size is always used.
                    if (measure.isLookingAhead()) {
                        Boolean value = (Boolean) ((BooleanStateHolder) captured).state.getValue();
                        value.booleanValue();
                        if (value) {
                            packed = SizeUtils.pack(placeable.width, placeable.height);
                        }
                    } else {
                        packed = SizeUtils.pack(placeable.width, placeable.height);
                    }
                    // Width is read from the high 32 bits and height from the low 32 bits. For
                    // example, a 120 by 40 child is unpacked back to 120 and 40.
                    return measure.layout((int) (packed >> 32), (int) (packed & 0xffffffffL), emptyAlignment, new PlaceableLambda(placeable, 1));
                }
            case 2:
                {
                    PointerInputChange change = (PointerInputChange) p1;
                    PointerInputChange change1 = (PointerInputChange) p2;
                    long offset = ((Offset) p3).packedValue;
                    ScrollState scroll = (ScrollState) captured;
                    // Only the position of the second change is appended to the captured scroll
                    // state's tracker, and Unit is returned.
                    long delta = change1.position;
                    scroll.tracker.add(delta);
                    return unit;
                }
            case 3:
                {
                    BoxScope box = (BoxScope) p1;
                    Composer composer = (Composer) p2;
                    // The mask 0x11 keeps the 16 and 1 bits, and only the pattern 16 allows
                    // skipping. For example, p3 = 16 lets a skipping composer jump to the group
                    // end, while p3 = 17 or 0 always runs the captured content.
                    if ((((Number) p3).intValue() & 0x11) == 16) {
                        ComposerImpl impl = (ComposerImpl) composer;
                        if (impl.getSkipping()) {
                            impl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    ContentRunner.run((SuspendFunction) captured, composer, 0);
                    return unit;
                }
            case 4:
                {
                    Modifier modifier = (Modifier) p1;
                    Composer composer = (Composer) p2;
                    ((Number) p3).intValue();
                    ComposerImpl impl = (ComposerImpl) composer;
                    // Each modifier case opens a replace group with a fixed key and closes it with
                    // end(false) just before returning, so every path through the group must reach
                    // that end.
                    impl.startReplaceGroup(-1541271084);
                    SliderRange range = (SliderRange) captured;
                    float start = range.start;
                    ContentColors colors = ContentColorsDefaults.DEFAULT;
                    // Both ends of the captured range become animated ColorStates. The end state
                    // backs the remembered ClickAction, and the start state's current ZeroFloat
                    // value becomes the last argument of the outer modifier call.
                    ColorState startState = SliderDefaults.animate(start, colors, impl, 0, 12);
                    ColorState endState = SliderDefaults.animate(range.end, colors, impl, 0, 12);
                    Modifier sized = androidx.compose.foundation.layout.c.t(androidx.compose.foundation.layout.c.f(modifier, 1.0F),
                            AlignmentDefaults.DEFAULT_ALIGNMENT);
                    boolean changed = impl.changed(endState);
                    Object next = impl.rememberedValue();
                    // The ClickAction is rebuilt only when the end state changes or the slot is
                    // still empty, so recompositions otherwise reuse one instance.
                    if (changed || next == empty) {
                        next = new ClickAction(endState, 1);
                        impl.updateRememberedValue(next);
                    }
                    Modifier result = androidx.compose.foundation.layout.c.q(androidx.compose.foundation.layout.a.g(sized,
                            (Function1) next), ((ZeroFloat) startState.getValue()).value);
                    impl.end(false);
                    return result;
                }
            case 5:
                {
                    Modifier modifier = (Modifier) p1;
                    Composer composer = (Composer) p2;
                    ((Number) p3).intValue();
                    TrackedElement target = (TrackedElement) captured;
                    ComposerImpl impl = (ComposerImpl) composer;
                    impl.startReplaceGroup(1980580247);
                    ContentContext context = (ContentContext) impl.consume(CompositionLocals.LOCAL_CONTENT_CONTEXT);
                    Object next = impl.rememberedValue();
                    // The float state, seeded with FloatProvider(0L), is created once and shared
                    // by both remembered actions, which ties the click and the second action to
                    // the same value.
                    if (next == empty) {
                        next = HomeScreenFactory.createState(new FloatProvider(0L), Singletons.DEFAULT_POLICY);
                        impl.updateRememberedValue(next);
                    }
                    State rememberedState = (State) next;
                    boolean changed = impl.changedInstance(target);
                    Object next2 = impl.rememberedValue();
                    // The click action is recreated when the target is a different instance. The
                    // second action, below, is recreated when the content context changes.
                    if (changed || next2 == empty) {
                        next2 = new MetadataAction(3, target, rememberedState);
                        impl.updateRememberedValue(next2);
                    }
                    Function0 click = (Function0) next2;
                    boolean changed1 = impl.changed(context);
                    Object next3 = impl.rememberedValue();
                    if (changed1 || next3 == empty) {
                        next3 = new MetadataAction2(context, rememberedState, 1);
                        impl.updateRememberedValue(next3);
                    }
                    Function1 action = (Function1) next3;
                    ComposeKey key = ComposeKeys.DEFAULT;
                    // The click and the action are combined into one ModifierPair element tagged
                    // 3, which is attached to the incoming modifier.
                    Modifier result = ModifierUtils.withElement(modifier, new ModifierPair(3, click, action));
                    impl.end(false);
                    return result;
                }
            case 6:
                {
                    MeasureScope measure = (MeasureScope) p1;
                    Measurable measurable = (Measurable) p2;
                    long constraints = ((Constraints) p3).value;
                    long size = ((TextSnapshot) captured).minSize;
                    // The snapshot's minSize holds width in its high 32 bits and height in its low
                    // 32 bits, and each is clamped into the incoming range for its axis before
                    // Constraints.copy. For example, a width of 50 against a range of 100 to 300
                    // becomes 100.
                    Placeable placeable = measurable.measure(Constraints.copy(constraints, FlexSize.coerceIn((int) (size >> 32), Constraints.minWidth(constraints), Constraints.maxWidth(constraints)), 0,
                            FlexSize.coerceIn((int) (size & 0xffffffffL), Constraints.minHeight(constraints), Constraints.maxHeight(constraints)), 0, 10));
                    return measure.layout(placeable.width, placeable.height, emptyAlignment, new PlaceableLambda(placeable, 10));
                }
            case 7:
                {
                    Modifier modifier = (Modifier) p1;
                    Composer composer = (Composer) p2;
                    ((Number) p3).intValue();
                    ComposerImpl impl = (ComposerImpl) composer;
                    impl.startReplaceGroup(1582736677);
                    ContentContext context = (ContentContext) impl.consume(CompositionLocals.LOCAL_CONTENT_CONTEXT);
                    Density density = (Density) impl.consume(CompositionLocals.LOCAL_DENSITY);
                    FontFamilyResolver resolver = (FontFamilyResolver) impl.consume(CompositionLocals.LOCAL_FONT_FAMILY_RESOLVER);
                    TextStyle style = (TextStyle) captured;
                    // Style defaults are resolved again when either the style or the font resolver
                    // changes. The non-short-circuit | makes both changed calls run on every pass.
                    boolean changed = impl.changed(style) | impl.changed(resolver);
                    Object next = impl.rememberedValue();
                    if (changed || next == empty) {
                        next = TextStyles.resolveDefaults(style, resolver);
                        impl.updateRememberedValue(next);
                    }
                    TextStyle resolved = (TextStyle) next;
                    boolean changed1 = impl.changed(density) | impl.changed(resolved);
                    Object next2 = impl.rememberedValue();
                    if (changed1 || next2 == empty) {
                        ParagraphStyle paragraph = resolved.paragraph;
                        TextFamily family = paragraph.family;
                        TextWeight weight = paragraph.weight;
                        // A missing weight falls back to TextWeight.DEFAULT, missing spacing to 0
                        // and a missing margin to 1 before the density converter is asked for the
                        // state.
                        TextWeight weightOrDefault = weight == null ? TextWeight.DEFAULT : weight;
                        ParagraphSpacing spacing = paragraph.spacing;
                        int top = spacing != null ? spacing.value : 0;
                        ParagraphMargin margin = paragraph.margin;
                        int bottom = margin != null ? margin.value : one;
                        next2 = ((DensityConverter) density).resolve(family, weightOrDefault, top, bottom);
                        impl.updateRememberedValue(next2);
                    }
                    ColorState state = (ColorState) next2;
                    Object next3 = impl.rememberedValue();
                    // The snapshot is built only on first composition and is mutated in place
                    // afterwards, never replaced.
                    if (next3 == empty) {
                        Object value = state.getValue();
                        TextSnapshot snapshot = new TextSnapshot();
                        next3 = snapshot;
                        snapshot.resolver = resolver;
                        snapshot.context = context;
                        snapshot.density = density;
                        snapshot.style = style;
                        snapshot.resolvedValue = value;
                        snapshot.minSize = TextStateHolder.measureSize(style, context, density);
                        impl.updateRememberedValue(next3);
                    }
                    TextSnapshot snapshot = (TextSnapshot) next3;
                    Object value = state.getValue();
                    // Any change in resolver identity, context, density, resolved style or state
                    // value refreshes every snapshot field and measures minSize again. Because the
                    // first pass stored the unresolved style, this check also refreshes at once
                    // whenever resolving changed the style.
                    if (resolver != snapshot.resolver || !NullSafeEquals.areEqual(context, snapshot.context) || !NullSafeEquals.areEqual(density, snapshot.density) || !NullSafeEquals.areEqual(resolved, snapshot.style) || !NullSafeEquals.areEqual(value, snapshot.resolvedValue)) {
                        snapshot.resolver = resolver;
                        snapshot.context = context;
                        snapshot.density = density;
                        snapshot.style = resolved;
                        snapshot.resolvedValue = value;
                        snapshot.minSize = TextStateHolder.measureSize(resolved, context, density);
                    }
                    // The same snapshot instance is passed on every pass, so the case 6 measurer
                    // made here is kept, and it reads whatever minSize the snapshot holds when it
                    // measures.
                    boolean changed2 = impl.changedInstance(snapshot);
                    Object next4 = impl.rememberedValue();
                    if (changed2 || next4 == empty) {
                        next4 = new MultiCaseComposable(6, snapshot);
                        impl.updateRememberedValue(next4);
                    }
                    ComposeFunction2 measurer = (ComposeFunction2) next4;
                    Modifier result = androidx.compose.ui.layout.a.b(ModifierDefaults.EMPTY, measurer);
                    impl.end(false);
                    return result;
                }
            case 8:
                {
                    Modifier modifier = (Modifier) p1;
                    Composer composer = (Composer) p2;
                    ((Number) p3).intValue();
                    ComposerImpl impl = (ComposerImpl) composer;
                    impl.startReplaceGroup(-1608161351);
                    Function1 onClick = (Function1) captured;
                    // A new ClickModifierNode is made only when the captured onClick changes, and
                    // the node itself is returned as the modifier.
                    boolean changed = impl.changed(onClick);
                    Object next = impl.rememberedValue();
                    if (changed || next == empty) {
                        next = new ClickModifierNode(onClick);
                        impl.updateRememberedValue(next);
                    }
                    ClickModifierNode node = (ClickModifierNode) next;
                    impl.end(false);
                    return node;
                }
            default:
                {
                    Modifier modifier = (Modifier) p1;
                    Composer composer = (Composer) p2;
                    ((Number) p3).intValue();
                    ComposerImpl impl = (ComposerImpl) composer;
                    impl.startReplaceGroup(-1415685722);
                    ClickHandlerSource handler = (ClickHandlerSource) captured;
                    // The ClickHandler is rebuilt only when the captured handler changes or the
                    // slot is empty, and the handler itself is returned as the modifier.
                    boolean changed = impl.changed(handler);
                    Object next = impl.rememberedValue();
                    if (changed || next == empty) {
                        next = new ClickHandler(handler);
                        impl.updateRememberedValue(next);
                    }
                    ClickHandler click = (ClickHandler) next;
                    impl.end(false);
                    return click;
                }
        }
    }
}
