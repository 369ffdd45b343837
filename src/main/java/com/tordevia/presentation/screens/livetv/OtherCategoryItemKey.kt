/*
 * Adapts a key lambda on Category into one taking an index, looked up in items.
 */
package com.tordevia.presentation.screens.livetv

import com.tordevia.domain.model.Category

class OtherCategoryItemKey(
    private val key: (Category) -> Any,
    private val items: List<Category>
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
