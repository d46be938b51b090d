package app.factory;

// Stand-in for the uploader that app.factory.ComponentProvider hands to ServiceBundle (the original
// class is not in the tree). Callers use no member of it.
public interface ServiceBrokerProxy {
}
