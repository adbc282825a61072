package com.intellij.sql.dialects.mysql.refactoring

import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper

/**
 * MySQL's extracted function, in the shared form.
 */
object MysqlExtractFunctionHelper : SqlExtractFunctionHelper()
