// Stands in for Firebase's com.google.firebase.components.ComponentFactory (firebase-components, not on the class path).
package components;

/** Makes a component's instance. */
public interface InstanceFactory {
    Object resolve(ComponentContext context);
}
