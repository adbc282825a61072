/*
 * Input for a callable statement that narrows its basis to CallableStatementBasis and defines its
 * nested parameter types. SimpleOutParameter reads its value through a retriever, which by default
 * is getObject with an unchecked cast to V, so a wrong V fails only where the value is used.
 * expectsResultSet is true only for the ORA_CURSOR type code. InParameter bundles an index with
 * column data and the formatting helpers.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.extractors.FormatterCreator
import com.intellij.database.remote.jdbc.RemoteCallableStatement
import com.intellij.database.run.ui.grid.editors.FormatsCache

class CallableStatementData(override val basis: CallableStatementBasis, decoration: ParameterizedStatementDecoration) : ParameterizedStatementData(
  basis, decoration) {
  class SimpleOutParameter<V> @JvmOverloads constructor(override val index: Int, override val type: Int, override val scale: Int = 0, val name: String? = null,
                              val retriever: (RemoteCallableStatement, Int) -> V = { s, i -> @Suppress("UNCHECKED_CAST") s.getObject(i) as V }) :
    TypedOutParameter<V>() {
    val expectsResultSet: Boolean
      get() = RESULT_SET_PARAMETERS.contains(type)

    override fun retrieve(statement: RemoteCallableStatement): V {
      return retriever(statement, index)
    }
  }

  class InParameter(val index: Int,
                    val data: ColumnQueryData,
                    val formatsCache: FormatsCache,
                    val formatterCreator: FormatterCreator)

  companion object {
    const val ORA_CURSOR = -10
    private val RESULT_SET_PARAMETERS = listOf(
      ORA_CURSOR)
  }
}
