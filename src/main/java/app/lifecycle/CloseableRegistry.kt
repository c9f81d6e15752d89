package app.lifecycle

@Suppress("WeakerAccess")
// A set of Closeables, keyed and unkeyed, that are all closed once the registry is closed
class CloseableRegistry {

    @Volatile
    private var closed = false

    private val lock = RegistryLock()

    private val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap()

    private val closeables: MutableSet<AutoCloseable> = LinkedHashSet()

    /**
     * After close, a new closeable is closed at once instead of being stored.
     */
    fun addCloseable(closeable: AutoCloseable) {
        // If we're already cleared, we must immediately clean up the newly provided
        // closeable.
        if (closed) {
            closeCloseable(closeable)
            return
        }
        synchronized(lock) {
            closeables += closeable
        }
    }

    /**
     * Replace existing closeable by key.
     * If there was a closeable associated with this key, it is closed.
     */
    fun replaceCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeCloseable(closeable)
            return
        }
        // The replaced closeable is closed outside the lock.
        val previous = synchronized(lock) {
            keyedCloseables.put(key, closeable)
        }
        closeCloseable(previous)
    }

    fun close() {
        if (closed) {
            return
        }
        // Set first, so any add that sees it afterwards closes its own argument.
        closed = true
        synchronized(lock) {
            for (closeable in keyedCloseables.values) {
                closeCloseable(closeable)
            }
            // Keyed entries close before unkeyed ones, each group in insertion order.
            for (closable in closeables) {
                closeCloseable(closable)
            }
            closeables.clear()
        }
    }

    /**
     * Null is ignored; any Exception from close is rethrown wrapped in RuntimeException.
     */
    private fun closeCloseable(closeable: AutoCloseable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }

    fun getCloseable(key: String): AutoCloseable? {
        synchronized(lock) { return keyedCloseables.get(key) }
    }
}
