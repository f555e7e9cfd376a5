package com.renvazo.shopping.cart.ui

/**
 * Keeps one shared, ordered list of section types, one entry per section. A section index maps to
 * its type by position, and clear empties the list before it is rebuilt.
 */
object CartSectionData {

    const val typeNoLogin = 0
    const val typeCartEmpty = 1
    const val typeCartGroup = 2

    private val sections = mutableListOf<Int>()

    fun clear() = this.sections.clear()

    fun addSection(sectionTyle: Int) {
        addSections(sectionTyle, 1)
    }

    fun addSections(sectionTyle: Int, count: Int) {
        for (i in 0 until count) {
            sections.add(sectionTyle)
        }
    }

    fun getSectionCount() = this.sections.size

    fun getSectionType(section: Int) = this.sections[section]
}
