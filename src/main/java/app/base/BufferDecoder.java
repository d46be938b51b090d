/*
 * Abstract decoder over a byte range with a mode, which prints as its simple class name.
 */
package app.base;

public abstract class BufferDecoder {

    public abstract int decode(byte[] buffer, int offset, int length, int mode);

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
