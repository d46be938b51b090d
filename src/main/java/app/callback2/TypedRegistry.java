package app.callback2;

import app.rentatec.ObjectEncoder;

/**
 * Registry binding value types to their encoders.
 *
 * @param <T> the type of this class (to get the correct return type)
 */
public interface TypedRegistry<T extends TypedRegistry<T>> {
    /**
     * @param valueType the class type to bind
     * @param encoder the encoder for values of that type
     * @return the same instance and type
     */
    public <U> T bind(Class<U> valueType, ObjectEncoder<? super U> encoder);

}
