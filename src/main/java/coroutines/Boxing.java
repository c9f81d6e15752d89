/*
 * Static helpers that box primitive boolean, int, long and float values into their wrapper
 * objects.
 */
package coroutines;

public abstract class Boxing {
    /**
     * Uses Boolean.valueOf, which returns the shared TRUE or FALSE instance, while the other
     * helpers allocate a new object on each call.
     */
    public static final Boolean boxBoolean(boolean value) {
        return Boolean.valueOf(value);
    }

    public static final Integer boxInt(int value) {
        return new Integer(value);
    }

    public static final Long boxLong(long value) {
        return new Long(value);
    }

    public static final Float boxFloat(float value) {
        return new Float(value);
    }
}
