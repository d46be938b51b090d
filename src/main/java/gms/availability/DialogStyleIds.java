/*
 * Holds one fixed style resource id used for error dialogs.
 */
package gms.availability;

public final class DialogStyleIds {
   public static final int ERROR_DIALOG_STYLE = 2131624524;
}
