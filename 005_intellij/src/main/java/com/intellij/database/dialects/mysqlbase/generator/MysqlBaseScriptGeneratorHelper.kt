/*
 * Adapts the generic SQL script generator to MySQL and MariaDB. The helper picks, from the Dbms
 * passed to its constructor, which object kinds accept IF NOT EXISTS and OR REPLACE. It also
 * decides when an integer or float type keeps its size, where partitions and auto-increment
 * primary keys are emitted, and which options are supported. Its three factory methods route each
 * model element, by runtime type, to a MySQL-specific create, drop or alter producer, and fall
 * back to the base helper for anything else. The top-level extensions let any producer build
 * MariaDB-only clauses, DEFINER clauses and table renames.
 */
package com.intellij.database.dialects.mysqlbase.generator

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.base.generator.producers.orReplace
import com.intellij.database.dialects.mysqlbase.generator.producers.sqlStringOpt
import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.GrantsHelper
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SizeAndScale
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.GrantsProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterCheck
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterEvent
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterForeignKey
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterIndex
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterKey
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterPartition
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterRoutine
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterSchema
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterSubpartition
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterTable
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterTableColumn
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterTrigger
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterUser
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterView
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterViewColumn
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateCheck
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateEvent
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateForeignKey
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateIndex
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateKey
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreatePartition
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateRoutine
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateSchema
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateSubpartition
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateTable
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateTableColumn
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateTrigger
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateUser
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateView
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateViewColumn
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropCheck
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropEvent
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropForeignKey
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropIndex
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropKey
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropPartition
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropRoutine
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropSchema
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropSubpartition
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropTable
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropTableColumn
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropTrigger
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropUser
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseDropView
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseGrantsProducer
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey
import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSubpartition
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseViewColumn
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrantController
import com.intellij.database.model.DataType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.model.basic.BasicModTableColumn
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingOption
import com.intellij.database.script.generator.CONSIDER_CHECKS
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE
import com.intellij.database.script.generator.CONSIDER_FOREIGN_KEYS
import com.intellij.database.script.generator.CREATE_IF_NOT_EXISTS
import com.intellij.database.script.generator.CREATE_OR_REPLACE
import com.intellij.database.script.generator.IF_EXISTS
import com.intellij.database.script.generator.IGNORE_DEFINER
import com.intellij.database.script.generator.SKIP_GRANTS
import com.intellij.database.script.generator.USER_GRANTS
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil

/**
 * The dbms argument is read once, while the property initializers run, so one instance serves
 * exactly one dialect for its whole life.
 */
class MysqlBaseScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {

  /**
   * MariaDB gets nine kinds here; any other Dbms gets only four (table, schema, scheduled event,
   * user).
   */
  override val supportsCreateIfNotExists: Set<ObjectKind> =
    if (dbms == Dbms.MARIA) {
      setOf(ObjectKind.TABLE, ObjectKind.SERVER, ObjectKind.INDEX, ObjectKind.SCHEMA, ObjectKind.SCHEDULED_EVENT,
            ObjectKind.USER, ObjectKind.TRIGGER, ObjectKind.VIEW, ObjectKind.ROUTINE)
    }
    else {
      setOf(ObjectKind.TABLE, ObjectKind.SCHEMA, ObjectKind.SCHEDULED_EVENT, ObjectKind.USER)
    }

  /**
   * MariaDB allows the same nine kinds for OR REPLACE; any other Dbms allows it only for views.
   */
  override val supportsCreateOrReplace: Set<ObjectKind> =
    if (dbms == Dbms.MARIA) {
      setOf(ObjectKind.TABLE, ObjectKind.SERVER, ObjectKind.INDEX, ObjectKind.SCHEMA, ObjectKind.SCHEDULED_EVENT,
            ObjectKind.USER, ObjectKind.TRIGGER, ObjectKind.VIEW, ObjectKind.ROUTINE)
    }
    else {
      setOf(ObjectKind.VIEW)
    }

