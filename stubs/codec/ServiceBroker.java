package codec;

// Stand-in for Firebase's protobuf encoder (ProtobufEncoder, in firebase-encoders-proto, which is not on
// the build) under the name the in-tree app/proto copy calls. Not Google's code: it writes each getter
// tagged with serial.ProtoField as a protobuf field (varint, length-delimited string or nested message,
// repeated for lists); null and default values are left out.

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import serial.ProtoField;

public final class ServiceBroker {
    private ServiceBroker() {
    }

    public static byte[] serialize(Object message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Method m : message.getClass().getMethods()) {
            ProtoField field = m.getAnnotation(ProtoField.class);
            if (field == null) {
                continue;
            }
            Object value;
            try {
                value = m.invoke(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    writeField(out, field.tag(), item);
                }
            } else {
                writeField(out, field.tag(), value);
            }
        }
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, int tag, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Number) {
            long n = ((Number) value).longValue();
            if (n != 0) {
                writeVarint(out, (long) tag << 3);
                writeVarint(out, n);
            }
            return;
        }
        byte[] bytes = value instanceof String
                ? ((String) value).getBytes(StandardCharsets.UTF_8) : serialize(value);
        if (bytes.length == 0) {
            return;
        }
        writeVarint(out, ((long) tag << 3) | 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeVarint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }
}
