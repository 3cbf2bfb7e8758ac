package yc;

/** Takes an argument and a flag, and gives a result. */
public interface r_2 {
    fd.t_2 c(od.c_2 argument, boolean flag);
}
