/*
 * Wraps a Map as a value object whose equals, hashCode and toString all defer to that map, so two
 * wrappers with equal contents are equal. EMPTY is a shared instance backed by an unmodifiable
 * view of an empty HashMap.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MetadataMap {
    public static final MetadataMap EMPTY;
    public final Map values;

    static {
        HashMap map = new HashMap<>();
        EMPTY = new MetadataMap(Collections.unmodifiableMap(map));
    }

    public MetadataMap(Map values) {
        this.values = values;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof MetadataMap)) {
            return false;
        }
        MetadataMap other = (MetadataMap) o;
        return values.equals(other.values);
    }

    @Override
    public final int hashCode() {
        return values.hashCode();
    }

    @Override
    public final String toString() {
        return values.toString();
    }
}
