/*
 * Classifier contract for type parameters, exposing an index, owner storage, upper bounds,
 * captured and reified flags, a depth, and withBounds, which returns another reference.
 */
package unnamed;

import java.util.List;

public interface TypeParameterRef extends ClassifierDeclaration {
	public int getIndex();

	public LazyValueStore getOwner();

	public List getUpperBounds();

	public boolean isCaptured();

	public boolean isReified();

	public int getDepth();

	public TypeParameterRef withBounds();
}
