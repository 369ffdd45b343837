/*
 * Key function for lazy lists that identifies each Category by its id.
 */
package com.tordevia.presentation.screens.series

import com.tordevia.domain.model.Category

internal object CategoryIdKey : Function1<Category, Any> {
    override fun invoke(it: Category): Any = it.id
}
