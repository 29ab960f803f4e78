package com.alralin.nounsdk.proguard.news

import com.alralin.nounsdk.proguard.ex.BaseItemFactory
import model.FeedItem
import model.StickViewData

/**
 * The news feed's rows: a pinned view, a draw video, or an article by what it shows (a video's
 * cover, three or more images, one image, or text only). Other data gets no row.
 */
class NewsItemFactory(cardStyle: Boolean) : BaseItemFactory({ data ->
    when {
        data is StickViewData -> NewsStickViewHolder(data)
        data !is FeedItem -> null
        data.isDraw -> NewsVideoViewHolder(data, cardStyle)
        !data.isArticle -> null
        data.video != null -> NewsSmallVideoViewHolder(data, cardStyle)
        (data.images?.size ?: 0) >= 3 -> NewsThreeImageViewHolder(data, cardStyle)
        !data.images.isNullOrEmpty() -> NewsSmallImageViewHolder(data, cardStyle)
        else -> NewsNoImageViewHolder(data, cardStyle)
    }
})
