package model;

/** Whether any variant of the shown product carries stock text. */
public class InventoryFlag {
    public boolean hasInventoryInfo;
}
