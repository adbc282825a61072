/*
 * Collects parameters for native SQL and turns them into statement data, basis or decoration
 * objects. Typed setters add input parameters as column values bound to a 1-based index; out
 * parameters are kept in their own list. Setters return this, so calls chain, and the as* methods
 * read the lists and offsets collected so far. Placeholder offsets can be set from findParameters
 * output and are applied to every basis built.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.Dbms
import com.intellij.database.dataSource.connection.statements.CallableStatementData.InParameter
import com.intellij.database.dataSource.connection.statements.CallableStatementData.SimpleOutParameter
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.extractors.DatabaseFormatterCreator
import com.intellij.database.remote.jdbc.RemoteCallableStatement
import com.intellij.database.run.ui.grid.editors.FormatsCache
import java.sql.Types
import java.util.BitSet
import kotlin.jvm.JvmStatic

/**
 * Use this class when you need to execute native sql with parameters.
 * @see [CallableStatementData]
 * @see [ParameterizedStatementData]
 */
class StatementParameters {
  /**
   * Each instance has its own formatter creator and formats cache, shared by all of its input
   * parameters.
   */
  private val FORMATTER_CREATOR = DatabaseFormatterCreator(Dbms.UNKNOWN)
  private val FORMATS_CACHE = FormatsCache()

  /**
   * Stays null unless placeholdersOffsets is called, and is then passed to every
   * withParametersOffsets call.
   */
  private var offsets: IntArray? = null

  private val inParameters: MutableList<InParameter> = ArrayList()
  private val outParameters: MutableList<OutParameter<*>> = ArrayList()

  fun byteValue(idx: Int, value: Byte?): StatementParameters {
    inParameters.add(InParameter(idx, ColumnQueryData(BYTE_COLUMN, value), FORMATS_CACHE, FORMATTER_CREATOR))
    return this
  }

  fun shortValue(idx: Int, value: Short?): StatementParameters {
    inParameters.add(InParameter(idx, ColumnQueryData(SHORT_COLUMN, value), FORMATS_CACHE, FORMATTER_CREATOR))
    return this
  }

  /**
   * The index comes from how many input parameters are already stored, not from the largest index.
   * After integer(5, x), integer(y) gets index 2.
   */
  fun integer(value: Int?): StatementParameters = integer(currentInParameterIndex(), value)

  fun integer(idx: Int, value: Int?): StatementParameters {
    inParameters.add(InParameter(idx, ColumnQueryData(INT_COLUMN, value), FORMATS_CACHE, FORMATTER_CREATOR))
    return this
  }

  fun longInteger(idx: Int, value: Long?): StatementParameters {
    inParameters.add(InParameter(idx, ColumnQueryData(LONG_COLUMN, value), FORMATS_CACHE, FORMATTER_CREATOR))
    return this
  }

  fun text(value: String?): StatementParameters = text(currentInParameterIndex(), value)

  fun text(idx: Int, value: String?): StatementParameters {
    inParameters.add(InParameter(idx, ColumnQueryData(TEXT_COLUMN, value), FORMATS_CACHE, FORMATTER_CREATOR))
    return this
  }

  fun obj(idx: Int, value: Any?): StatementParameters {
    inParameters.add(InParameter(idx, ColumnQueryData(OBJECT_COLUMN, value), FORMATS_CACHE, FORMATTER_CREATOR))
    return this
  }

  fun obj(value: Any?): StatementParameters = obj(currentInParameterIndex(), value)

  /**
   * Size plus one keeps indices 1-based. With no parameters it returns 1.
   */
  private fun currentInParameterIndex(): Int = inParameters.size + 1

  fun placeholdersOffsets(offsets: IntArray): StatementParameters {
    this.offsets = offsets
    return this
  }

  /**
   * Only INTEGER and VARCHAR have getters, and getValue throws NoSuchElementException for any
   * other type code.
   */
  fun parameter(idx: Int, type: Int): StatementParameters =
    parameter(SimpleOutParameter(idx, type, retriever = PARAMETERS_GETTERS.getValue(type)))

  fun parameter(outParameter: OutParameter<*>): StatementParameters {
    outParameters.add(outParameter)
    return this
  }

  fun parameters(list: List<ColumnQueryData>): StatementParameters {
    // Indices start again at 1 for this list, whatever was added before. Two items become indices
    // 1 and 2.
    inParameters.addAll(list.mapIndexed { index, data -> InParameter(index + 1, data, FORMATS_CACHE, FORMATTER_CREATOR) })
    return this
  }

  /**
   * To use this, make sure to use [parameter] or [parameters] method.
   */
  @Suppress("RemoveExplicitTypeArguments")
  fun asData(sql: String): ParameterizedStatementData = ParameterizedStatementData(
    basis = ParameterizedStatementBasis(sql, BitSet(0)).withParametersOffsets(offsets),
    decoration = asDecoration()
  )

  /**
   * To use this, make sure to use [parameter] or [parameters] method.
   */
  fun asDecoration(): ParameterizedStatementDecoration = ParameterizedStatementDecoration(inParameters)

  /**
   * To use this, make sure to use [parameter] or [parameters] method.
   */
  fun asCallData(sql: String): CallableStatementData = CallableStatementData(
    basis = CallableStatementBasis(sql, BitSet(0), outParameters).withParametersOffsets(offsets),
    decoration = asDecoration()
  )

  /**
   * To use this, make sure to use [parameter] or [parameters] method.
   */
  fun asCallBasis(sql: String): CallableStatementBasis =
    CallableStatementBasis(sql, BitSet(0), outParameters).withParametersOffsets(offsets)

  /**
   * To use this, make sure to use [parameter] or [parameters] method.
   */
  @Suppress("RemoveExplicitTypeArguments")
  fun asBasis(sql: String): ParameterizedStatementBasis =
    ParameterizedStatementBasis(sql, BitSet(0)).withParametersOffsets(offsets)

  companion object {
    // Maps a java.sql.Types code to the statement getter that reads an out parameter at a given
    // index.
    private val PARAMETERS_GETTERS: Map<Int, RemoteCallableStatement.(Int) -> Any?> =
      mapOf(
        Types.INTEGER to RemoteCallableStatement::getInt,
        Types.VARCHAR to RemoteCallableStatement::getString,
      )

    // A decoration with no input parameters, built once for the class.
    @JvmStatic
    val empty = StatementParameters().asDecoration()

    // Scans every character and records the position of each '?', with no SQL parsing. For "a = ?
    // and b = ?" it returns [4, 14].
    fun findParameters(sql: String): IntArray {
      val indices = ArrayList<Int>()
      for (i in sql.indices) {
        val c = sql[i]
        if (c == '?') {
          indices.add(i)
        }
      }
      return indices.toIntArray()
    }
  }
}
