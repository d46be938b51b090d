/*
 * Configures and produces JSON writers from two per-class encoder maps, a fallback encoder and a
 * null-handling flag. Each ValueWriter from newWriter builds a fresh JsonValueWriter over these
 * live maps on every write call. A class sits in at most one map, because registering it in one
 * removes it from the other. The constructor gives String, Boolean and Date value encoders. Any
 * other type must be bound or registered before writing, or it reaches the fallback, which throws.
 */
package json;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.callback2.ChainCallback;
import app.callback2.TypedRegistry;
import app.rentatec.DescriptorException;
import app.rentatec.ObjectEncoder;
import app.rentatec.StructuredWriter;
import app.rentatec.ValueEncoder;
import app.rentatec.ValueWriter;

public final class JsonEncoder implements TypedRegistry<JsonEncoder> {

  /**
   * Fallback for values with no registered encoder; it fails with a DescriptorException naming the
   * value's canonical class name.
   */
  private static final ObjectEncoder<Object> unsupportedEncoder = (obj, ctx) -> {
    throw new DescriptorException(
        "Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  };

  private static final ValueEncoder<String> stringEncoder = (value, ctx) -> ctx.add(value);

  private static final ValueEncoder<Boolean> booleanEncoder =
      (bool, ctx) -> ctx.writeBoolean(bool);

  private static final class DateEncoder implements ValueEncoder<Date> {

    /**
     * Formats in UTC with a literal Z suffix, so the epoch is written as 1970-01-01T00:00:00.000Z;
     * Locale.US keeps the digits ASCII.
     */
    private static final DateFormat isoFormat =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
      isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void encode(Date date, StructuredWriter ctx) throws IOException {
      ctx.add(isoFormat.format(date));
    }
  }

  private static final DateEncoder dateEncoder = new DateEncoder();
  private final Map<Class<?>, ObjectEncoder<?>> typeEncoders = new HashMap<>();
  private final Map<Class<?>, ValueEncoder<?>> contextualEncoders = new HashMap<>();
  private ObjectEncoder<Object> objectEncoder = unsupportedEncoder;
  private boolean ignoreNullValues = false;

  public JsonEncoder() {
    registerTypeAdapter(String.class, stringEncoder);
    registerTypeAdapter(Boolean.class, booleanEncoder);
    registerTypeAdapter(Date.class, dateEncoder);
  }

  public ValueWriter newWriter() {
    return new ValueWriter() {
      @Override
      public void write(Object src, Writer to) throws IOException {
        // objectEncoder and ignoreNullValues are read when write runs, so changes made after
        // newWriter still apply. The top-level value is not inline, so a bound ObjectEncoder gets
        // its own braces.
        JsonValueWriter jsonWriter =
            new JsonValueWriter(to, typeEncoders, contextualEncoders, objectEncoder, ignoreNullValues);
        jsonWriter.encodeValue(src, false);
        jsonWriter.flush();
      }
    };
  }

  public JsonEncoder configure(ChainCallback delegateCreator) {
    delegateCreator.register(this);
    return this;
  }

  public <T> JsonEncoder registerTypeAdapter(Class<T> klass,
      ValueEncoder<? super T> encoder) {
    contextualEncoders.put(klass, encoder);
    // Removing the class from the other map makes the latest registration the one the writer uses.
    typeEncoders.remove(klass);
    return this;
  }

  @Override
  public <T> JsonEncoder bind(Class<T> klass, ObjectEncoder<? super T> encoder) {
    typeEncoders.put(klass, encoder);
    contextualEncoders.remove(klass);
    return this;
  }

  public JsonEncoder ignoreNullValues(boolean enabled) {
    this.ignoreNullValues = enabled;
    return this;
  }
}
