/*
 * Feeds the horizontal list that ChatListAdapter nests in its header row, with one cell per
 * position of chatlist. Position 0 is inflated from item_mystatus_layout as a header cell and is
 * left unbound here. Every other position uses item_header_chatlist and is filled from chatlist at
 * the same index. Tapping a filled cell starts MainActivity with that entry's name_ido as an
 * extra, as the chat rows do.
 */
package com.prirara.dream.autochatbot.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirara.dream.autochatbot.MainActivity
import com.prirara.dream.autochatbot.R
import com.prirara.dream.autochatbot.model.ChatItem

import java.util.ArrayList

class StatusListAdapter(activity: Activity, chatlist: ArrayList<ChatItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var chatlist: ArrayList<ChatItem>? = chatlist
    var activity: Activity? = activity
    val VIEW_TYPE_HEADER = 0
    val VIEW_TYPE_ITEM = 1
    val VIEW_TYPE_LOADING = 2

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) {
            ItemHeaderHolder(
                LayoutInflater.from(activity).inflate(
                    R.layout.item_mystatus_layout, parent, false
                )
            )
        } else {
            ItemViewHolder(
                LayoutInflater.from(activity).inflate(
                    R.layout.item_header_chatlist,
                    parent, false
                )
            )
        }
    }

    /**
     * No extra row is added for the header, which takes position 0 itself. With 4 entries,
     * positions 1 to 3 show entries 1 to 3, and entry 0 is never displayed.
     */
    override fun getItemCount(): Int {
        return chatlist!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders are left untouched. Every other holder must be an ItemViewHolder, and the
        // cast smart-casts holder for the lines below.
        if (holder !is ItemHeaderHolder) {
            holder as ItemViewHolder
            // No minus-one offset is applied here, unlike the chat list, because the header does
            // not add a row.
            val chatItem = chatlist?.get(position)
            // A null entry or null avatar id throws here through !!.
            holder.img_avatar.setImageResource(chatItem!!.img_avatar!!)
            holder.txt_name.setText(chatItem.name_ido)
            holder.ll_main_status.setOnClickListener {
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtra("name_ido", chatItem.name_ido)
                activity?.startActivity(intent)
            }
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_name: TextView = itemView.findViewById(R.id.txt_name)
        var img_avatar: ImageView = itemView.findViewById(R.id.img_avatar)
        var ll_main_status: LinearLayout = itemView.findViewById(R.id.ll_main_status)
    }

    /**
     * Only looks up its views, and onBindViewHolder leaves them as inflated.
     */
    class ItemHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_name: TextView = itemView.findViewById(R.id.txt_name)
        var img_avatar: ImageView = itemView.findViewById(R.id.img_avatar)
    }
}
