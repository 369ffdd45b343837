package com.tordevia.presentation.screens.livetv

import com.tordevia.domain.model.Category

/** Item key for the category list: the category id. */
internal object CategoryIdKey : ((Category) -> Any) {
    /**
     * Ids should be unique within the list, because lazy lists need distinct item keys.
     */
    override fun invoke(it: Category): Any {
        return it.id
    }
}
