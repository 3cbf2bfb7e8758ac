package elements

import descriptors.SourceFile
import javastructure.JavaElement

/** An element together with where it came from. */
public interface SourceElement {
    public fun getSource(): SourceFile

    public fun getJavaElement(): JavaElement
}
