// Stand-in for the Kotlin RecyclerView adapter library com.wuhenzhizao.adapter: an adapter that
// inflates one layout per item class (match), binds through a ViewHolderBindListener and reports
// item clicks to a ClickListener.
package com.wuhenzhizao.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.wuhenzhizao.adapter.holder.RecyclerViewHolder
import com.wuhenzhizao.adapter.interfaces.ClickListener
import com.wuhenzhizao.adapter.interfaces.ViewHolderBindListener
import kotlin.reflect.KClass

/**
 * Maps each item's class to a view type numbered in the order it first appears, inflates the
 * layout that match registered for that class, and passes binding and clicks to the set listeners;
 * an item class with no registered layout throws IllegalStateException.
 */
open class RecyclerViewAdapter<T : Any>(val context: Context, val items: MutableList<T>) :
        RecyclerView.Adapter<RecyclerViewHolder>() {

    internal val layouts = LinkedHashMap<KClass<*>, Int>()
    private val viewTypes = ArrayList<KClass<*>>()
    private var bindListener: ViewHolderBindListener<RecyclerViewHolder>? = null
    private var clickListener: ClickListener<RecyclerViewHolder>? = null

    fun setListener(listener: ViewHolderBindListener<RecyclerViewHolder>) {
        bindListener = listener
    }

    fun setListener(listener: ClickListener<RecyclerViewHolder>) {
        clickListener = listener
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val kClass = items[position]::class
        val type = viewTypes.indexOf(kClass)
        if (type >= 0) return type
        if (!layouts.containsKey(kClass)) {
            throw IllegalStateException("no layout matched for ${kClass.qualifiedName}")
        }
        viewTypes.add(kClass)
        return viewTypes.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val layoutId = layouts[viewTypes[viewType]]!!
        val holder = RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                clickListener?.onClick(holder, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        bindListener?.onBindViewHolder(holder, position, null)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, payloads: MutableList<Any>) {
        bindListener?.onBindViewHolder(holder, position, payloads)
    }
}

/** Items of this class are shown with this layout. */
fun <T : Any, A : RecyclerViewAdapter<T>> A.match(kClass: KClass<*>, layoutId: Int): A {
    layouts[kClass] = layoutId
    return this
}

/** Sets this adapter on the recycler view. */
fun <T : Any, A : RecyclerViewAdapter<T>> A.attach(recyclerView: RecyclerView): A {
    recyclerView.adapter = this
    return this
}
