/*
 * Returns the shared default toaster for any argument, null included.
 */
package app.toast;

public final class ToasterProvider
{
    public static app.toast2.Toaster getToaster(final Toaster obj)
    {
        return Toaster.DEFAULT;
    }
}
