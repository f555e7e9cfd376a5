/*
 * Label holding an integer type and its text content.
 */
package com.renvazo.factory.data.protocol.search

class LabelEntity(var type: Int, var content: String)
