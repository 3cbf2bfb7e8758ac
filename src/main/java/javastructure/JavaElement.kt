package javastructure

/** An element of a Java class structure. */
public interface JavaElement
