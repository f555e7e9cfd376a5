/*
 * Flattens a sectioned data model into RecyclerView rows. Subclasses report their sections, the
 * item count of each section, and whether each section shows a header or footer. This adapter maps
 * every flat position back to a row kind, a section and a position in that section. The flat list
 * is rebuilt from scratch whenever getItemCount runs, so the other callbacks depend on
 * RecyclerView having asked for the count first. A view type is a base of 1000, 2000 or 3000 for
 * the row kind plus the subclass's own type, and the create and bind paths subtract that base back
 * out.
 */
package com.renvazo.widget.adapter

import android.view.View
import android.view.ViewGroup

abstract class SectionBaseAdapter : RecyclerAdapter() {
    /**
     * Subclass view types must stay in 0..999. A header type of 1000 would give 2000, fall into
     * the footer range, and be routed to the wrong factory in onCreateViewHolder.
     */
    private val typeSectionHeader = 1000
    private val typeSectionFooter = 2000
    private val typeItemInSection = 3000

    private val mList = mutableListOf<ItemData>()

    override fun getItemCount(): Int {
        // Rebuilding here keeps the rows in step with whatever the subclass's counts return now,
        // at a cost that grows with the total item count on every call.
        prepareDataList()
        return mList.size
    }

    final override fun getItemViewType(position: Int): Int {
        val data = mList[position]
        return when (data.type) {
            // For example, the header of section 2 with subclass type 5 yields 1005.
            typeSectionHeader -> typeSectionHeader + getSectionHeaderViewType(data.section)
            typeSectionFooter -> typeSectionFooter + getSectionFooterViewType(data.section)
            else -> typeItemInSection + getItemInSectionViewType(data.section, data.position)
        }
    }

    // View types are offset by the base value of their kind; strip the offset before delegating
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        return when {
            // The checks run in ascending order: 1005 is below 2000, so it becomes header type 5,
            // while 3002 passes both checks and becomes item type 2.
            viewType < typeSectionFooter -> onCreateSectionHeaderViewHolder(parent, viewType - typeSectionHeader)
            viewType < typeItemInSection -> onCreateSectionFooterViewHolder(parent, viewType - typeSectionFooter)
            else -> onCreateItemViewHolder(parent, viewType - typeItemInSection)
        }
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        val data = mList[position]
        when (data.type) {
            // holder.itemViewType holds the offset value from getItemViewType, so the subclass
            // receives back its own type.
            typeSectionHeader -> onBindSectionHeaderViewHolder(holder, data.section, holder.itemViewType - typeSectionHeader)
            typeSectionFooter -> onBindSectionFooterViewHolder(holder, data.section, holder.itemViewType - typeSectionFooter)
            typeItemInSection -> {
                onBindItemViewHolder(holder, data.section, holder.itemViewType - typeItemInSection, data.position)
            }
        }
    }

    abstract fun getSectionCount(): Int

    open fun getSectionHeaderViewType(section: Int): Int {
        return 0
    }

    open fun getSectionFooterViewType(section: Int): Int {
        return 0
    }

    open fun getItemInSectionViewType(section: Int, positionInSection: Int): Int {
        return 0
    }

    abstract fun getItemCountInSection(section: Int): Int

    abstract fun onCreateSectionHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder

    open fun onCreateSectionFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        // The default footer is an empty View, and it is shown only when showSectionFooterView
        // returns true.
        return RecyclerHolder(View(parent.context))
    }

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder

    abstract fun onBindSectionHeaderViewHolder(holder: RecyclerHolder, section: Int, viewType: Int)

    open fun onBindSectionFooterViewHolder(holder: RecyclerHolder, section: Int, viewType: Int) {

    }

    abstract fun onBindItemViewHolder(holder: RecyclerHolder, section: Int, viewType: Int, positionInSection: Int)

    open fun showSectionFooterView(section: Int): Boolean {
        return false
    }

    abstract fun showSectionHeaderView(section: Int): Boolean

    fun isSectionHeader(position: Int): Boolean {
        // Reads the list built by the last getItemCount call, so position must lie within it.
        return mList[position].type == typeSectionHeader
    }

    private fun prepareDataList() {
        mList.clear()
        for (section in 0 until getSectionCount()) {
            if (showSectionHeaderView(section)) {
                // Headers and footers store position 0, which the bind path does not pass on for
                // them.
                mList.add(ItemData(typeSectionHeader, section, 0))
            }
            for (positionInSection in 0 until getItemCountInSection(section)) {
                mList.add(ItemData(typeItemInSection, section, positionInSection))
            }
            if (showSectionFooterView(section)) {
                mList.add(ItemData(typeSectionFooter, section, 0))
            }
        }
    }

    /**
     * type holds one of the three base constants, not the offset view type.
     */
    private data class ItemData(val type: Int, val section: Int, val position: Int)
}
