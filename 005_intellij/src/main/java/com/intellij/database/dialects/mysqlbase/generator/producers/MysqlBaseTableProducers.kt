package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.BaseProducer
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.properties.references.MysqlBaseBinaryCollationReference
import com.intellij.database.dialects.mysqlbase.model.properties.references.MysqlBaseCharsetReference
import com.intellij.database.model.properties.BasicReferenceInfo
import com.intellij.database.script.generator.dbms
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil
import com.intellij.database.dialects.base.generator.forceQuoting

/**
 * Returns true only when every partition and every subpartition is in its default state, so
 * callers can leave the partition list out.
 */
internal fun ElementProducer<*>.producePartitionMethods(table: MysqlBaseTable): Boolean {
  val defaultPartition = table.partitions.all { it.isDefaultState() }
  val defaultSubpartition = table.partitions.all { p -> p.subpartitions.all { it.isDefaultState() } }
  val defaultPartAndSubpart = defaultPartition && defaultSubpartition
  appendPartitionBy(table, defaultPartAndSubpart)
  if (table.subpartitionMethod != null) appendSubpartitionBy(table, defaultSubpartition)
  return defaultPartAndSubpart
}

//subpartitions number is written only when all partitions have the same number of subpartitions
private fun ElementProducer<*>.appendSubpartitionBy(table: MysqlBaseTable, defaultSubpartition: Boolean) {
  // A set of the subpartition counts has one entry only when all partitions agree; partitions of
  // 3, 3 and 2 give two entries and so 0.
  val spnum = if (!defaultSubpartition) 0 else table.partitions.mapTo(HashSet()) { it.subpartitions.size() }.singleOrNull() ?: 0
  sqlClause {
    +"subpartition by" + StringUtil.toLowerCase(table.subpartitionMethod) - "(" - table.subpartitionExpression - ")"
    // A count of 0 or 1 is never written.
    if (spnum > 1) +"subpartitions $spnum"
  }
}

private fun ElementProducer<*>.appendPartitionBy(table: MysqlBaseTable, defaultPartition: Boolean) {
  // The partition count is written only for default partitions and for methods that need no
  // per-partition condition.
  val pnum = if (defaultPartition && !partitionRequiresCondition(table.partitionMethod)) table.partitions.size() else 0
  sqlClause {
    +"partition by" + StringUtil.toLowerCase(table.partitionMethod) - "(" - table.partitionExpression - ")"
    if (pnum > 1) +"partitions $pnum"
  }
}

internal fun ElementProducer<*>.makeEngineSpec(engine: String?) =
  if (engine != null) "engine=" + (this as BaseProducer).context.namingService.catToScript(engine, null,
                                                                                           style.quotesPriority,
                                                                                           context.forceQuoting) else null

/**
 * A charset is written when the collation is the default for its charset, so the shorter charset
 * form is enough; otherwise the collation name is written.
 */
internal fun ElementProducer<*>.makeTableCollationSpec(collationRef: BasicReferenceInfo<out MysqlBaseCollation>?) =
  when (val charSet = collationRef.getCharset()) {
    null -> if (collationRef != null) "collate=" + extractName(collationRef) else null
    else -> "charset=" + (this as BaseProducer).context.namingService.catToScript(charSet, null, style.quotesPriority,
                                                                                  context.forceQuoting)
  }

fun BasicReferenceInfo<out MysqlBaseCollation>?.getCharset(): String? {
  if (this == null) return null

  val collation = target
  // A resolved collation that is not its charset's default yields null even if the reference names
  // a charset.
  if (collation != null) return if (collation.isDefaultForCharset) collation.charset else null

  //target can be null while refs keep explicit charset name
  val reference = (this.reference as? MysqlBaseBinaryCollationReference)?.ref ?: this.reference
  if (reference is MysqlBaseCharsetReference) return reference.charsetName

  return null
}

fun isMaria(context: ScriptingContext): Boolean = context.task.dbms == Dbms.MARIA
fun getServerVersion(context: ScriptingContext): Version = context.task.version
