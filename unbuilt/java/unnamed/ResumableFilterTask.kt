package unnamed

/**
 * Three coroutine blocks selected by [state]: snapping a pager to a page,
 * animating a pager to a page and scrolling a list to an item.
 */
class ResumableFilterTask(
    private val target: Any,
    private val index: Int,
    private val state: Byte,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        when (state.toInt()) {
            0 -> {
                val nr = target as PageScrollerImpl
                // The pager must be ready before the index is mapped to a page; the snap then
                // lands at zero offset within that page.
                nr.awaitReady()
                nr.snapTo(nr.pageFor(index), 0f, true)
            }
            1 -> {
                val c = target as PageScrollerImpl
                PageScroller.animateTo(c, index)
            }
            else -> {
                // Every state other than 0 and 1 lands here, so the target must then be a
                // ListHost.
                val v = (target as ListHost).listScroller
                v.scrollTo(index)
            }
        }
    }
}
