package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Sets the accessible flag directly; chosen when the reported version is below 9.
 */
final class LegacyAccessibilityHelper extends AccessibilityHelper {
    /**
     * Used below version 9; sets the flag with no other handling.
     */
    @Override
    public void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
