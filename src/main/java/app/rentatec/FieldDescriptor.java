/*
 * Describes a named field with annotations keyed by their annotation type, built through Builder
 * or with none through of. Equality and hashing cover both name and annotations, so descriptors
 * work as map keys.
 */
package app.rentatec;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    private final Map<Class<?>, Object> properties;

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
      this.name = name;
      this.properties = properties;
    }

    public static Builder newBuilder(String name) {
      return new Builder(name);
    }

    public static FieldDescriptor of(String name) {
      return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof FieldDescriptor)) {
        return false;
      }
      FieldDescriptor other = (FieldDescriptor) obj;
      return name.equals(other.name) && properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
      return 31 * name.hashCode() + properties.hashCode();
    }

    public String getName() {
      return name;
    }

    @SuppressWarnings("unchecked")
    public <T extends Annotation> T getProperty(Class<T> clazz) {
      // Returns null when no annotation of that type was added; the cast relies on withProperty
      // storing each annotation under its own type.
      return (T) properties.get(clazz);
    }

    @Override
    public String toString() {
      // Prints annotation values only, not their type keys.
      return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + '}';
    }

    public static final class Builder {
      private final String name;
      private Map<Class<?>, Object> properties = null;

      Builder(String name) {
        this.name = name;
      }

      public FieldDescriptor build() {
        // Copies the map into an unmodifiable one, so later withProperty calls on the builder
        // don't alter descriptors already built.
        return new FieldDescriptor(name,
            properties == null ?
                Collections.<Class<?>, Object>emptyMap()
                : Collections.unmodifiableMap(
                    new HashMap<Class<?>, Object>(properties))
                );
      }

      public <T extends Annotation> Builder withProperty(T property) {
        if (properties == null) {
          properties = new HashMap<Class<?>, Object>();
        }
        // Adding a second annotation of the same type replaces the first.
        properties.put(property.annotationType(), property);
        return this;
      }
    }
  }
