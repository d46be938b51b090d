package app.bean;

/**
 * Has no fields; instances carry no data of their own.
 */
public class GroupInfo {
}
