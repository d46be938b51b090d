package app.bean;

/**
 * Has no fields; instances carry no data of their own.
 */
public class GroupInfo implements java.io.Serializable {

    /**
     * The index group of a key: its first letter in upper case, or "#" when it does not start
     * with a letter A-Z.
     */
    public static String getTitleKey(String key) {
        if (key == null || key.trim().isEmpty()) return "#";
        char c = Character.toUpperCase(key.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
