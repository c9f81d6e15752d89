package app.lifecycle

/**
 * The monitor CloseableRegistry synchronizes on.
 */
internal class RegistryLock
