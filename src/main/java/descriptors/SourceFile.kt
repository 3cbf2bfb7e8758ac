package descriptors

/** The file an element was read from. */
public interface SourceFile {
    public companion object {
        /** For elements that were not read from a file. */
        @JvmField
        public val NO_SOURCE_FILE: SourceFile = object : SourceFile {
            override fun toString() = "NO_SOURCE_FILE"
        }
    }
}
