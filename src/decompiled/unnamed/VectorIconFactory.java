/*
 * Groups unrelated static helpers with an abstract contract. The helpers build and cache a filled
 * visibility icon, swap the annotation entry inside a type attribute set, and run reduce and
 * filter callbacks over script arrays; bad input is reported through CoroutineErrors and null is
 * returned. Subclasses supply byte decoding, encoding and validation plus numbered field access,
 * and isValidBytes treats a validateBytes result of 0 as valid.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class VectorIconFactory {

    /**
     * Null until createVisibilityIcon first runs; later calls return this same icon instead of
     * rebuilding the path.
     */
    public static LayoutScope visibilityIcon;

    public static final LayoutScope createVisibilityIcon() {
        LayoutScope imageVector = visibilityIcon;
        if (imageVector != null) {
            return imageVector;
        }
        IconBuilder builder = new IconBuilder("Filled.Visibility", false);
        int fillType = PathDefaults.fillType;
        SolidFill fill = new SolidFill(ColorValue.black);
        // All three closed subpaths are centred on (12, 12). The outline spans x 1 to 23 and y 4.5
        // to 19.5, and it is followed by circles of radius 5 and radius 3.
        PathCommands path = Paths.startAt(12.0f, 4.5f);
        path.curveTo(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f);
        path.curveToRelative(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f);
        path.reflectiveCurveToRelative(9.27f, -3.11f, 11.0f, -7.5f);
        path.curveToRelative(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f);
        path.close();
        path.moveTo(12.0f, 17.0f);
        path.curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f);
        path.reflectiveCurveToRelative(2.24f, -5.0f, 5.0f, -5.0f);
        path.reflectiveCurveToRelative(5.0f, 2.24f, 5.0f, 5.0f);
        path.reflectiveCurveToRelative(-2.24f, 5.0f, -5.0f, 5.0f);
        path.close();
        path.moveTo(12.0f, 9.0f);
        path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f);
        path.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f);
        path.reflectiveCurveToRelative(3.0f, -1.34f, 3.0f, -3.0f);
        path.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f);
        path.close();
        IconBuilder.addPath(builder, path.nodes, 0, fill);
        LayoutScope b = builder.build();
        visibilityIcon = b;
        return b;
    }

    /**
     * Returns a set whose annotation entry reflects annotations. The input is returned unchanged
     * when annotations is already the stored set; otherwise any existing annotation entry is
     * removed, and a new one is appended if annotations is non-empty. Example: entries [X, A(old)]
     * with a non-empty N give [X, A(N)], and with an empty N give [X].
     */
    public static final TypeAttributeSet replaceEntry(TypeAttributeSet attributes, AnnotationSet annotations) {
        attributes.getClass();
        if (AnnotationAttributes.annotationsOf(attributes) == annotations) {
            return attributes;
        }
        AnnotationAttribute existing = (AnnotationAttribute) AnnotationAttributes.attributeAccessor.getValue(AnnotationAttributes.properties[0], attributes);
        if (existing != null) {
            TypeAttributeSet filtered = attributes;
            if (!attributes.isEmpty()) {
                Iterable entries = attributes.entries;
                ArrayList arrayList = new ArrayList();
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (!NullSafeEquals.areEqual((AnnotationAttribute) next, existing)) {
                        arrayList.add(next);
                    }
                }
                // A new set is built only when filtering dropped an entry; otherwise the original
                // set is kept.
                if (arrayList.size() != attributes.entries.count()) {
                    TypeAttributeFactory factory = TypeAttributeSet.factory;
                    factory.getClass();
                    filtered = TypeAttributeFactory.create(arrayList);
                }
            }
            if (filtered != null) {
                attributes = filtered;
            }
        }
        if (annotations.iterator().hasNext() || !annotations.isEmpty()) {
            AnnotationAttribute attribute = new AnnotationAttribute(annotations);
            TypeAttributeFactory factory2 = TypeAttributeSet.factory;
            // A new annotation entry is added only if no AnnotationAttribute slot remains in the
            // set. An empty set gets a fresh one-entry set; any other set is rebuilt through the
            // factory with the entry appended.
            if (!(attributes.entries.get(factory2.idOf(ClassRefs.provider.classOf(AnnotationAttribute.class))) != null)) {
                if (attributes.isEmpty()) {
                    return new TypeAttributeSet(ArrayUtils.listOf(attribute));
                }
                return TypeAttributeFactory.create(ListsKt.append(ListsKt.toList(attributes), attribute));
            }
        }
        return attributes;
    }

    /**
     * Empty annotations map to the shared empty attribute set; any other input becomes a set with
     * a single annotation entry.
     */
    public static final TypeAttributeSet singletonOf(AnnotationSet annotations) {
        annotations.getClass();
        if (annotations.isEmpty()) {
            TypeAttributeFactory factory = TypeAttributeSet.factory;
            factory.getClass();
            return TypeAttributeSet.empty;
        }
        TypeAttributeFactory factory2 = TypeAttributeSet.factory;
        List list = ArrayUtils.listOf(new AnnotationAttribute(annotations));
        factory2.getClass();
        return TypeAttributeFactory.create(list);
    }

    /**
     * Folds the array front to back when forward is true and back to front otherwise. It takes a
     * callback, which must evaluate to a function, and an optional initial value. Without an
     * initial value, the first visited element seeds the accumulator, and an empty array is an
     * error. The callback receives (accumulator, element, index, array), and indices the array
     * does not hold are skipped.
     */
    public static ScriptValue reduceArray(ScriptArray array, ScriptContext context, ArrayList args, boolean forward) {
        ScriptValue accumulator;
        ArgChecks.atLeast(args, "reduce", 1);
        ArgChecks.atMost(2, "reduce", args);
        ScriptValue callback = ((ServiceBridge) context.evaluator).evaluate(context, (ScriptValue) args.get(0));
        if (!(callback instanceof ScriptFunction)) {
            CoroutineErrors.invalidArgument("Callback should be a method");
            return null;
        }
        ScriptFunction function = (ScriptFunction) callback;
        accumulator = null;
        if (args.size() == 2) {
            ScriptValue initial = ((ServiceBridge) context.evaluator).evaluate(context, (ScriptValue) args.get(1));
            if (initial instanceof FailureValue) {
                CoroutineErrors.invalidArgument("Failed to parse initial value");
                return null;
            }
            accumulator = initial;
        } else if (array.length() == 0) {
            CoroutineErrors.invalidState("Empty array with no initial value error");
            return null;
        }
        // Example: for length 3 with no initial value, forward seeds from index 0 and calls back
        // for 1 and 2. Backward seeds from 2 and calls back for 1 and 0, because (end - i) * step
        // stays non-negative until i passes end.
        int length = array.length();
        int i = forward ? 0 : length - 1;
        int end = forward ? length - 1 : 0;
        int step = true == forward ? 1 : -1;
        if (accumulator == null) {
            accumulator = array.get(i);
            i += step;
        }
        for (; (end - i) * step >= 0; i += step) {
            if (array.has(i)) {
                ScriptValue element = array.get(i);
                Double index = Double.valueOf(i);
                accumulator = function.call(context, Arrays.asList(accumulator, element, new NumberValue(index), array));
                if (accumulator instanceof FailureValue) {
                    CoroutineErrors.invalidState("Reduce operation failed");
                    return null;
                }
            }
        }
        return accumulator;
    }

    /**
     * Copies elements into a new array at their original indices until the boolean outcome of the
     * callback equals stopValue. The element that matches stopValue ends the scan and is not
     * copied. A null keepValue keeps every visited element; otherwise only elements whose outcome
     * equals keepValue are kept. Indices the array does not hold are skipped.
     */
    public static ScriptArray filterArray(ScriptArray array, ScriptContext context, ScriptCallable callable, Boolean stopValue, Boolean keepValue) {
        ScriptArray result = new ScriptArray();
        Iterator indices = array.indices();
        while (indices.hasNext()) {
            int intValue = ((Integer) indices.next()).intValue();
            if (array.has(intValue)) {
                ScriptValue element = array.get(intValue);
                Double index = Double.valueOf(intValue);
                ScriptValue outcome = callable.call(context, Arrays.asList(element, new NumberValue(index), array));
                if (outcome.asBoolean().equals(stopValue)) {
                    break;
                } else if (keepValue == null || outcome.asBoolean().equals(keepValue)) {
                    result.set(intValue, element);
                }
            }
        }
        return result;
    }

    public boolean isValidBytes(byte[] bytes, int start, int end) {
        return validateBytes(bytes, start, end) == 0;
    }

    public abstract String decodeBytes(byte[] bytes, int start, int end);

    public abstract int encodeString(String text, byte[] bytes, int start, int end);

    public abstract int validateBytes(byte[] bytes, int start, int end);

    public abstract int getStateCount();

    public abstract FieldInfo getFieldInfo(int index);

    public abstract Object getFieldValue(int index);

    public abstract Object readFieldValue(FieldInfo fieldInfo);
}
