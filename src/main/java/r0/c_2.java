package r0;

/** The transition an image arrives with (Glide's Transition), under the name ShareImageTarget uses. */
public interface c_2 {
}
