/*
 * A descriptor scope that forwards every query to another scope, which comes either from a lazy
 * value or directly from the constructor. In the direct form, function, variable and descriptor
 * results are narrowed to their most specific entries; the lazy form passes results through
 * unchanged. Name sets and classifier lookups are forwarded in both forms.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

// Mode 0 resolves the wrapped scope lazily; mode 1 wraps a given scope and narrows each result.
public final class LazyDelegateWrapper implements DescriptorScope {
	/**
	 * Holds a LockedLazyValue when mode is 0 and a DescriptorScope otherwise; resolveDelegate
	 * depends on this pairing when it casts.
	 */
	public final Object delegate;
	public final int mode;

	/**
	 * Wraps factory in a MultiLambda and a LockedLazyValue over storage. Each resolveDelegate call
	 * gets the wrapped scope through invoke() on that value.
	 */
	public LazyDelegateWrapper(LazyValueStore storage, ClickAction factory) {
		this.mode = 0;
		storage.getClass();
		MultiLambda key = new MultiLambda(2, factory);
		this.delegate = new LockedLazyValue(storage, key);
	}

	public final DescriptorScope resolveDelegate() {
		switch (this.mode) {
			case 0:
				return (DescriptorScope) ((LockedLazyValue) this.delegate).invoke();
			default:
				return (DescriptorScope) this.delegate;
		}
	}

	@Override
	public final Set functionNames() {
		return resolveDelegate().functionNames();
	}

	@Override
	public Collection contributedDescriptors(KindFilter kindFilter, UnaryFunction nameFilter) {
		switch (this.mode) {
			case 1:
				kindFilter.getClass();
				Iterable delegateCollection = (Iterable) getDelegateCollection(kindFilter, nameFilter);
				ArrayList arrayList = new ArrayList();
				ArrayList arrayList2 = new ArrayList();
				for (Object next : delegateCollection) {
					if ((Declaration) next instanceof CallableDeclaration) {
						arrayList.add(next);
					} else {
						arrayList2.add(next);
					}
				}
				return ListsKt.concat(OverrideSelection.mostSpecific(arrayList, DescriptorSelectors.descriptorSelector), arrayList2);
			default:
				return getDelegateCollection(kindFilter, nameFilter);
		}
	}

	@Override
	public final Set variableNames() {
		return resolveDelegate().variableNames();
	}

	@Override
	public Collection contributedVariables(SymbolName name, int location) {
		switch (this.mode) {
			case 1:
				name.getClass();
				if (location == 0) {
					throw null;
				}
				return OverrideSelection.mostSpecific(getDelegateEntries(name, location), DescriptorSelectors.variableSelector);
			default:
				return getDelegateEntries(name, location);
		}
	}

	@Override
	public final ClassifierDeclaration contributedClassifier(SymbolName name, int location) {
		name.getClass();
		if (location == 0) {
			throw null;
		}
		return resolveDelegate().contributedClassifier(name, location);
	}

	@Override
	public final Set classifierNames() {
		return resolveDelegate().classifierNames();
	}

	@Override
	public Collection contributedFunctions(SymbolName name, int location) {
		switch (this.mode) {
			case 1:
				name.getClass();
				if (location == 0) {
					throw null;
				}
				return OverrideSelection.mostSpecific(getDelegateCallables(name, location), DescriptorSelectors.functionSelector);
			default:
				return getDelegateCallables(name, location);
		}
	}

	/**
	 * Follows nested wrappers down to the first scope that is not a LazyDelegateWrapper, resolving
	 * each level's delegate on the way.
	 */
	public final DescriptorScope unwrap() {
		if (resolveDelegate() instanceof LazyDelegateWrapper) {
			DescriptorScope resolveDelegate = resolveDelegate();
			resolveDelegate.getClass();
			return ((LazyDelegateWrapper) resolveDelegate).unwrap();
		}
		return resolveDelegate();
	}

	/**
	 * The getDelegate helpers query the resolved scope without narrowing; the mode 1 overrides
	 * call them and then narrow the result.
	 */
	public final Collection getDelegateCallables(SymbolName name, int location) {
		name.getClass();
		if (location == 0) {
			throw null;
		}
		return resolveDelegate().contributedFunctions(name, location);
	}

	public final Collection getDelegateCollection(KindFilter kindFilter, UnaryFunction nameFilter) {
		kindFilter.getClass();
		return resolveDelegate().contributedDescriptors(kindFilter, nameFilter);
	}

	public final Collection getDelegateEntries(SymbolName name, int location) {
		name.getClass();
		if (location == 0) {
			throw null;
		}
		return resolveDelegate().contributedVariables(name, location);
	}

	public LazyDelegateWrapper(DescriptorScope scope) {
		this.mode = 1;
		this.delegate = scope;
	}
}
