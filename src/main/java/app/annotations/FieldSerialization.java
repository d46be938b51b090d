/*
 * Documented runtime annotation on fields with two flags, serialize and deserialize, both true
 * unless set to false.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@Documented
public @interface FieldSerialization {
    boolean serialize() default true;
    boolean deserialize() default true;
}
