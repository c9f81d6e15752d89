package coroutines;

/**
 * Helpers that box primitives into their wrapper objects for generic or suspend return values.
 */
public abstract class Boxing {
    public static final Boolean boxBoolean(boolean z) {
        return Boolean.valueOf(z);
    }

    public static final Integer boxInt(int i) {
        // Builds a new Integer on every call rather than using Integer.valueOf, so equal values do
        // not share a cached instance.
        return new Integer(i);
    }

    public static final Long boxLong(long j) {
        return new Long(j);
    }

    public static final Float boxFloat(float f) {
        return new Float(f);
    }
}
