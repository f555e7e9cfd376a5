// Stand-in for the Kotlin RecyclerView adapter library com.wuhenzhizao.adapter: bind and click
// listeners of a RecyclerViewAdapter.
package com.wuhenzhizao.adapter.interfaces

interface ViewHolderBindListener<VH> {
    fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>?)
}

interface ClickListener<VH> {
    fun onClick(holder: VH, position: Int)
}
