package com.intellij.database.dialects.redis.delegates

import com.intellij.database.dialects.redis.generator.RedisNamingService
import com.intellij.database.model.DasObject
import com.intellij.psi.tree.IElementType

/**
 * The data editor's filter of one key kind: the filter's words are the arguments of [filterCommand] after the key
 * (as the kind's select generator writes them), [filterHint] telling which; a kind without that command takes no
 * filter. No kind is sorted, and no Redis grammar gives the fragments an element type.
 */
abstract class RedisHookUpHelperDelegate(private val filterCommand: String? = null, private val filterHint: String = "") : RedisDelegate() {

  val isFilterApplicable: Boolean get() = filterCommand != null

  fun getFilterPrefix(table: DasObject?): String = listOfNotNull(filterCommand, table?.let(::quoteKey)).joinToString(" ")

  private fun quoteKey(table: DasObject): String =
    RedisNamingService.let { if (it.isPlain(table.name)) table.name else it.enquote(table.name, table.kind) }

  fun getFilterEmptyText(table: DasObject?): String = filterHint

  val filterElementType: IElementType? get() = null

  val isSortingApplicable: Boolean get() = false

  fun getSortingPrefix(table: DasObject?): String = ""

  fun getSortingEmptyText(table: DasObject?): String = ""

  val sortingElementType: IElementType? get() = null
}
