/*
 * Value-equal wrapper holding the in parameters passed as statement input.
 */
package com.intellij.database.dataSource.connection.statements

data class ParameterizedStatementDecoration(val inParameters: List<CallableStatementData.InParameter>)
