/*
 * Holds a selectable category's name, tag, image resource and selection flag.
 */
package cn.cyrilin.home.activity

data class FavCategory(
    var name: String? = null,
    var tag: String? = null,
    var imageResId: Int = 0,
    var select: Boolean = false
)
