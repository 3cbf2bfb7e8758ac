package m1;

/** R8's name for the skeleton screen of a RecyclerView (skeleton.RecyclerSkeleton); a() hides it. */
public interface c_2 extends skeleton.Skeleton {
    default void a() {
        hide();
    }
}
