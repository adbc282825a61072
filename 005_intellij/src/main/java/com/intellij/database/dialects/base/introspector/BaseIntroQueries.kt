/*
 * Gives introspector subclasses short helpers for running SQL in a DBTransaction and mapping rows
 * to Kotlin types. Each query is wrapped as a SqlQuery paired with a ResultLayout. rowLayout picks
 * a single-value layout for primitives and String and a struct layout for any other class. The
 * processList variants pass rows to a callback one by one, while retrieve, retrieveList and
 * retrieveOne return the whole result at once.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.layoutedQueries.DBQueryRunner
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.core.ResultLayout
import com.intellij.database.remote.jdba.core.RowLayout
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.util.Version
import org.intellij.lang.annotations.Language

open class BaseIntroQueries(parentContext: IntrospectionQueryContext? = null) : IntrospectionQueryContext(parentContext) {

  /**
   * The result is exactly one row, mapped by rowLayout; expandMaps only reaches structOf, so it
   * has no effect when R is a primitive or String.
   */
  protected inline fun <reified R : Any> structQuery(@Language("SQL") query: String, expandMaps: Boolean = false): SqlQuery<R> {
    return SqlQuery(query, Layouts.rowOf(rowLayout(R::class.java, expandMaps)))
  }

  /**
   * Same row mapping as structQuery, but every row is collected into a List.
   */
  protected inline fun <reified R : Any> listQuery(@Language("SQL") query: String, expandMaps: Boolean = false): SqlQuery<List<R>> {
    return SqlQuery(query, Layouts.listOf(rowLayout(R::class.java, expandMaps)))
  }

  /**
   * The receiver's layout must yield an Iterable; both handlers are forwarded to the runner
   * unchanged.
   */
  protected fun <R> SqlQuery<out Iterable<R>>.processList(
    transaction: DBTransaction,
    parameters: Array<out Any?>? = null,
    exceptionHandler: ((DBException) -> Boolean)? = null,
    queryExtraHandler: ((DBQueryRunner<out Iterable<R>>) -> Unit)? = null,
    action: (R) -> Unit
  ) {
    // Rows are handed to action one at a time, read in portions of 1000, instead of the whole
    // result being built as one list first.
    transaction.runQueryHandleEachRow(query = this, parameters = parameters, packSize = 1000,
                                      exceptionHandler = exceptionHandler, queryExtraHandler = queryExtraHandler, action = action)
  }

  /**
   * Builds the list query with expandMaps left false, then streams through the processList above;
   * the lambda must be noinline because it is passed on to a non-inline function.
   */
  protected inline fun <reified R : Any> DBTransaction.processList(@Language("SQL") query: String,
                                                                   parameters: Array<out Any?>? = null,
                                                                   noinline action: (R) -> Unit) {
    return listQuery<R>(query).processList(this, parameters = parameters, action = action)
  }

  /**
   * Adds exceptionHandler and queryExtraHandler; a call giving only query, parameters and action
   * resolves to the shorter overload above.
   */
  protected inline fun <reified R : Any> DBTransaction.processList(@Language("SQL") query: String,
                                                                   parameters: Array<out Any?>? = null,
                                                                   noinline exceptionHandler: ((DBException) -> Boolean)? = null,
                                                                   noinline queryExtraHandler: ((DBQueryRunner<out Iterable<R>>) -> Unit)? = null,
                                                                   noinline action: (R) -> Unit) {
    return listQuery<R>(query).processList(this, parameters, exceptionHandler, queryExtraHandler, action)
  }

  /**
   * Returns the whole result in the shape its layout gives, such as a List for listQuery or one
   * mapped row for structQuery.
   */
  protected fun <R> SqlQuery<R>.retrieve(transaction: DBTransaction, parameters: Array<out Any?>? = null): R {
    return transaction.runQuery(query = this, parameters = parameters)
  }

  // Primitives and strings are read as single values, everything else as a struct.
  protected fun <R> rowLayout(item: Class<R>, expandMaps: Boolean = false): RowLayout<R> {
    // Only the Class object decides: a boxed java.lang.Integer is not primitive, so it goes to
    // structOf, while the primitive int class goes to oneOf.
    return if (item.isPrimitive || item == String::class.java) Layouts.oneOf(item) else Layouts.structOf(item, expandMaps)
  }

  /**
   * Materialises all rows at once, unlike processList; expandMaps stays false.
   */
  protected inline fun <reified R : Any> DBTransaction.retrieveList(@Language("SQL") query: String,
                                                                    parameters: Array<out Any?>? = null): List<R> {
    return listQuery<R>(query).retrieve(this, parameters)
  }

  /**
   * Always uses structOf, even when R is String or a primitive, and never expands maps.
   */
  protected inline fun <reified R : Any> DBTransaction.retrieveOneStruct(@Language("SQL") query: String, parameters: Array<out Any?>? = null): R {
    return retrieve(Layouts.rowOf(Layouts.structOf(R::class.java)), query, parameters)
  }

  protected inline fun <reified R : Any> DBTransaction.retrieveOne(@Language("SQL") query: String, parameters: Array<out Any?>? = null): R {
    return retrieveOne(R::class.java, query, parameters)
  }

  /**
   * Unlike rowLayout, this always uses oneOf whatever the class is.
   */
  protected fun <R> DBTransaction.retrieveOne(item: Class<R>, @Language("SQL") query: String, parameters: Array<out Any?>? = null): R {
    return retrieve(Layouts.rowOf(Layouts.oneOf(item)), query, parameters)
  }

  /**
   * Shared path for the retrieve helpers; only this one exposes exceptionHandler, and the helpers
   * above pass none.
   */
  protected fun <R> DBTransaction.retrieve(layout: ResultLayout<R>,
                                           @Language("SQL") query: String,
                                           parameters: Array<out Any?>? = null,
                                           exceptionHandler: ((DBException) -> Boolean)? = null): R {
    return runQuery(query = SqlQuery(query, layout), parameters = parameters, exceptionHandler = exceptionHandler)
  }

  /**
   * Climbs parent links until a BasicRoot and uses its serverVersion. If that is null, or the
   * chain ends with no root, Version.ZERO is returned; a column under a table under a schema
   * climbs three parents.
   */
  val BasicElement.dbVersion: Version
    get() = (if (this is BasicRoot) serverVersion else parent?.dbVersion) ?: Version.ZERO
}
