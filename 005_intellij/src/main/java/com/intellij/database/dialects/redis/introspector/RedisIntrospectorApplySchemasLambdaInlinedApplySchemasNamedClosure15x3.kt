package com.intellij.database.dialects.redis.introspector

import com.intellij.database.model.FamilySearcher
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaUtils

/**
 * Makes the schema a database needs and has not: a new element of the searcher's family, filled by the searcher and
 * the filler, and kept in the items that are added to the family in bulk.
 */
class RedisIntrospectorApplySchemasLambdaInlinedApplySchemasNamedClosure15x3<T : BasicElement, D>(
  private val searcher: FamilySearcher<T, D>,
  private val filler: (T, D) -> Unit,
  private val items: MutableList<in T>,
) : (D) -> T {
  override fun invoke(db: D): T {
    @Suppress("UNCHECKED_CAST")
    val schema = BasicMetaUtils.getMetaObject(searcher.family).newDataObject() as T
    searcher.fillImpl(schema, db, filler)
    items.add(schema)
    return schema
  }
}
