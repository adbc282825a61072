/*
 * Pairs an SQL state with a loosely typed error code that may be null.
 */
package com.intellij.sql.dataFlow

data class SqlErrorSpecInfo(val sqlState: SqlStateInfo, val errorCode: Any?)
