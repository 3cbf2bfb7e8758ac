package model;

/**
 * A menu entry that the app adds itself rather than the store's menu, such as "LOGOUT_MENU".
 */
public class SpecialMenuItem {
    public String type;
}
