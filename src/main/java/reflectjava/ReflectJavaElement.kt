package reflectjava

import javastructure.JavaElement

/** A Java element read by reflection. */
public interface ReflectJavaElement : JavaElement
