package javaelements

/** Builds the elements of a resolver context. */
public interface ElementFactory
