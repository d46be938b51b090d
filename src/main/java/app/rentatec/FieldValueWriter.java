/*
 * Writes field values keyed by FieldDescriptor as objects, longs or ints, returning a writer so
 * calls chain.
 */
package app.rentatec;

import java.io.IOException;

public interface FieldValueWriter {
  
  FieldValueWriter writeObject(FieldDescriptor key, Object value)
      throws IOException;

  FieldValueWriter writeLong(FieldDescriptor key, long value)
      throws IOException;

  FieldValueWriter writeInt(FieldDescriptor key, int value)
      throws IOException;
}
