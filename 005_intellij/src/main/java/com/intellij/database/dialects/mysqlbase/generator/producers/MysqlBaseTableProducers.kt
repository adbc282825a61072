package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.BaseProducer
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSubpartition
import com.intellij.database.model.basic.BasicMixinElement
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

/** The table a partition divides. */
internal val MysqlBasePartition.table: MysqlBaseTable? get() = (this as BasicMixinElement).parent as? MysqlBaseTable

/**
 * A partition is in its default state when the server named it and it holds no bound and no comment:
 * the table's partition clause then only counts the partitions.
 */
internal fun MysqlBasePartition.isDefaultState(): Boolean = isNameSurrogate && value == null && comment.isNullOrEmpty()

/** A subpartition is in its default state when the server named it and it has no comment. */
internal fun MysqlBaseSubpartition.isDefaultState(): Boolean = isNameSurrogate && comment.isNullOrEmpty()

/** RANGE and LIST partitions (with or without COLUMNS) each need their bound; HASH and KEY ones don't. */
internal fun partitionRequiresCondition(method: String?): Boolean {
  val m = StringUtil.toLowerCase(method ?: return false)
  return m.startsWith("range") || m.startsWith("list")
}

/** A partition's bound as its table's partition method writes it: VALUES LESS THAN for RANGE, VALUES IN for LIST. */
internal fun partitionCondition(method: String?, value: String?): String? {
  if (value == null || !partitionRequiresCondition(method)) return null
  return if (StringUtil.toLowerCase(method!!).startsWith("range")) "values less than ($value)" else "values in ($value)"
}
