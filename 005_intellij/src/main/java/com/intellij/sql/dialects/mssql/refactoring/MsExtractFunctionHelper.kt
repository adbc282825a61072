package com.intellij.sql.dialects.mssql.refactoring

import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper

/**
 * SQL Server's extracted function, in the shared form.
 */
object MsExtractFunctionHelper : SqlExtractFunctionHelper()
