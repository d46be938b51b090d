package app.rentatec;

import java.io.IOException;

/**
 * Writes one value of type T onto the structured writer.
 */
public interface ValueEncoder<T> {
  void encode(T value, StructuredWriter writer) throws IOException;
}
