package elements

import javastructure.JavaElement

/** Wraps Java elements as source elements. */
public interface SourceElementFactory {
    public fun createSourceElement(javaElement: JavaElement): SourceElement
}
