package notification

import java.util.concurrent.atomic.AtomicInteger

/**
 * Ids for notifications that must not replace one another; they start at 1 because the default
 * push notification always uses 0.
 */
object NotificationIdGenerator {
    private val lastId = AtomicInteger(0)

    fun nextId(): Int = lastId.incrementAndGet()
}
