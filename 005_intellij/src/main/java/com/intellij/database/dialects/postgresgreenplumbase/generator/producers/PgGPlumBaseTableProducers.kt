/*
 * Writes the with and set storage-option clauses for Greenplum-family tables and keeps default
 * tablespaces and access methods out of generated scripts. produceCreateOptions adds to a clause
 * that is already being built, while produceAlterOptions writes a separate alter statement from
 * the target table's options. The tablespace helpers compare an element's reference with the
 * database default and return null when the two are equivalent, so callers can leave the clause
 * out.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgres.model.PgAccessMethod
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeMatTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTablespace
import com.intellij.database.model.properties.BasicReferenceInfo

fun ElementProducer<*>.produceCreateOptions(opts : List<String>) {
  // With no options no with clause is written, rather than an empty one.
  if (opts.isEmpty()) return
  sqlClause {
    // The options go on a new line, joined by commas, so [fillfactor=70, autovacuum_enabled=false]
    // gives with (fillfactor=70, autovacuum_enabled=false).
    newLine()
    +"with (" - opts.joinToString() - ")"
  }
}

fun <P> P.produceAlterOptions()
  where P : AlterProducerBase<out PgGPlumBaseLikeMatTable>, P : PgBaseOwnerAwareProducer {
  // Writes the whole target option list into a single set clause, not only the entries that
  // changed.
  newCoding {
    +"alter" + objectType + fqToName() + "set (" - to.options.joinToString() - ")"
  }
}

// The table's tablespace reference, or null when it matches the database default
internal fun PgGPlumBaseLocalTable.getNonDefaultTablespaceRef(): BasicReferenceInfo<out PgGPlumBaseTablespace>? {
  // Without a tablespace reference there is nothing to emit.
  val tableRef = getTablespaceRefInfo() ?: return null
  // A missing schema or database leaves the default null, and the table's reference is then
  // compared against null.
  val defaultTblSpcRef = getSchema()?.getDatabase()?.getTablespaceRefInfo();
  return tableRef.takeIf { !it.isEquivalent(defaultTblSpcRef) }
}

// The index's tablespace reference, or null when it matches the database default
internal fun PgGPlumBaseIndex.getNonDefaultTablespaceRef(): BasicReferenceInfo<out PgGPlumBaseTablespace>? {
  val indexRef = tablespaceRefInfo ?: return null
  // The default is found through the index's table, then its schema, then its database.
  val defaultTblSpcRef = table?.schema?.database?.tablespaceRefInfo
  return indexRef.takeIf { !it.isEquivalent(defaultTblSpcRef) }
}

// The index's access method, or null when it is PostgreSQL's default one (btree)
internal fun PgGPlumBaseIndex.getNonDefaultAccessMethodRefInfo(): BasicReferenceInfo<out PgAccessMethod>? =
  accessMethodRefInfo?.takeIf { it.name != "btree" }
