/*
 * Pairs a statement basis with the decoration carrying its in parameters.
 */
package com.intellij.database.dataSource.connection.statements

open class ParameterizedStatementData(open val basis: ParameterizedStatementBasis,
                                      val decoration: ParameterizedStatementDecoration)
