package model;

/** Whether the open product has been shared from its screen. */
public class ShareState {
    public boolean shared;
}
