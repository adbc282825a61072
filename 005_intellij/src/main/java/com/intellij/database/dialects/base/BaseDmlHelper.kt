/*
 * Turns DML task objects into SQL through per-task generators and supplies the dialect hooks those
 * generators and callers use: limit and offset clauses, FROM with alias, row-id handling, and
 * DEFAULT versus placeholder versus inlined values. A caller passes a task to generate, which
 * picks a generator by the task's runtime type and returns its result. Subclasses override the
 * open methods and properties to change one piece of SQL while keeping the rest. The top-level
 * functions build matching column-name and value lists for INSERT, using the same filtering so
 * both lists line up by index.
 */
package com.intellij.database.dialects.base

import com.intellij.database.Dbms
import com.intellij.database.console.JdbcEngineUtils
import com.intellij.database.datagrid.AutoValueDescriptor
import com.intellij.database.datagrid.GridUtilCore
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.dialects.base.generator.dml.BaseColumnsOrderByGenerator
import com.intellij.database.dialects.base.generator.dml.BaseDeleteRowsGenerator
import com.intellij.database.dialects.base.generator.dml.BaseInsertRowsGenerator
import com.intellij.database.dialects.base.generator.dml.BaseMultiInsertRowsGenerator
import com.intellij.database.dialects.base.generator.dml.BaseQueryColumnsGenerator
import com.intellij.database.dialects.base.generator.dml.BaseSelectGenerator
import com.intellij.database.dialects.base.generator.dml.BaseUpdateRowGenerator
import com.intellij.database.dialects.base.generator.dml.BaseWhereClauseGenerator
import com.intellij.database.dialects.base.generator.dml.BaseWrapInSelectGenerator
import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.model.ObjectKind
import com.intellij.database.run.ReservedCellValue
import com.intellij.database.script.generator.dml.ColumnsOrderByTask
import com.intellij.database.script.generator.dml.DeleteRowsTask
import com.intellij.database.script.generator.dml.DmlHelper
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.dmlGenerator
import com.intellij.database.script.generator.dml.ExpressionColumn
import com.intellij.database.script.generator.dml.InsertRowsTask
import com.intellij.database.script.generator.dml.MultiInsertRowsTask
import com.intellij.database.script.generator.dml.QueryColumnsTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.UpdateRowTask
import com.intellij.database.script.generator.dml.WhereClauseTask
import com.intellij.database.script.generator.dml.WrapInSelectTask
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version
import com.intellij.util.Consumer
import com.intellij.util.containers.JBIterable

/**
 * Base DmlHelper for a given dbms; the defaults report no row id, no offset support and no INSERT
 * DEFAULT VALUES support, and put the limit at the end.
 */
open class BaseDmlHelper(val dbms: Dbms) : DmlHelper {
  /**
   * Picks a generator by the task's type, or null for any task type not listed; only the
   * query-columns and select generators receive this helper, so overrides here reach them.
   */
  @Suppress("UNCHECKED_CAST")
  protected open fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? = when (task) {
    is DeleteRowsTask -> BaseDeleteRowsGenerator(task, dbms)
    is WhereClauseTask -> BaseWhereClauseGenerator(task, dbms)
    is ColumnsOrderByTask -> BaseColumnsOrderByGenerator(task, dbms)
    is InsertRowsTask -> BaseInsertRowsGenerator(task, dbms)
    is WrapInSelectTask -> BaseWrapInSelectGenerator(task, dbms)
    is QueryColumnsTask -> BaseQueryColumnsGenerator(task, dbms, this)
    is SelectTask -> BaseSelectGenerator(task, dbms, this)
    is MultiInsertRowsTask -> BaseMultiInsertRowsGenerator(task, dbms)
    is UpdateRowTask -> BaseUpdateRowGenerator(task, dbms)
    else -> null
  } as? DmlGenerator<OUT, DmlTask<OUT>>

  /**
   * Throws UnsupportedOperationException when getGenerator yields null, so a subclass adds a task
   * type by overriding getGenerator.
   */
  override fun <OUT> generate(task: DmlTask<out OUT>): OUT {
    val gen = getGenerator(task) ?: throw UnsupportedOperationException("Task is not supported $task")
    return gen.generate()
  }

  open fun getPlaceForLimit(): LimitPlace = LimitPlace.END

  open fun appendRowId(builder: DdlBuilder, alias: String?): DdlBuilder = builder

  override fun hasRowId(table: DasTable, version: Version?): Boolean = false

  open fun appendFromTable(builder: DdlBuilder, dasTable: DasObject, alias: String, tableSamplingSize: String?) {
    builder.keyword("FROM").space().qualifiedRef(dasTable).space().alias(alias)
  }

  /**
   * Appends each clause on its own line: with limit 10 and offset 20, a table that supports offset
   * gets LIMIT 10 then OFFSET 20, while the base class only emits LIMIT 10, since supportsOffset
   * is false here. A limit that GridUtilCore treats as unlimited emits no LIMIT.
   */
  open fun appendLimit(table: DasObject?, builder: DdlBuilder, dialect: DatabaseDialectEx, limit: Int, offset: Int, atBeginning: Boolean): DdlBuilder {
    var b = builder
    if (!GridUtilCore.isPageSizeUnlimited(limit)) {
      b = appendNumericProperty(builder, "LIMIT", limit)
    }
    if (offset != 0 && supportsOffset(table)) {
      b = appendNumericProperty(builder, "OFFSET", offset)
    }
    return b
  }

  protected fun top(builder: DdlBuilder, topWord: String, limit: Int): DdlBuilder =
    builder.keyword(topWord).space().literal(limit.toString()).space()

  fun appendNumericProperty(builder: DdlBuilder, property: String, value: Int): DdlBuilder =
    builder.newLine().keyword(property).space().literal(value.toString())

