/*
 * Picks one helper when the class loads: a reported SDK level below 9 selects the legacy subclass
 * and any other level the modern one, and getInstance always returns that instance.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

import app.platform.SdkVersion;

/**
 * Version-aware accessibility adapter for bypassing member access checks.
 */
public abstract class AccessibilityHelper {
    private static final AccessibilityHelper INSTANCE =
            SdkVersion.getSdkInt() < 9
                    ? new LegacyAccessibilityHelper()
                    : new ModernAccessibilityHelper();

    public static AccessibilityHelper getInstance() {
        return INSTANCE;
    }

    public abstract void makeAccessible(AccessibleObject object);
}
