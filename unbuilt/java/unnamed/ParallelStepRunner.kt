/*
 * Invoking it runs a ParallelStep built from the stored fields, plus null, inside a fresh
 * coroutine scope.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

internal class ParallelStepRunner(
    val first: Any?,
    val second: Any?,
    val strategy: ParallelStrategy,
    val scope: StepConfig,
    val bgColor: Float,
) : suspend () -> Unit {
    override suspend fun invoke() {
        coroutineScope(ParallelStep(first, second, strategy, scope, bgColor, null))
    }
}
