/*
 * Calls the engine's primary poll when variant is 0 and its secondary poll for any other value.
 */
package unnamed

class PollingCoroutine(
    private val engine: PollingEngine,
    private val variant: Byte,
) {

    suspend fun run() {
        when (variant) {
            (0).toByte() -> {
                engine.pollPrimary()
            }

            else -> {
                engine.pollSecondary()
            }
        }
    }
}
