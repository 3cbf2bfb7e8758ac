package fd;

/** The result of {@link yc.r_2}. */
public interface t_2 {
}
