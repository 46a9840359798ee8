/*
 * Immutable pair of a primary and a secondary dependency, both set once by the constructor.
 */
package unnamed;

public final class DependencyPair
{
    public final PrimaryDependency primary;
    public final SecondaryDependency secondary;

    public DependencyPair(PrimaryDependency primary, SecondaryDependency secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }
}
