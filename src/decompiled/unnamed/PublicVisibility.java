/*
 * Visibility subclass with one shared instance, PUBLIC, named "public" and built with
 * delegateToSuper true.
 */
package unnamed;

public final class PublicVisibility extends Visibility
{
    public static final PublicVisibility PUBLIC = new PublicVisibility("public", true);

    public PublicVisibility(String name, boolean delegateToSuper)
    {
        super(name, delegateToSuper);
    }
}
