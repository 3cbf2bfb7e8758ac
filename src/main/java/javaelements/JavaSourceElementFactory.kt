/*
 * Wraps Java elements as source elements that have no source file. Every element is cast to
 * ReflectJavaElement, so any other JavaElement throws ClassCastException. toString shows the
 * wrapper's class name before the element.
 */
package javaelements

import descriptors.SourceFile
import elements.SourceElement
import elements.SourceElementFactory
import javastructure.JavaElement
import reflectjava.ReflectJavaElement

object JavaSourceElementFactory : SourceElementFactory {
    override fun createSourceElement(javaElement: JavaElement): SourceElement =
        JavaSourceElement(javaElement as ReflectJavaElement)

    class JavaSourceElement(@JvmField val javaElement: ReflectJavaElement) : SourceElement {
        override fun getSource(): SourceFile = SourceFile.NO_SOURCE_FILE

        override fun getJavaElement(): JavaElement = javaElement

        override fun toString() = "${JavaSourceElement::class.java.name}: $javaElement"
    }
}
