package com.intellij.sql.dialects.oracle.dataFlow

import com.intellij.sql.dataFlow.SqlErrorSpecHelper

/**
 * Oracle's error conditions, as the shared helper reads them.
 */
object OraErrorSpecHelper : SqlErrorSpecHelper()
