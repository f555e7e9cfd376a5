/*
 * Finds a CodeEnum constant by code: fromValue scans the constants in order, compares
 * case-insensitively and returns the first match or null, so (BbsMsgType, "63") gives FANS.
 */
package com.renvazo.community.utils

import com.renvazo.enums.CodeEnum

class EnumUtils {
    companion object {

        /**
         * enumClazz must be an enum class, because enumConstants is null for any other class.
         */
        fun <T : CodeEnum> fromValue(enumClazz: Class<T>, code: String): T? {
            val enums = enumClazz.enumConstants
            for (e in enums) {
                if (code.equals(e.code, ignoreCase = true)) {
                    return e
                }
            }
            return null
        }
    }
}
