/*
 * Streams one value tree as JSON through Android's JsonWriter. It is both the field sink handed to
 * ObjectEncoders and the scalar sink handed to ValueEncoders. encodeValue dispatches on the
 * runtime type: numbers, arrays, collections and string-keyed maps are written directly. Other
 * objects go to an exact-class ObjectEncoder, then an exact-class ValueEncoder, then enum names,
 * then the fallback encoder. Each write first calls endPendingObject, which refuses to run once
 * this writer is invalid and closes any open child object; flush does the same before flushing the
 * stream.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import app.rentatec.DescriptorException;
import app.rentatec.FieldDescriptor;
import app.rentatec.FieldValueWriter;
import app.rentatec.ObjectEncoder;
import app.rentatec.StructuredWriter;
import app.rentatec.ValueEncoder;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

@SuppressWarnings("unchecked")
final class JsonValueWriter implements FieldValueWriter, StructuredWriter {

  private final JsonWriter writer;
  private final Map<Class<?>, ObjectEncoder<?>> encoders;
  private final Map<Class<?>, ValueEncoder<?>> contextualEncoders;
  private final ObjectEncoder<Object> fallbackEncoder;
  private final boolean ignoreNullValues;

  private JsonValueWriter child = null;
  private boolean valid = true;

  JsonValueWriter(Writer writer,
      Map<Class<?>, ObjectEncoder<?>> encoders,
      Map<Class<?>, ValueEncoder<?>> contextualEncoders,
      ObjectEncoder<Object> fallbackEncoder,
      boolean ignoreNullValues) {
    this.writer = new JsonWriter(writer);
    this.encoders = encoders;
    this.contextualEncoders = contextualEncoders;
    this.fallbackEncoder = fallbackEncoder;
    this.ignoreNullValues = ignoreNullValues;
  }

  // Null values are skipped when ignoreNullValues is set, otherwise written as JSON null.
  public JsonValueWriter putObject(String key, Object value) throws IOException {
    // Map entries are also written through here, so the same null rule applies to map values.
    return ignoreNullValues
        ? putNonNull(key, value)
        : putNullable(key, value);
  }

  public JsonValueWriter putLong(String key, long value) throws IOException {
    endPendingObject();
    writer.name(key);
    return writeLong(value);
  }

  public JsonValueWriter putInt(String key, int value) throws IOException {
    endPendingObject();
    writer.name(key);
    return writeInt(value);
  }

  @Override
  public FieldValueWriter writeObject(FieldDescriptor descriptor, Object value)
      throws IOException {
    return putObject(descriptor.getName(), value);
  }

  @Override
  public FieldValueWriter writeLong(FieldDescriptor descriptor, long value) throws IOException {
    return putLong(descriptor.getName(), value);
  }

  @Override
  public FieldValueWriter writeInt(FieldDescriptor descriptor, int value) throws IOException {
    return putInt(descriptor.getName(), value);
  }

  @Override
  public JsonValueWriter add(String value) throws IOException {
    endPendingObject();
    writer.value(value);
    return this;
  }

  @Override
  public JsonValueWriter writeBoolean(boolean b) throws IOException {
    endPendingObject();
    writer.value(b);
    return this;
  }

  public JsonValueWriter writeBytes(byte[] data) throws IOException {
    endPendingObject();
    if (data == null) {
      writer.nullValue();
    } else {
      // NO_WRAP keeps line breaks out of the Base64 text embedded in the JSON string.
      writer.value(Base64.encodeToString(data, Base64.NO_WRAP));
    }
    return this;
  }

  public JsonValueWriter writeInt(int i) throws IOException {
    endPendingObject();
    writer.value(i);
    return this;
  }

  public JsonValueWriter writeLong(long l) throws IOException {
    endPendingObject();
    writer.value(l);
    return this;
  }

  void flush() throws IOException {
    endPendingObject();
    writer.flush();
  }

  /**
   * Returns before the name is written, so a null field leaves neither key nor value in the
   * output.
   */
  private JsonValueWriter putNonNull(String key, Object value) throws IOException {
    if (value == null) {
      return this;
    }
    endPendingObject();
    writer.name(key);
    return encodeValue(value, false);
  }

  private JsonValueWriter putNullable(String key, Object value) throws IOException {
    endPendingObject();
    writer.name(key);
    if (value == null) {
      writer.nullValue();
      return this;
    }
    return encodeValue(value, false);
  }

  /**
   * Lists the values rejected when encoding inline, meaning merged into the currently open object
   * instead of wrapped in their own braces. Null counts as one; Map and String are not listed.
   */
  private boolean isScalar(Object obj) {
    return (obj == null) ||
        obj.getClass().isArray() ||
        obj instanceof Collection ||
        obj instanceof Date ||
        obj instanceof Enum ||
        obj instanceof Number;
  }

  JsonValueWriter encodeValue(Object value, boolean isInlineValue) throws IOException {
    if (isInlineValue && isScalar(value)) {
      throw new DescriptorException(
          String.format("%s cannot be encoded inline", value == null ? null : value.getClass()));
    }
    if (value == null) {
      writer.nullValue();
    } else if (value instanceof Number) { // any numeric type.
      // Every boxed numeric type goes through JsonWriter.value(Number) and skips the encoder
      // lookups.
      writer.value((Number) value);
      return this;
    } else if (value.getClass().isArray()) { // Take care of all kinds of arrays
      // A byte[] becomes one Base64 string rather than a JSON array of numbers, e.g. bytes {1, 2,
      // 3} are written as "AQID".
      if (value instanceof byte[]) { // iff the array is byte[], encode as base64 encoded string.
        byte[] data = (byte[]) value;
        return writeBytes(data);
      } else {
        writer.beginArray();
        if (value instanceof int[]) {
          for (int v : ((int[]) value)) {
            writer.value(v);
          }
        } else if (value instanceof long[]) {
          for (long v : ((long[]) value)) {
            writeLong(v);
          }
        } else if (value instanceof double[]) {
          for (double v : ((double[]) value)) {
            writer.value(v);
          }
        } else if (value instanceof boolean[]) {
          for (boolean v : ((boolean[]) value)) {
            writer.value(v);
          }
        } else if (value instanceof Number[]) {
          // Boxed number arrays and other object arrays recurse per element, so null elements
          // become JSON null and nested values get full dispatch.
          for (Number v : ((Number[]) value)) {
            encodeValue(v, false);
          }
        } else {
          Object[] values = (Object[]) value;
          for (Object v : values) {
            encodeValue(v, false);
          }
        }
        writer.endArray();
      }
    } else if (value instanceof Collection) {
      Collection<?> c = (Collection<?>) value;
      writer.beginArray();
      for (Object v : c) {
        encodeValue(v, false);
      }
      writer.endArray();
    } else if (value instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) value;
      writer.beginObject();
      for (Map.Entry<?, ?> e : map.entrySet()) {
        Object key = e.getKey();
        try {
          // Keys are cast to String; any other key type is reported as a DescriptorException that
          // keeps the ClassCastException as its cause.
          putObject((String) key, e.getValue());
        } catch (ClassCastException cce) {
          throw new DescriptorException(String.format(
              "Only String keys are currently " + "supported in maps, got %s of type %s instead.",
              key, key.getClass()), cce);
        }
      }
      writer.endObject();
    } else {
      // Lookups use the exact runtime class, so an encoder registered for a supertype or interface
      // is not found for a subclass instance.
      ObjectEncoder<Object> objectEncoder = (ObjectEncoder<Object>) encoders.get(value.getClass());
      if (objectEncoder != null) {
        return encodeWith(objectEncoder, value, isInlineValue);
      }

      ValueEncoder<?> type = contextualEncoders.get(value.getClass());
      if (type != null) {
        // UGH erasure...
        ValueEncoder<Object> rawValueEncoder = (ValueEncoder<Object>) type;
        // A ValueEncoder writes into this writer without opening an object, e.g. a Date becomes a
        // single string value.
        rawValueEncoder.encode(value, this);
        return this;
      }

      if (value instanceof Enum) {
        add(((Enum<?>) value).name());
        return this;
      }
      // Unregistered objects that are not enums reach the fallback, which by default throws.
      return encodeWith(fallbackEncoder, value, isInlineValue);
    }
    return this;
  }

  /**
   * Guards every write: an invalid writer throws IllegalStateException. An open child writer is
   * closed depth first, invalidated and its JSON object ended, so later output lands in this
   * writer's scope.
   */
  private void endPendingObject() throws IOException {
    if (!valid) {
      throw new IllegalStateException(
          "Parent context used since this context was created. Cannot use this context anymore.");
    }
    if (child != null) {
      child.endPendingObject();
      child.valid = false;
      child = null;
      writer.endObject();
    }
  }

  /**
   * With isInlineValue false the encoder's fields are wrapped in a new JSON object; with it true
   * they go into whichever object is already open.
   */
  JsonValueWriter encodeWith(ObjectEncoder<Object> objectEncoder, Object value,
      boolean isInlineValue)
      throws IOException {
    if (!isInlineValue) {
      writer.beginObject();
    }
    objectEncoder.encodeValue(value, this);
    if (!isInlineValue) {
      writer.endObject();
    }
    return this;
  }
}
