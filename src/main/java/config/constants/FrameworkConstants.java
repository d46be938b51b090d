/*
 * Empty final class that holds no constants and no members.
 */
package config.constants;

public final class FrameworkConstants {
}
