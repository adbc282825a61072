package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.CreateIndex
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.script.generator.ScriptingTask
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil

/** The server version from which an index takes a comment. */
val INDEX_COMMENT_VER: Version = Version.of(5, 5)

/** The index's type (`fulltext`, `spatial`, `hash`...) unless it is the default B-tree, in lower case. */
@Suppress("UNUSED_PARAMETER")
fun getNonDefaultIndexType(index: MysqlBaseIndex, task: ScriptingTask): String? =
  index.type?.let { StringUtil.toLowerCase(it) }?.takeIf { it != "btree" }

/**
 * Creates an index: its name is per table, so it is not qualified; full-text and spatial indices are
 * kinds of index, other non-default types a USING clause; column prefixes and the comment go inline.
 */
class MysqlBaseCreateIndex(context: ScriptingContext, element: MysqlBaseIndex) : CreateIndex<MysqlBaseIndex>(context, element) {
  private val indexType = getNonDefaultIndexType(element, task)

  override fun qualifyName(): Boolean = false

  override fun makeIndexWord(index: BasicIndex): String =
    if (indexType == "fulltext" || indexType == "spatial") "$indexType index" else super.makeIndexWord(index)

  override fun scriptColumnExtra(index: Int, col: BasicLikeColumn?, colName: String) {
    val prefix = element.prefixLengths.getOrNull(index)
    if (prefix != null && prefix > 0) sqlClause { -"($prefix)" }
    super.scriptColumnExtra(index, col, colName)
  }

  override fun appendProperties() {
    sqlClause {
      if (indexType != null && indexType != "fulltext" && indexType != "spatial") +"using $indexType"
      val comment = element.comment
      if (!comment.isNullOrEmpty() && task.version.isOrGreater(INDEX_COMMENT_VER)) +"comment" + comment.sqlString
    }
  }

  /** The comment is written in the index's statement. */
  override fun produceComment(exists: Boolean, comment: String?) = Unit
}
