/*
 * Runs Redis introspection commands through a DBTransaction and maps each reply onto a small
 * holder class through Layouts. The INFO sections, CONFIG GET databases and CLUSTER SLOTS are each
 * read in a single call. SCAN instead runs one cursor step per call and hands each row to a
 * callback. The holders expose public @JvmField fields with defaults, which the layouts fill.
 */
package com.intellij.database.dialects.redis.introspector

import com.intellij.database.dataSource.url.HostPort
import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.sql.SqlQuery

object RedisIntroQueries : BaseIntroQueries() {
  fun retrieveServerInfo(transaction: DBTransaction): ServerInfo {
    val row = Layouts.rowOf(Layouts.structOf(ServerInfo::class.java))
    // The !! throws if the transaction returns no row for INFO server; the other single-row reads
    // follow the same rule.
    return transaction.retrieve(row, "INFO server")!!
  }

  fun retrieveModulesInfo(transaction: DBTransaction): ModulesInfo {
    val row = Layouts.rowOf(Layouts.structOf(ModulesInfo::class.java))
    return transaction.retrieve(row, "INFO modules")!!
  }

  fun retrieveClusterSlots(transaction: DBTransaction): List<SlotsInfo> {
    val list = Layouts.listOf(rowLayout(SlotsInfo::class.java, false))
    return SqlQuery("CLUSTER SLOTS", list).retrieve(transaction, null) as List<SlotsInfo>
  }

  fun retrieveDbCount(transaction: DBTransaction): DbCountInfo {
    val row = Layouts.rowOf(Layouts.structOf(DbCountInfo::class.java))
    return transaction.retrieve(row, "CONFIG GET databases")!!
  }

  fun retrieveKeyspaceInfo(transaction: DBTransaction): KeyspaceInfo {
    val row = Layouts.rowOf(Layouts.structOf(KeyspaceInfo::class.java))
    return transaction.retrieve(row, "INFO keyspace")!!
  }

  fun processKeysScan(transaction: DBTransaction,
                      node: HostPort?,
                      cursor: Long,
                      pattern: String?,
                      count: Long?,
                      type: String?,
                      action: (KeysScanInfo) -> Unit) {
    val nodePart = node?.let { "-- node = $it\n" } ?: ""
    val matchPart = pattern?.let { " MATCH $it" } ?: ""
    val countPart = count?.let { " COUNT $it" } ?: ""
    val typePart = type?.let { " TYPE $it" } ?: ""
    // Example: node null, cursor 0, pattern "user:*", count 100 and type null give "SCAN 0 MATCH
    // user:* COUNT 100"; a non-null node adds a leading "-- node = …" comment line.
    val query = "${nodePart}SCAN $cursor${matchPart}${countPart}${typePart}"
    val list = Layouts.listOf(rowLayout(KeysScanInfo::class.java, false))
    // Each row reaches action in turn; its cursor field holds the position for the next call, and
    // a cursor of 0 means the scan is complete.
    SqlQuery(query, list).processList(transaction, null, null, null, action)
  }

  class ServerInfo {
    @JvmField
    var value: String = ""
  }

  class ModulesInfo {
    @JvmField
    var value: String = ""
  }

  class SlotsInfo {
    @JvmField
    var value: Array<Any?> = emptyArray()
  }

  class DbCountInfo {
    @JvmField
    var field: String = ""
    @JvmField
    var value: String = ""
  }

  class KeyspaceInfo {
    @JvmField
    var value: String = ""
  }

  class KeysScanInfo {
    @JvmField
    var cursor: String = ""
    @JvmField
    var results: Array<String> = emptyArray()
  }
}
