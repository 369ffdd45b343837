package com.tordevia.data.local.entity

import androidx.room.Entity
import com.tordevia.domain.model.Category
import com.tordevia.domain.model.CategoryType

/**
 * Live, VOD and series category ids overlap at a provider, so a category is keyed by id and type.
 */
@Entity(tableName = "categories", primaryKeys = ["id", "type"])
data class CategoryEntity(
    val id: Long,
    val name: String,
    val type: String
)

fun CategoryEntity.toCategory(): Category = Category(id = id, name = name, type = CategoryType.valueOf(type))

fun Category.toEntity(): CategoryEntity = CategoryEntity(id = id, name = name, type = type.name)
