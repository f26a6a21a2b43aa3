/*
 * An immutable wrapper: text is fixed when the token is built.
 */
package app.tokens;

/** A token of a parsed header value. */
public final class Token {
    public final String text;

    public Token(String text) {
        this.text = text;
    }
}
