/*
 * Shows a list of InitialProduct rows, each bound by a ProductViewHolder; clicks arrive from the
 * holder as a list of Ints and are passed straight to onItemClick. setData replaces the whole list
 * and redraws every row.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privivia.bxble.models.InitialProduct
import com.prirera.gopowermonitor.databinding.ProductItemViewBinding

class ProductRecyclerViewAdapter(
    val context: Context,
    private var dataset: ArrayList<InitialProduct> = ArrayList(),
    private val onItemClick: (ArrayList<Int>) -> Unit
) :
    RecyclerView.Adapter<ProductViewHolder>() {
    /**
     * Overwritten on each onCreateViewHolder call; every holder keeps its own binding, so this
     * field only refers to the latest one.
     */
    private lateinit var binding: ProductItemViewBinding
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        binding = ProductItemViewBinding.inflate(LayoutInflater.from(parent.context))

        return ProductViewHolder(context, binding, onItemClicked = { onItemClick(it) })
    }

    override fun getItemCount(): Int = dataset.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(dataset[position])
    }

    fun setData(productList: ArrayList<InitialProduct>) {
        dataset.clear()
        dataset.addAll(productList)
        notifyDataSetChanged()
    }
}
