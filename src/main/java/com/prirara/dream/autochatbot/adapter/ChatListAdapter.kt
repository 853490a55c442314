/*
 * Shows a chat list in a RecyclerView whose first row is a header holding a horizontal nested
 * list, driven by StatusListAdapter over listheader, followed by one row per chatlist entry.
 * getItemViewType picks the header type for position 0 and the item type elsewhere,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Item rows read
 * chatlist at position minus one, and tapping one starts MainActivity with that entry's name_ido
 * as an extra. Both lists and the activity are kept in nullable fields and unwrapped with !! where
 * they are used.
 */
package com.prirara.dream.autochatbot.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirara.dream.autochatbot.MainActivity
import com.prirara.dream.autochatbot.R
import com.prirara.dream.autochatbot.model.ChatItem

import java.util.ArrayList

class ChatListAdapter(activity: Activity, chatlist: ArrayList<ChatItem>, listheader: ArrayList<ChatItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The same list object passed in is kept, and getItemCount reads its size on each call.
     */
    var chatlist: ArrayList<ChatItem>? = chatlist
    var listheader: ArrayList<ChatItem>? = listheader
    var activity: Activity? = activity
    val VIEW_TYPE_HEADER = 0
    val VIEW_TYPE_ITEM = 1
    val VIEW_TYPE_LOADING = 2

    /**
     * Position 0 maps to the header and every other position maps to the item type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    /**
     * Any view type other than header or item falls through to the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) {
            ItemHeaderHolder(
                LayoutInflater.from(activity).inflate(
                    R.layout.itemheader_chatlist, parent, false
                )
            )
        } else if (viewType == VIEW_TYPE_ITEM) {
            ItemViewHolder(
                LayoutInflater.from(activity).inflate(
                    R.layout.iteamnormal_chatlist,
                    parent, false
                )
            )
        } else {
            LoadingViewHolder(
                LayoutInflater.from(activity).inflate(
                    R.layout.item_loading, parent,
                    false
                )
            )
        }
    }

    /**
     * One extra row for the header: with 3 chats the count is 4, and positions 1 to 3 map to chat
     * indices 0 to 2. An empty chatlist still yields the header row alone.
     */
    override fun getItemCount(): Int {
        return chatlist!!.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemHeaderHolder) {
            // Each bind of the header builds a fresh horizontal layout manager and
            // StatusListAdapter over listheader, so the nested list shows listheader as it is at
            // bind time.
            val llm = LinearLayoutManager(activity)
            llm.orientation = LinearLayoutManager.HORIZONTAL
            holder.rc_header_chatlist.setLayoutManager(llm)
            val statusAdapter = StatusListAdapter(this.activity!!, listheader!!)
            holder.rc_header_chatlist.setAdapter(statusAdapter)
        } else if (holder is ItemViewHolder) {
            // Row 0 is the header, so list items are offset by one
            val chatItem = chatlist?.get(position - 1)
            // img_avatar holds a drawable resource id, and a null entry or null id throws here
            // through !!.
            holder.img_avatar.setImageResource(chatItem!!.img_avatar!!)
            holder.txt_name.setText(chatItem.name_ido)
            holder.txt_message.setText(chatItem.latest_messager)
            // The listener captures this row's chatItem, and a recycled holder gets a new listener
            // each time it is rebound.
            holder.ll_item.setOnClickListener {
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtra("name_ido", chatItem.name_ido)
                activity?.startActivity(intent)
            }
        } else {
            // A holder that is neither header nor item is cast to the loading type, and its
            // spinner is shown as indeterminate.
            val loadingViewHolder = holder as LoadingViewHolder
            loadingViewHolder.progressBar.setVisibility(View.VISIBLE)
            loadingViewHolder.progressBar.setIndeterminate(true)
        }
    }

    /**
     * Caches the row's views once per inflated row, so binding does no repeated findViewById
     * lookups.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_name: TextView = itemView.findViewById(R.id.txt_name)
        var txt_timeago: TextView = itemView.findViewById(R.id.txt_timeago)
        var txt_message: TextView = itemView.findViewById(R.id.txt_message)
        var img_avatar: ImageView = itemView.findViewById(R.id.img_avatar)
        var ll_item: LinearLayout = itemView.findViewById(R.id.ll_item)


    }

    class ItemHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * In the header layout, the nested list is found under the id rc_list_ido.
         */
        var rc_header_chatlist: RecyclerView = itemView.findViewById(R.id.rc_list_ido)

    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
    }

}
