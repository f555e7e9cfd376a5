/*
 * Reads a list by index and returns null, not an exception, for a null or empty list or an
 * out-of-range position.
 */
package cn.cyrilin.base.utils

class SafeListUtils {

    companion object {
        fun <T> getSafe(list: List<T>?, pos: Int): T? {
            if (EmptyUtils.isEmpty(list)) {
                return null
            }

            if (pos < 0 || pos >= list!!.size) {
                return null
            }
            return list[pos]
        }
    }
}
