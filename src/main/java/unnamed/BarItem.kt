package unnamed

/** A bottom-bar item's art: [icon] is its icon (drawable), [label] its label (string). */
class BarItem(@JvmField val icon: Int, @JvmField val label: Int)
