/*
 * Defines one shared Visibility named "invisible_fake" with its flag set to false, reachable as
 * INSTANCE.
 */
package unnamed;

public final class InvisibleFakeMarker extends Visibility {
    public static final InvisibleFakeMarker INSTANCE = new InvisibleFakeMarker("invisible_fake", false);

    public InvisibleFakeMarker(String name, boolean flag) {
        super(name, flag);
    }
}
