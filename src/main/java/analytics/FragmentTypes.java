package analytics;

/** The fragment screens a showcase opens, by the name AppUtils.createFragment takes. */
public final class FragmentTypes {
    private FragmentTypes() {
    }

    public enum Type {
        /** The theme's product list (Theme1CategoryFragment). */
        PRODUCT("category");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
