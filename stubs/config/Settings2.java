package config;

// Stand-in for the time source that app.factory.ComponentProvider hands to ServiceBundle (the original
// class is not in the tree). Callers use no member of it.
public interface Settings2 {
}
