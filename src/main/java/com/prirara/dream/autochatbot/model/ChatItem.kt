/*
 * Mutable, Java-serializable holder of four nullable properties for one chat entry.
 */
package com.prirara.dream.autochatbot.model

import java.io.Serializable

class ChatItem(
    var img_avatar:Int?,
    var name_ido: String?,
    var latest_messager: String?,
    var latest_time: String?
) : Serializable