  /**
   * Keys are lowercase type names compared exactly. For integer types the width counts one
   * character for the sign, which isDefaultSize relies on when it compares unsigned sizes.
   */
  override val defaultPrimitiveSizes: Map<String, SizeAndScale> = mapOf(
    "char" to SizeAndScale(1),
    "boolean" to SizeAndScale(1),
    "bit" to SizeAndScale(1),
    "tinyint" to SizeAndScale(4),
    "smallint" to SizeAndScale(6),
    "mediumint" to SizeAndScale(9),
    "int" to SizeAndScale(11),
    "bigint" to SizeAndScale(20),
    "decimal" to SizeAndScale(10),
    "year" to SizeAndScale(4)
  )

  /**
   * Only these four types get the unsigned width adjustment, so bigint unsigned goes to the base
   * check. The lookup uses d.typeName as is, without lowercasing.
   */
  private val influencedByUnsigned = setOf("tinyint", "smallint", "mediumint", "int")
  /**
   * Matched against the lowercased type name, so "DOUBLE" and "Double Precision" both qualify.
   */
  private val floats = arrayOf("double", "double precision", "float", "real")

  /**
   * For table columns only, SEQUENCE_IDENTITY is put in front of the base list; every other meta
   * object gets the base list unchanged.
   */
  override fun extraProperties(meta: BasicMetaObject<*>): List<BasicMetaPropertyId<*>> {
    return if (meta.kindOf(MysqlBaseTableColumn::class.java)) {
      listOf(BasicModTableColumn.SEQUENCE_IDENTITY) + super.extraProperties(meta)
    }
    else super.extraProperties(meta)
  }

  /**
   * Answers true for every column, including a null argument.
   */
  override fun isNullExplicit(column: BasicLikeColumn?) = true

  /**
   * For an unsigned integer type, compares the declared size plus one with the signed default.
   * Example: tinyint unsigned with size 3 gives 3 + 1 = 4, which equals the tinyint default of 4,
   * so it counts as default when the scales also match.
   */
  override fun isDefaultSize(d: DataType, v: Version): Boolean {
    // Cater for extra char required to hold the sign
    val suffix = d.suffix
    // The suffix test is a substring match, so a suffix such as "unsigned zerofill" also
    // qualifies.
    if (suffix != null && suffix.contains("unsigned") && influencedByUnsigned.contains(d.typeName)) {
      val defaults = defaultPrimitiveSizes[d.typeName]
      // All four types in influencedByUnsigned have defaults, so the null check only guards the
      // map lookup. A missing entry yields false.
      return defaults != null && d.size + 1 == defaults.size && d.scale == defaults.scale
    }
    else {
      // Signed types, bigint and any other type use the base rule against defaultPrimitiveSizes.
      return super.isDefaultSize(d, v)
    }
  }

  /**
   * Float types with a positive size are rendered here with precision and scale; all other types
   * use the base rendering.
   */
  override fun script(d: DataType, context: ScriptingContext?, contextSchema: String?): String {
    // floating point types keep an explicitly specified size
    if (d.size > 0 && floats.contains(StringUtil.toLowerCase(d.typeName))) {
      // The type name keeps its original case and the suffix is appended after a space. Example:
      // typeName "DOUBLE", precision 10, scale 2, suffix "unsigned" gives "DOUBLE(10,2) unsigned".
      // The guard tests size, but the text prints precision and scale.
      return "${d.typeName}(${d.precision},${d.scale})${if (d.suffix != null) " ${d.suffix}" else ""}"
    }


    // Reached by non-float types, and by float types whose size is zero or negative.
    return super.script(d, context, contextSchema)
  }

  /**
   * Column-level elements are gathered only while the generator is inside a table body.
   */
  override fun shouldCollectColumnElements(context: ScriptingContext): Boolean = context.locus == ScriptLocus.IN_TABLE

  /**
   * Adds two MySQL placements before deferring to the base decision: partitions inside the table
   * body, and a primary key inside the definition of its single auto-increment column.
   */
  override fun canGenerateHere(context: ScriptingContext, locus: ScriptLocus, element: BasicElement?): Boolean {
    // Partitions are always accepted inside a table body, whatever the base helper would say.
    if (locus == ScriptLocus.IN_TABLE && element is MysqlBasePartition) {
      return true
    }
    // Only a primary key can be placed at column level here; other keys fall through to the base
    // check.
    if (locus == ScriptLocus.IN_COLUMN && element is MysqlBaseKey && element.isPrimary) {
      val colNames = element.colNames
      // Keys with zero or several columns give null at once. Otherwise the single column is looked
      // up by name in the owning table, and a missing table or column also gives null.
      val column = if (colNames.size != 1) null else (element as BasicMixinColumniation).likeTable?.columns?.get(colNames[0]) as MysqlBaseTableColumn?
      if (column != null && column.isAutoInc) {
        return true
      }
    }
    // Every case not accepted above, including a primary key whose column is not auto-increment,
    // is left to the base helper.
    return super.canGenerateHere(context, locus, element)
  }