  protected fun fetchFirst(builder: DdlBuilder, rows: Int): DdlBuilder {
    return builder.newLine()
      .keywords("FETCH", "FIRST")
      .space()
      .literal(rows.toString())
      .space()
      .keywords("ROWS", "ONLY")
  }

  /**
   * Must be called twice around the inner query, first with atBeginning true to open and indent,
   * then with false to dedent and close. For 5 rows this wraps the query as SELECT * FROM ( query
   * ) WHERE ROWNUM <= 5.
   */
  protected fun rowNumLimit(builder: DdlBuilder, rows: Int, atBeginning: Boolean): DdlBuilder =
    if (atBeginning) builder
      .keyword("SELECT")
      .space()
      .symbol("*")
      .space()
      .keyword("FROM")
      .space()
      .symbol("(")
      .indent("    ")
      .newLine()
    else
      builder.indent(null)
        .newLine()
        .symbol(")")
        .space()
        .keyword("WHERE")
        .space()
        .keyword("ROWNUM")
        .space()
        .symbol("<=")
        .space()
        .literal(rows.toString())

  override fun supportsOffset(table: DasObject?): Boolean = false

  override fun isEditableTable(kind: ObjectKind?): Boolean = kind == ObjectKind.TABLE || kind == ObjectKind.VIRTUAL_TABLE || kind == ObjectKind.FOREIGN_TABLE

  override fun appendPlaceholderForInsert(d: AutoValueDescriptor, table: DasObject, builder: DdlBuilder, forcePlaceholderForDefaults: Boolean) {
    if (!forcePlaceholderForDefaults && (d.isAutogenerated || d.hasDefault())) builder.plain("DEFAULT")
    else builder.placeholder()
  }

  /**
   * The return value tells the caller whether a parameter must be bound: true only when a
   * placeholder was written, false for the DEFAULT keyword or an inlined literal.
   */
  override fun appendPlaceholderForUpdate(data: ColumnQueryData, table: DasObject, builder: DdlBuilder): Boolean {
    val value = data.`object`
    if (value === ReservedCellValue.DEFAULT) {
      builder.keyword("DEFAULT")
      return false
    }
    if (JdbcEngineUtils.shouldValueBeInlined(value, data.column.typeName, dbms)) {
      builder.plain(value.toString())
      return false
    }
    builder.placeholder()
    return true
  }

  override val hideRowId: Boolean get() = true

  override val needAliasInDeleteStatement: Boolean get() = false

  override val supportsInsertDefaultValues: Boolean get() = false

  override val needAliasInUpdateStatement: Boolean get() = true

  /**
   * The leading comma means this always appends to a column list that already has at least one
   * entry.
   */
  fun appendExpressionColumn(output: DdlBuilder, e: ExpressionColumn) {
    output.symbol(", ").plain(e.expr)
    if (e.alias != null) output.symbol(" ").identifier(e.alias!!)
  }
}

/**
 * Filters exactly as getPlaceholdersForInsert does for the same includeAll, so names and
 * placeholders keep the same order and count.
 */
fun <T: AutoValueDescriptor> getColumnNamesForInsert(descriptors: Collection<T>, dbms: Dbms, includeAll: Boolean = false): List<String> {
  val descriptorsForInsert = if (includeAll) descriptors else shouldParticipateInInsert(descriptors, dbms)
  return descriptorsForInsert.map { it.name }.toList()
}

/**
 * Whether to inline is decided now for each descriptor, but text is written only when the returned
 * consumer runs. includeAll is passed on as forcePlaceholderForDefaults, so including all columns
 * also turns DEFAULT into placeholders.
 */
fun getPlaceholdersForInsert(descriptors: Collection<AutoValueDescriptor>, dbms: Dbms, table: DasObject, includeAll: Boolean = false):
  List<Consumer<DdlBuilder>> {
  val descriptorsForInsert = if (includeAll) descriptors else shouldParticipateInInsert(descriptors, dbms)
  val res: MutableList<Consumer<DdlBuilder>> = ArrayList<Consumer<DdlBuilder>>()

  for (d in descriptorsForInsert) {
    // Only a delegate descriptor wrapping ColumnQueryData can carry a value to inline; others
    // always go through the dialect's placeholder logic.
    val delegate = (d as? AutoValueDescriptor.DelegateDescriptor<*>)?.delegate
    val shouldInline = delegate is ColumnQueryData &&
                       JdbcEngineUtils.shouldValueBeInlined(delegate.`object`, (d as AutoValueDescriptor.DelegateDescriptor<*>).typeName, dbms)

    res.add(Consumer { builder ->
      if (shouldInline) {
        builder.plain((delegate as ColumnQueryData).`object`.toString())
      }
      else {
        dmlGenerator(dbms).appendPlaceholderForInsert(d, table, builder, includeAll)
      }
    })
  }
  return res
}

/**
 * Keeps the descriptors that JdbcEngineUtils accepts for this dbms.
 */
fun <T : AutoValueDescriptor> shouldParticipateInInsert(descriptors: Collection<T>, dbms: Dbms): JBIterable<T> {
  val insertDescriptors = JBIterable.from(descriptors).filter { d -> JdbcEngineUtils.shouldParticipateInInsert(dbms, d) }
  // A dialect without INSERT DEFAULT VALUES cannot write an INSERT with no columns, so when
  // nothing passes the filter the first column that has a default is used instead.
  if (!dmlGenerator(dbms).supportsInsertDefaultValues && insertDescriptors.isEmpty) {
    // ensure insert still present
    val column: T? = descriptors.firstOrNull { it.hasDefault() }
    return JBIterable.of(column)
  }
  return insertDescriptors
}
