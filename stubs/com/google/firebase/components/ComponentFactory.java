// Stands in for Firebase's com.google.firebase.components.ComponentFactory (firebase-components, not on the class path).
package com.google.firebase.components;

/** Makes a component's instance. */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}
