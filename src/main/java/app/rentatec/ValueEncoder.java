package app.rentatec;

import java.io.IOException;

/**
 * The writer argument is a plain Object, so implementations must cast it themselves.
 */
public interface ValueEncoder<T> {
  void encode(Object value, Object writer) throws IOException;
}
