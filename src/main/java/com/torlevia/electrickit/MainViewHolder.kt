/*
 * Builds one grid cell for two menus, which it tells apart by the id of the parent view. bind sets
 * an icon chosen by that id and the item position, writes the caption, and installs a click
 * handler. On click, a scientific position opens its own screen, while a repair position opens
 * ImageActivity with a chart drawable as an extra. The icon tables and the click tables both key
 * only on position, so they must match the order in which items are bound.
 */
package com.torlevia.electrickit

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * The parent is kept because its id selects the menu and its context starts activities.
 * attachToRoot is false because RecyclerView attaches the item view itself.
 */
class MainViewHolder(inflater: LayoutInflater, private val parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.grid_item, parent, false)) {

    /**
     * Both views are looked up once per holder and reused on every bind as the holder is recycled.
     */
    private var mainImageView: ImageView = itemView.findViewById(R.id.mainimage)
    private var mainDescView: TextView = itemView.findViewById(R.id.maindesc)

    /**
     * imageId is not read; the icon comes from the position tables below, and a position outside a
     * table sets no image in this call.
     */
    fun bind(imageId: Int, desc: String, position: Int) {
        // Scientific menu icons cover positions 0 to 5; for example, position 2 shows the voltage
        // divider icon.
        if (parent.id == R.id.scientific) {
            if (position == 0) {
                mainImageView.setImageResource(R.drawable.ic_dcbridge)
            }
            if (position == 1) {
                mainImageView.setImageResource(R.drawable.ic_acbridge)
            }
            if (position == 2) {
                mainImageView.setImageResource(R.drawable.ic_voltagedivider)
            }
            if (position == 3) {
                mainImageView.setImageResource(R.drawable.ic_electricity)
            }
            if (position == 4) {
                mainImageView.setImageResource(R.drawable.ic_equations)
            }
            if (position == 5) {
                mainImageView.setImageResource(R.drawable.ic_complex)
            }
        }

        // Repair menu icons cover positions 0 to 7, and positions 0 and 6 share the resistor
        // colour code icon.
        if (parent.id == R.id.repair) {
            if (position == 0) {
                mainImageView.setImageResource(R.drawable.ic_resistorcolorcodes)
            }
            if (position == 1) {
                mainImageView.setImageResource(R.drawable.ic_inductorcolorcodes)
            }
            if (position == 2) {
                mainImageView.setImageResource(R.drawable.ic_resistivity)
            }
            if (position == 3) {
                mainImageView.setImageResource(R.drawable.ic_copperwire_1)
            }
            if (position == 4) {
                mainImageView.setImageResource(R.drawable.ic_digic)
            }
            if (position == 5) {
                mainImageView.setImageResource(R.drawable.ic_bulb)
            }
            if (position == 6) {
                mainImageView.setImageResource(R.drawable.ic_resistorcolorcodes)
            }
            if (position == 7) {
                mainImageView.setImageResource(R.drawable.ic_arduino)
            }
        }

        mainDescView.text = desc

        // Setting a listener on every bind replaces the one from the item's previous use. The
        // lambda captures this bind's position, so a click acts on the position the cell was last
        // bound with.
        itemView.setOnClickListener {
            if (parent.id == R.id.scientific && position == 0) {
                // Each scientific position starts a different activity with no extras; for
                // example, position 4 opens Linear.
                val intent = Intent(parent.context, Dcbridge::class.java)
                parent.context.startActivity(intent)
            }

            if (parent.id == R.id.scientific && position == 1) {
                val intent = Intent(parent.context, Acbridge::class.java)
                parent.context.startActivity(intent)
            }

            if (parent.id == R.id.scientific && position == 2) {
                val intent = Intent(parent.context, Load::class.java)
                parent.context.startActivity(intent)
            }

            if (parent.id == R.id.scientific && position == 3) {
                val intent = Intent(parent.context, Energy::class.java)
                parent.context.startActivity(intent)
            }

            if (parent.id == R.id.scientific && position == 4) {
                val intent = Intent(parent.context, Linear::class.java)
                parent.context.startActivity(intent)
            }

            if (parent.id == R.id.scientific && position == 5) {
                val intent = Intent(parent.context, Complex::class.java)
                parent.context.startActivity(intent)
            }

            // One intent is built for every repair position and only the extra differs. Position 3
            // sends the awg drawable, while its icon is the copper wire.
            if (parent.id == R.id.repair) {
                // ImageActivity shows the drawable passed in "imageToSetId"
                val intent = Intent(parent.context, ImageActivity::class.java)

                if (position == 0) {
                    intent.putExtra("imageToSetId", R.drawable.resistorcolorcodes)
                }
                if (position == 1) {
                    intent.putExtra("imageToSetId", R.drawable.inductorcolorcodes)
                }
                if (position == 2) {
                    intent.putExtra("imageToSetId", R.drawable.resistivity)
                }
                if (position == 3) {
                    intent.putExtra("imageToSetId", R.drawable.awg)
                }
                if (position == 4) {
                    intent.putExtra("imageToSetId", R.drawable.digics)
                }
                if (position == 5) {
                    intent.putExtra("imageToSetId", R.drawable.led)
                }
                if (position == 6) {
                    intent.putExtra("imageToSetId", R.drawable.standard)
                }

                parent.context.startActivity(intent)
            }
        }
    }
}
