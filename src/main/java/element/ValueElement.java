/*
 * Adds getValue, which returns the scalar as a plain Java object.
 */
package element;

/**
 * A scalar AMF value that carries a plain Java value (string, number, boolean).
 */
public abstract class ValueElement extends Element {
    public abstract Object getValue();
}