  /**
   * Binds MysqlObjectGrantController to MysqlBaseGrantsProducer, so each element and grantee pair
   * with its grants is scripted by the MySQL grants producer.
   */
  override val grantsHelper: GrantsHelper<MysqlObjectGrant, MysqlBaseUser> =
    object : GrantsHelper<MysqlObjectGrant, MysqlBaseUser>(MysqlObjectGrantController) {
      override fun createProducer(context: ScriptingContext, element: BasicElement?, grantee: MysqlBaseUser?, grants: Collection<MysqlObjectGrant>): GrantsProducer<MysqlObjectGrant, MysqlBaseUser> =
        MysqlBaseGrantsProducer(context, element, grantee, grants)
    }

  /**
   * Branches are tested from top to bottom and the first type match wins; an element matching none
   * of the fifteen types goes to the base factory.
   */
  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is MysqlBaseSchema -> MysqlBaseCreateSchema(context, element)
    is MysqlBaseView -> MysqlBaseCreateView(context, element)
    is MysqlBaseRoutine -> MysqlBaseCreateRoutine(context, element)
    is MysqlBaseCheck -> MysqlBaseCreateCheck(context, element)
    is MysqlBaseEvent -> MysqlBaseCreateEvent(context, element)
    is MysqlBaseTrigger -> MysqlBaseCreateTrigger(context, element)
    is MysqlBaseIndex -> MysqlBaseCreateIndex(context, element)
    is MysqlBaseKey -> MysqlBaseCreateKey(context, element)
    is MysqlBasePartition -> MysqlBaseCreatePartition(context, element)
    is MysqlBaseSubpartition -> MysqlBaseCreateSubpartition(context, element)
    is MysqlBaseUser -> MysqlBaseCreateUser(context, element)
    is MysqlBaseForeignKey -> MysqlBaseCreateForeignKey(context, element)
    is MysqlBaseTable -> MysqlBaseCreateTable(context, element)
    is MysqlBaseTableColumn -> MysqlBaseCreateTableColumn(context, element)
    is MysqlBaseViewColumn -> MysqlBaseCreateViewColumn(context, element)
    else -> super.createProducerImpl(context, element)
  }

  /**
   * The drop dispatch has fourteen branches; view columns and any other unlisted type fall through
   * to the base factory.
   */
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<*> = when (element) {
    is MysqlBaseCheck -> MysqlBaseDropCheck(context, element)
    is MysqlBaseEvent -> MysqlBaseDropEvent(context, element)
    is MysqlBaseForeignKey -> MysqlBaseDropForeignKey(context, element)
    is MysqlBaseTableColumn -> MysqlBaseDropTableColumn(context, element)
    is MysqlBaseKey -> MysqlBaseDropKey(context, element)
    is MysqlBasePartition -> MysqlBaseDropPartition(context, element)
    is MysqlBaseSubpartition -> MysqlBaseDropSubpartition(context, element)
    is MysqlBaseUser -> MysqlBaseDropUser(context, element)
    is MysqlBaseIndex -> MysqlBaseDropIndex(context, element)
    is MysqlBaseTable -> MysqlBaseDropTable(context, element)
    is MysqlBaseView -> MysqlBaseDropView(context, element)
    is MysqlBaseRoutine -> MysqlBaseDropRoutine(context, element)
    is MysqlBaseSchema -> MysqlBaseDropSchema(context, element)
    is MysqlBaseTrigger -> MysqlBaseDropTrigger(context, element)
    else -> super.createDropProducerImpl(context, element)
  }

  /**
   * Dispatches on the alteration's source element; elements.cast narrows the alteration to the
   * matched model type before it reaches the producer.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> =
    when (val element = elements.sourceElement) {
      is MysqlBaseSchema -> MysqlBaseAlterSchema(context, elements.cast(element))
      is MysqlBaseCheck -> MysqlBaseAlterCheck(context, elements.cast(element))
      is MysqlBaseEvent -> MysqlBaseAlterEvent(context, elements.cast(element))
      is MysqlBaseView -> MysqlBaseAlterView(context, elements.cast(element))
      is MysqlBaseViewColumn -> MysqlBaseAlterViewColumn(context, elements.cast(element))
      is MysqlBaseTable -> MysqlBaseAlterTable(context, elements.cast(element))
      is MysqlBaseTableColumn -> MysqlBaseAlterTableColumn(context, elements.cast(element))
      is MysqlBaseForeignKey -> MysqlBaseAlterForeignKey(context, elements.cast(element))
      is MysqlBaseKey -> MysqlBaseAlterKey(context, elements.cast(element))
      is MysqlBasePartition -> MysqlBaseAlterPartition(context, elements.cast(element))
      is MysqlBaseSubpartition -> MysqlBaseAlterSubpartition(context, elements.cast(element))
      is MysqlBaseUser -> MysqlBaseAlterUser(context, elements.cast(element))
      is MysqlBaseIndex -> MysqlBaseAlterIndex(context, elements.cast(element))
      is MysqlBaseTrigger -> MysqlBaseAlterTrigger(context, elements.cast(element))
      is MysqlBaseRoutine -> MysqlBaseAlterRoutine(context, elements.cast(element))
      else -> super.createAlterProducerImpl(context, elements)
    }

  /**
   * These nine options are always reported as supported; any other option is answered by the base
   * helper.
   */
  override fun isOptionSupported(option: ScriptingOption<*>): Boolean {
    return if (option == SKIP_GRANTS ||
               option == USER_GRANTS ||
               option == IGNORE_DEFINER ||
               option == CREATE_OR_REPLACE ||
               option == CREATE_IF_NOT_EXISTS ||
               option == CONSIDER_CURRENT_SEQUENCE_VALUE ||
               option == CONSIDER_FOREIGN_KEYS ||
               option == CONSIDER_CHECKS ||
               option == IF_EXISTS) {
      true
    }
    else super.isOptionSupported(option)
  }
}

