package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Used from version 9 on; where the platform refuses the flag, the member stays inaccessible.
 */
final class ModernAccessibilityHelper extends AccessibilityHelper {
    @Override
    public void makeAccessible(AccessibleObject object) {
        try {
            object.setAccessible(true);
        } catch (RuntimeException refused) {
            // module or security rules keep the member closed
        }
    }
}
