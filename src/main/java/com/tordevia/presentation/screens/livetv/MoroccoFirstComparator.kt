package com.tordevia.presentation.screens.livetv

import com.tordevia.domain.model.Category

import kotlin.comparisons.compareValues

/** Orders categories descending by [isMoroccoCategory], so Morocco categories come first. */
internal class MoroccoFirstComparator : Comparator<Category> {
    /**
     * The arguments are swapped, so true sorts before false. Ties return 0, so a stable sort keeps
     * their order.
     */
    override fun compare(
        o1: Category,
        o2: Category
    ): Int = compareValues(isMoroccoCategory(o2.name), isMoroccoCategory(o1.name))
}
