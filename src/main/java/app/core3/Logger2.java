package app.core3;

/** The logger LoggerHolder hands out; NoOpLogger is the default one. */
public interface Logger2 {
}
