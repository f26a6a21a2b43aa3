/*
 * Case-insensitive key for hash maps. equals uses equalsIgnoreCase, and the hash is computed once
 * from the root-locale lowercase text. So "Content-Type" and "content-type" find the same entry,
 * while content keeps the caller's spelling.
 */
package app.maps;

import java.util.Locale;

/** A map key that compares its text ignoring case; content keeps the text as given. */
public final class CaseInsensitiveKey {
    public final String content;
    private final int hash;

    public CaseInsensitiveKey(String content) {
        this.content = content;
        this.hash = content.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CaseInsensitiveKey && ((CaseInsensitiveKey) other).content.equalsIgnoreCase(content);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        return content;
    }
}
