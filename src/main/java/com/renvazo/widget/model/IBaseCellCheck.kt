/*
 * Contract that lets a cell report whether it lacks data.
 */
package com.renvazo.widget.model

interface IBaseCellCheck {
    fun isDataNull(): Boolean
}
