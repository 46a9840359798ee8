/*
 * Adds nullability and attribute changes to a resolved type by passing them to two abstract copy
 * methods that each subclass supplies. It also renders the type as text.
 */
package unnamed;

import java.util.Iterator;

public abstract class AbstractSimpleType extends ResolvedType implements TypeMarker, ArgumentListMarker {
    @Override
    public ResolvedType nullableOf(boolean nullable) {
        return withNullability(nullable);
    }

    @Override
    public ResolvedType attributesOf(Attributes attribute) {
        return withAttributes(attribute);
    }

    public abstract AbstractSimpleType withNullability(boolean nullable);

    public abstract AbstractSimpleType withAttributes(Attributes attributes);

    @Override
    public String toString() {
        // Output is each annotation as "[...] ", then the name, then any arguments joined by ", "
        // inside angle brackets, then "?" when marked nullable; e.g. one annotation A, two
        // arguments, nullable gives "[A] Name<x, y>?".
        StringBuilder builder = new StringBuilder();
        Iterator iterator = getAnnotations().iterator();
        while (iterator.hasNext()) {
            Annotation annotation = (Annotation) iterator.next();
            builder.append('[');
            builder.append(DescriptorRenderers.DEFAULT.renderAnnotation(annotation, null));
            builder.append("] ");
        }
        builder.append(renderName());
        if (!getArguments().isEmpty()) {
            CollectionUtils.joinTo(getArguments(), builder, ", ", "<", ">", null, 112);
        }
        if (isMarkedNullable()) {
            builder.append("?");
        }
        return builder.toString();
    }
}
