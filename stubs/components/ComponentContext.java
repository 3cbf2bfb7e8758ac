// Stands in for Firebase's com.google.firebase.components.ComponentContainer (firebase-components, not on the class path).
package components;

/** What a component factory resolves its dependencies from. */
public interface ComponentContext {
}
