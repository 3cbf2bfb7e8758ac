package od;

/** The argument handed to {@link yc.r_2}. */
public interface c_2 {
}