/** MariaDB's OR REPLACE (users, schemas, routines), when the options ask for it. */
fun ElementProducer<*>.mariaOrReplace(): String? = if (context.helper.dbms == Dbms.MARIA) orReplace() else null

/** MariaDB's IF NOT EXISTS (views), when the options ask for it. */
fun ElementProducer<*>.mariaIfNotExists(checkOrReplace: Boolean): String? = if (context.helper.dbms == Dbms.MARIA) ifNotExists(checkOrReplace) else null

/** The DEFINER clause of a view, routine, trigger or event (`user@host`), unless the options ignore definers. */
fun ElementProducer<*>.definer(definer: String?): String? {
  // A null definer, or the IGNORE_DEFINER option, suppresses the clause entirely.
  if (definer == null || options.get(IGNORE_DEFINER)) return null
  // The split uses the last '@', so an '@' inside the user part stays with the user. Example:
  // "app@x@localhost" gives user "app@x" and host "localhost".
  val at = definer.lastIndexOf('@')
  // Without any '@', the whole string is the user and no host part is written.
  val user = if (at < 0) definer else definer.substring(0, at)
  // The user and the host are each passed through sqlStringOpt on their own before being joined
  // with '@' after "definer = ".
  return "definer = " + sqlStringOpt(user) + (if (at < 0) "" else "@" + sqlStringOpt(definer.substring(at + 1)))
}

/** Whether a changed definer is to be altered: not when the options ignore definers. */
fun ElementProducer<*>.checkAlterDefiner(from: String?, to: String?): Boolean = !options.get(IGNORE_DEFINER) && from != to

/** Renames a table (or a view, which MySQL renames as a table). */
fun AlterProducerBase<*>.renameTable() {
  // The statement is built in a fresh coding block from the fully qualified old name (fqFromName)
  // and new name (fqToName) of the alteration.
  newCoding { +"rename table" + fqFromName() + "to" + fqToName() }
}
