/*
 * Encodes one value through a field writer; both are typed as Object.
 */
package app.rentatec;

import java.io.IOException;

public interface ObjectEncoder<T> {
  void encodeValue(Object value, Object fieldWriter) throws IOException;
}
