package provider;

/**
 * Supplies the tag a class writes its log lines under. Classes usually implement it by delegating
 * to a {@link logging.Logger}.
 */
public interface ColorProvider {

    /** Tag to log under, the prefix followed by the name. */
    String getLogTag();

    /** Name of the class the tag belongs to, without the prefix. */
    String name();

    /** Text put before the name in the tag. */
    String getPrefix();

    default String getTagName() {
        return name();
    }

    default String fullTag() {
        return getPrefix() + name();
    }
}
