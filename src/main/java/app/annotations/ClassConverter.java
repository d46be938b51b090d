/*
 * Runtime annotation on a type or field that names a class through value; nullSafe defaults to
 * true when left out.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 可以用于字段或者类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ClassConverter {
    /**
     * 空值安全
     */
    boolean nullSafe() default true;

    Class<?> value();

}
