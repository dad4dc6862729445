package unnamed

/** A bottom-bar item's art: [first] is its icon (drawable), [second] its label (string). */
class Content(@JvmField val first: Int, @JvmField val second: Int)
