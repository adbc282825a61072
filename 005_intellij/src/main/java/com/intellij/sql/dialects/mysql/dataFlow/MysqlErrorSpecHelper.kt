package com.intellij.sql.dialects.mysql.dataFlow

import com.intellij.sql.dataFlow.SqlErrorSpecHelper

/**
 * MySQL's error conditions, as the shared helper reads them.
 */
object MysqlErrorSpecHelper : SqlErrorSpecHelper()
