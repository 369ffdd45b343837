/*
 * Named category with an id; its type defaults to LIVE when not given.
 */
package com.tordevia.domain.model

data class Category(
    val id: Long = 0,
    val name: String,
    val type: CategoryType = CategoryType.LIVE
)
