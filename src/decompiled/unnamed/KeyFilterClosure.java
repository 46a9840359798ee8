/*
 * A one-argument predicate bound to a target name that returns boxed Booleans. Mode 0 tests
 * whether an annotation set carries the target; any other mode tests whether a qualified name's
 * direct parent equals the target.
 */
package unnamed;

public final class KeyFilterClosure extends SuspendLambdaBase implements UnaryFunction {

    public final QualifiedName target;
    public final int mode;

    public KeyFilterClosure(QualifiedName target, int mode) {
        super(1);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        QualifiedName target = this.target;
        switch (i) {
            case 0:
                AnnotationSet annotations = (AnnotationSet) obj;
                annotations.getClass();
                return Boolean.valueOf(annotations.hasAnnotation(target));
            default:
                QualifiedName name = (QualifiedName) obj;
                name.getClass();
                // Root names are rejected first, so parent() is never called on a root.
                return Boolean.valueOf(!name.isRoot() && name.parent().equals(target));
        }
    }
}
