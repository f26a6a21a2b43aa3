/*
 * Abstract Comparable base with no members; subclasses must supply compareTo.
 */
package util.core;

public abstract class ComparableKey implements Comparable {
}
