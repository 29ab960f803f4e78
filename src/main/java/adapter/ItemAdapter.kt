package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.alralin.nounsdk.proguard.ex.BaseItemFactory

/** Rows built by the factory from the data added with addItems(); data it makes no row for is left out. */
open class ItemAdapter(private val factory: BaseItemFactory) : RecyclerView.Adapter<ViewHolder>() {
    private val items = ArrayList<ItemHolderBase<*>>()

    /** The rows shown. */
    fun getItems(): List<ItemHolderBase<*>> = items

    /** Removes every row. */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /** Appends a row for each entry. */
    fun addItems(list: List<Any?>) {
        list.mapNotNullTo(items) { factory.create(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        item.bindView(holder.itemView)
        item.bindItem(holder)
        holder.itemView.setOnClickListener { item.onItemClick(holder, holder.adapterPosition) }
    }
}
