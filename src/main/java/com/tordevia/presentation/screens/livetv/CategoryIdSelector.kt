/*
 * Function object that maps a Category to its id, returned typed as Any.
 */
package com.tordevia.presentation.screens.livetv

import com.tordevia.domain.model.Category

internal object CategoryIdSelector : Function1<Category, Any> {
    override fun invoke(category: Category): Any {
        return category.id
    }
}
