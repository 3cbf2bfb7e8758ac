package runtime

/**
 * Returns the last element reached when going from [start] towards [end] with the given [step].
 */
@PublishedApi
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
        // The result is the last element actually reached, not end itself: start 0, end 10, step 3
        // gives 9.
        step > 0 -> if (start >= end) end else end - (end.mod(step) - start.mod(step)).mod(step)
        step < 0 -> if (start <= end) end else end + (start.mod(-step) - end.mod(-step)).mod(-step)
        else -> throw IllegalArgumentException("Step is zero.")
}

/**
 * Calculates the remainder of dividing by [other], made non-negative when [other] is positive.
 */
public fun Int.mod(other: Int): Int {
    // Kotlin's % keeps the dividend's sign, so -7 % 3 is -1; adding 3 gives 2.
    val result = this % other
    return if (result >= 0) result else result + other
}
