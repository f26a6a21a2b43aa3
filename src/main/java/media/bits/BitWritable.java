/*
 * Serves as the base for structures whose length is counted in bits, which subclasses report
 * through getSize.
 */
package media.bits;

/** A structure written bit by bit; getSize() is its length in bits. */
public abstract class BitWritable {
    public abstract int getSize();
}
