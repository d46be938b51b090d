/*
 * Runtime-retained, documented annotation for fields or methods: value holds the main name,
 * alternate holds extra names and defaults to none.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
@Documented
public @interface AlternateNames {
    String value();
    String[] alternate() default {};
}
