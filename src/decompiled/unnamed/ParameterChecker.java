/*
 * Checks a function's value parameters in one of two modes chosen by kind. Kind 0
 * (PROPERTY_PARAMETER) passes when KProperty<*> is a subtype of the second parameter's type, taken
 * as not-null. Any other kind (VARARGS_OR_DEFAULTS) passes only when no parameter is a vararg or
 * has a default value, declared or inherited. getErrorMessage returns the text for the failing
 * mode, while checkDescription calls the same default-message helper for both kinds.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class ParameterChecker implements Checker {
    public static final ParameterChecker PROPERTY_PARAMETER = new ParameterChecker(0);
    public static final ParameterChecker VARARGS_OR_DEFAULTS = new ParameterChecker(1);
    public final int kind;

    public ParameterChecker(int kind) {
        this.kind = kind;
    }

    @Override
    public final String checkDescription(FunctionInfo functionInfo) {
        switch (this.kind) {
            case 0:
                return CheckerHelpers.defaultMessage(this, functionInfo);
            default:
                return CheckerHelpers.defaultMessage(this, functionInfo);
        }
    }

    @Override
    public final String getErrorMessage() {
        switch (this.kind) {
            case 0:
                return "second parameter must be of type KProperty<*> or its supertype";
            default:
                return "should not have varargs or parameters with default values";
        }
    }

    @Override
    public final boolean check(FunctionInfo functionInfo) {
        boolean matches = false;
        switch (this.kind) {
            case 0: {
                // Index 1 is read directly, so the function needs at least two value parameters;
                // with fewer, get throws.
                ValueInfo secondParameter = (ValueParameterInfo) functionInfo.getValueParameters().get(1);
                int marker = DescriptorHelpers.marker;
                ModuleInfo module = ModuleLookup.getModule(secondParameter);
                // KProperty<*> built from the parameter's module; null when that class cannot be found
                ClassInfo kPropertyClass = RuntimeUtils.findClassAcrossModules(module, WellKnownNames.K_PROPERTY);
                AbstractSimpleType kPropertyType;
                if (kPropertyClass == null) {
                    kPropertyType = null;
                } else {
                    Attributes emptyAttributes = Attributes.EMPTY;
                    List parameters = kPropertyClass.getTypeConstructor().getParameters();
                    // The class's one type parameter is replaced by a star projection, giving a
                    // not-null KProperty<*> with empty attributes.
                    TypeParameterInfo parameter = (TypeParameterInfo) CollectionUtils.single(parameters);
                    kPropertyType = TypeFactory.simpleNotNullType(emptyAttributes, kPropertyClass, ListUtils.listOf(new StarProjection(parameter)));
                }
                // If the KProperty class can't be found, matches stays false and the check fails.
                if (kPropertyType != null) {
                    TypeInfo type = secondParameter.getType();
                    // The parameter type is made not-null before the subtype test, so a declared
                    // nullable type such as KProperty<*>? also passes.
                    ResolvedType notNullType = TypeUtilities.makeNullableAsSpecified(type, false);
                    matches = TypeCheckers.DEFAULT.isSubtypeOf(kPropertyType, notNullType);
                }
                return matches;
            }
            default:
                List<ValueParameterInfo> valueParameters = functionInfo.getValueParameters();
                // An empty parameter list passes at once.
                if (!valueParameters.isEmpty()) {
                    Iterator<ValueParameterInfo> it = valueParameters.iterator();
                    while (true) {
                        // The loop stops at the first vararg or defaulted parameter and returns
                        // false; reaching the end returns true. E.g. (a: Int, b: Int = 1) fails at
                        // b.
                        if (it.hasNext()) {
                            ValueParameterInfo valueParameter = it.next();
                            if (DescriptorHelpers.declaresOrInheritsDefaultValue(valueParameter) || valueParameter.varargElementType != null) {
                                matches = false;
                                break;
                            }
                        } else {
                            matches = true;
                            break;
                        }
                    }
                } else {
                    matches = true;
                }
                return matches;
        }
    }
}
