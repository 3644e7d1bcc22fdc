/*
 * Carries one snapshot of the review options, previously chosen keys, comment text and
 * comment-input flag from ReviewTripViewModel to the list adapter; every field may be null.
 */
package com.priravik.priravik.feature.trip.review

import com.priravik.priravik.struct.KeyValue

data class ReviewAdaptedDataset(
    val defItems: List<KeyValue>? = null,
    val defSelectedKeys: HashSet<String>? = null,
    val defComment: String? = null,
    val isCommentEnabled: Boolean? = null
) {
    // The names ReviewAdapter reads.
    val items: List<KeyValue>? get() = defItems
    val selectedKeys: HashSet<String>? get() = defSelectedKeys
    val comment: String? get() = defComment
    val commentEnabled: Boolean? get() = isCommentEnabled
}
