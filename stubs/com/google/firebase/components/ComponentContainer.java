// Stands in for Firebase's com.google.firebase.components.ComponentContainer (firebase-components, not on the class path).
package com.google.firebase.components;

/** What a component factory resolves its dependencies from. */
public interface ComponentContainer {
}
