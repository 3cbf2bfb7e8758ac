package servicestate;

/** Whether one of the services a screen waits for has completed. */
public class CompletionFlag {
    public boolean completed;
}
