/*
 * Supplies one grid cell per title in categories, inflating a MainViewHolder for each and binding
 * it with the same icon, its title and its position.
 */
package com.torlevia.electrickit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MainAdapter (val categories: List<String>) : RecyclerView.Adapter<MainViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return MainViewHolder(layoutInflater,parent)
    }

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        holder.bind(R.drawable.ic_acbridge,categories[position],position)
    }

    override fun getItemCount(): Int = categories.size

}
