/*
 * Adapts a content-type lambda on Category into one taking an index, looked up in items.
 */
package com.tordevia.presentation.screens.livetv

import com.tordevia.domain.model.Category

class OtherCategoryItemContentType(
    private val contentType: (Category) -> Any?,
    private val items: List<Category>
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
