/*
 * Runs one of three small suspend steps against source, and the variant byte picks which. r builds
 * a fresh instance for each call: for variant 1 it stores the receiver Boolean in resumedFlag,
 * otherwise the flag starts false. g calls r and then t with unit. Variant 0 passes rg1.Default to
 * source.c and any other variant passes rg1.UserInput, each with this lambda as the second
 * argument, returning the suspended marker when source.c does. Variant 1 calls source.a() only
 * when the flag is false.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
class ComposeRunLambda(
        source: i23,
        continuation: mx?,
        variant: Byte
) : ou2(2, continuation), cj0 {
    @JvmField val source: i23 = source
    /**
     * For variant 1 this holds the receiver value from g; for the other variants it marks that
     * source.c has already been started.
     */
    @JvmField var resumedFlag: Boolean = false
    @JvmField val variant: Byte = variant

    override fun r(completion: mx, receiver: Any?): mx {
        if (variant.toInt() == 1) {
            val lambda = ComposeRunLambda(source, completion, 1.toByte())
            lambda.resumedFlag = receiver as Boolean
            return lambda
        }
        return ComposeRunLambda(source, completion, variant)
    }

    override fun g(receiver: Any?, completion: Any?): Any? {
        val unit = s63.a
        if (variant.toInt() == 1) {
            val flag = receiver as Boolean
            (r(completion as mx, flag) as ComposeRunLambda).t(unit)
            return unit
        }
        return ((r(completion as mx, receiver as uy?) as ComposeRunLambda).t(unit))
    }

    override fun t(result: Any?): Any? {
        val unit = s63.a
        val suspended = vy.COROUTINE_SUSPENDED
        when (variant.toInt()) {
            0 -> {
                if (resumedFlag) {
                    if (!resumedFlag) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    // Set before source.c, so a resume re-enters through the first branch and
                    // skips calling source.c again.
                    resumedFlag = true
                    if (source.c(rg1.Default, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            1 -> {
                d21.M(result)
                // g(false, ...) calls source.a(), while g(true, ...) does nothing beyond
                // d21.M(result).
                if (!resumedFlag) {
                    source.a()
                }
                return unit
            }
            else -> {
                if (resumedFlag) {
                    if (!resumedFlag) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    resumedFlag = true
                    if (source.c(rg1.UserInput, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
