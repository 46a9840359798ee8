/*
 * Three policy constants with ordinals 0, 1 and 2 in declaration order.
 */
package unnamed;

public enum ActionPolicy {
	ALLOW,
	PREVENT_WHEN_EMPTY,
	PREVENT,
}
