package com.intellij.database.dialects.redis.generator.dml

import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.script.generator.dml.PlainWhereClause
import com.intellij.database.script.generator.dml.WhereClause
import com.intellij.database.script.generator.dml.WrapInSelectTask
import com.intellij.database.util.DdlBuilder

/** The command of the query to wrap: its first word. */
val WrapInSelectTask.command: String
  get() = query.trim().substringBefore(' ')

/** The key's name as a reference of the kind: plain, or quoted where a command line needs it (Redis has no reserved words). */
fun DdlBuilder.key(table: DasObject, kind: ObjectKind): DdlBuilder {
  val name = table.name
  val naming = NamingServices.getNamingService(dialect.dbms)
  return ref(kind, table, if (naming.isPlain(name)) name else naming.enquote(name, kind))
}

/** The key of the wrapped query: its table's, else the query's second word. */
fun DdlBuilder.key(task: WrapInSelectTask): DdlBuilder {
  val table = task.table ?: return plain(task.query.trim().split(Regex("\\s+")).getOrElse(1) { "" })
  return key(table, table.kind)
}

/** A Redis command takes the filter's words as its arguments: only a plain filter with text has any. */
fun WhereClause?.isNotBlank(): Boolean = this is PlainWhereClause && filter.isNotBlank()

/** The filter's words, as the command's arguments. */
fun DdlBuilder.generateWhere(whereClause: WhereClause?): DdlBuilder =
  if (whereClause is PlainWhereClause) plain(whereClause.filter.trim()) else this

@JvmName("generateWhereInto")
fun generateWhere(builder: DdlBuilder, whereClause: WhereClause?): DdlBuilder = builder.generateWhere(whereClause)

/** A comment line before the command, telling what the filter's words are taken as (e.g. `-- field: name age`). */
fun DdlBuilder.generateWhereHint(hint: String, whereClause: WhereClause?): DdlBuilder =
  if (whereClause.isNotBlank()) comment("$hint: ${(whereClause as PlainWhereClause).filter.trim()}").newLine() else this

@JvmName("generateWhereHintInto")
fun generateWhereHint(builder: DdlBuilder, hint: String, whereClause: WhereClause?): DdlBuilder = builder.generateWhereHint(hint, whereClause)
