/*
 * Switches a mode session to target in one of two ways chosen by variant: 0 hands the work to
 * runModeSwitch inside a coroutineScope, and any other value resets the session and output
 * directly. The direct path waits on awaitApplied only when target matched neither the current nor
 * the target state.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

class ModeSwitchCoroutine(
    private val session: ModeSession,
    private val target: Any?,
    private val output: ModeOutput,
    private val variant: Byte,
) {

    suspend fun run() {
        when (variant) {
            (0).toByte() -> {
                coroutineScope { session.runModeSwitch(target, output) }
            }

            else -> {
                session.cancelAnimations()
                // Captured before targetState.value is overwritten below, so the reset code
                // compares target against the earlier target.
                val targetState = session.targetState
                session.lastSeekTime = Long.MIN_VALUE
                session.setFraction(0f)
                // Reset code: -4 when already current, -5 when already the target, -3 otherwise
                val nextInput =
                    if (target == session.currentState.value) -4f
                    else if (target == targetState.value) -5f
                    else -3f
                output.updateTarget(target)
                output.setPlayTime(0L)
                targetState.value = target
                session.setFraction(0f)
                session.setCurrent(target)
                output.resetFraction(nextInput)
                if (nextInput == -3f) {
                    session.awaitApplied()
                }
                output.finish()
            }
        }
    }
}
