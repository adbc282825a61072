/*
 * Orders blocks by the position of their type in DatabaseGlobalAuditService.ORDER, so a sort lists
 * them in that fixed sequence rather than by any order of the types themselves.
 */
package com.intellij.database.dataSource.connection.audit

class DatabaseGlobalAuditServiceDatabaseLogBlockRecordCompanionPrepareInlinedSortedByClosure : Comparator<DatabaseGlobalAuditService.Block> {
  override fun compare(a: DatabaseGlobalAuditService.Block, b: DatabaseGlobalAuditService.Block): Int {
    return compareValues(DatabaseGlobalAuditService.ORDER.indexOf(a.type), DatabaseGlobalAuditService.ORDER.indexOf(b.type))
  }
}
