package unnamed

@Suppress("UNCHECKED_CAST")
class StateCollectLambda(owner: ListViewModel, continuation: mx?, variant: Byte) :
        ou2(2, continuation),
        cj0 {
    /**
     * This is set just before the suspending call, so a resumption skips straight to the result
     * instead of collecting again.
     */
    @JvmField var started: Boolean = false
    @JvmField val owner: ListViewModel = owner
    @JvmField val variant: Byte = variant

    override fun r(completion: mx, receiver: Any?): mx {
        return StateCollectLambda(owner, completion, variant)
    }

    override fun g(receiver: Any?, completion: Any?): Any? {
        val coroutineScope = receiver as uy?
        return ((r(completion as mx, coroutineScope) as StateCollectLambda).t(s63.a))
    }

    override fun t(result: Any?): Any? {
        val suspended: Any = vy.COROUTINE_SUSPENDED
        val unit = s63.a
        when (variant.toInt()) {
            0 -> {
                if (started) {
                    if (!started) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    // Variants 0 and 1 differ only in which settings flow they collect and which
                    // ListViewModelLambda variant handles each value.
                    val flow = owner.settings.primaryState
                    val block = ListViewModelLambda(owner, null, 1.toByte())
                    started = true
                    if (b00.p(flow, block, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            1 -> {
                if (started) {
                    if (!started) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    val flow = owner.settings.secondaryState
                    val block = ListViewModelLambda(owner, null, 2.toByte())
                    started = true
                    if (b00.p(flow, block, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                if (started) {
                    if (!started) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    val repository = owner.repository
                    started = true
                    // The repository work runs on the repository's own dispatcher. A non-suspended
                    // outcome is mapped to unit.
                    val outcome = kj.U(repository.dispatcher, RepositoryLambda(3.toByte(), null, repository), this)
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
