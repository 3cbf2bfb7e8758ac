package handlers

/** Dispatches work onto the main thread. */
public abstract class MainHandlerDispatcher
