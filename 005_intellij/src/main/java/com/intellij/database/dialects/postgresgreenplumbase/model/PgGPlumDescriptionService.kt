/*
 * Builds short text descriptions of PostgreSQL/Greenplum model elements and adjusts how operator
 * families and classes appear in the tree. content picks a describe method by element type. Each
 * describe method first adds the property ids it renders to context.described, then builds its
 * string, often starting from a base-class description and appending dialect-specific parts.
 * Routine, role and aggregate attributes come from open collector methods that return lists, which
 * callers join into text. Subclasses supply getHelper, which is used here only to decide whether a
 * sequence has its default data type.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model

import com.intellij.database.dialects.postgresbase.model.PgBaseDescriptionService
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAggregateKind
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmProc
import com.intellij.database.model.DasObject
import com.intellij.database.model.DataType
import com.intellij.database.model.DescriptionOptions
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.psi.DbPresentationCore
import com.intellij.database.view.structure.DvViewOptions
import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.database.model.nameInContextOfSchema
import com.intellij.database.model.namesAsString

abstract class PgGPlumDescriptionService : PgBaseDescriptionService() {

  /**
   * Used here only by describePgSequence, to decide whether the sequence's data type is worth
   * showing.
   */
  protected abstract fun getHelper(): PgGPlumBaseModelHelper

  override fun content(e: BasicElement, context: Context): String {
    // Branches are tested top to bottom and the first matching type wins. Any element that matches
    // none of them falls back to the base-class description.
    return when (e) {
      is PgGPlumBaseSequence -> describePgSequence(e, context)
      is PgGPlumBaseRoutine -> describePgRoutine(e, context)
      is PgGPlumBaseTable -> describePgTable(e, context)
      is PgGPlumBaseTableColumn -> describeTableColumn(e, context)
      is PgGPlumBaseDefType -> describeDefType(e, context)
      is PgGPlumBaseOperator -> describeOperator(e, context)
      is PgGPlumBaseTrigger -> describeTrigger(e, context)
      is PgGPlumBaseDefTypeCheck -> describeDefTypeCheck(e, context)
      is PgGPlumBaseRole -> describeRole(e, context)
      is PgGPlumBaseIndex -> describePgIndex(e, context)
      is PgGPlumBaseAggregate -> describeAggregate(e, context)
      is PgGPlumBaseExtension -> describeExtension(e, context)
      is PgGPlumBaseCollation -> describeCollation(e, context)
      is PgGPlumBaseForeignDataWrapper -> describeForeignDataWrapper(e, context)
      is PgGPlumBaseForeignServer -> describeForeignServer(e, context)
      is PgGPlumBaseUserMapping -> describeUserMapping(e, context)
      else -> super.content(e, context)
    }
  }

  protected open fun describePgSequence(seq: PgGPlumBaseSequence, context: Context): String {
    // These ids are recorded as described because this method renders them itself below.
    context.described += PgGPlumBaseSequence.STORED_TYPE
    context.described += PgGPlumBaseSequence.CACHE_SIZE

    val def = describeSequence(seq, context)

    // The type is shown only when the helper reports a non-default one. Otherwise the value is
    // empty and drops out in the concatenation below.
    val dataType = if (!getHelper().hasDefaultType(seq)) "data type: ${seq.dasType.toDataType()}" else ""
    val cacheSize = if (!seq.hasDefaultCacheSize()) "cache size: ${seq.cacheSize}" else ""

    // Prefixing a space and then trimming the end means an empty part adds nothing. For example,
    // "sequence" with type "bigint" and a default cache size gives "sequence data type: bigint",
    // with no trailing space.
    return def + " $dataType".trimEnd() + " $cacheSize".trimEnd()
  }

  protected open fun describePgTable(table: PgGPlumBaseTable, context: Context): String {
    context.described += PgGPlumBaseTable.ANCESTOR_IDS
    context.described += PgGPlumBaseTable.SUCCESSOR_IDS

    // Emptiness is checked on the id lists, but the text shows the resolved objects' names:
    // ancestors in parentheses, successors in braces.
    var d = describeTable(table, context)
    val ancestorIds = table.ancestorIds
    if (ancestorIds.isNotEmpty()) {
      d += " (${table.ancestors.namesAsString()})"
    }
    val successorIds = table.successorIds
    if (successorIds.isNotEmpty()) {
      d += " {${table.successors.namesAsString()}}"
    }
    return d
  }

  protected fun describePgIndex(index: PgGPlumBaseIndex, context: Context): String {
    context.described += PgGPlumBaseIndex.COLLATION_REFS
    context.described += PgGPlumBaseIndex.ACCESS_METHOD_REF
    context.described += PgGPlumBaseIndex.PRIMARY

    val accessMethod = index.accessMethod
    var s: String? = accessMethod?.name
    // btree is left unnamed, so only other access methods add a prefix. For example, a gist index
    // reads "gist …", while a btree index or one with no access method gets no prefix.
    if (s == "btree") s = null
    s = if (s != null) "$s " else ""

    return s + describeIndex(index, context)
  }

  override fun presentIndexColumn(index: BasicIndex, column: String?, descendants: Set<String>, i: Int): String {
    var d = super.presentIndexColumn(index, column, descendants, i)
    if (index is PgGPlumBaseIndex) {
      // Collations are matched to columns by position i. getOrNull covers a list shorter than the
      // column count, and "default" collations are not shown.
      val info = index.collationRefInfos.getOrNull(i)?.takeIf { it.name != "default" }
      if (info != null) d += " collate ${info.name}"
    }
    return d
  }

  private fun describePgRoutine(routine: PgGPlumBaseRoutine, context: Context): String {
    val r = describeRoutine(routine, context)
    val attributes = collectRoutineAttributes(routine, context)

    // joinToString uses ", " by default. A strict security-definer routine therefore gets "
    // attributes: strict, security definer", and with no attributes nothing is appended.
    return r + (if (attributes.isEmpty()) "" else " attributes: ${attributes.joinToString { it }}")
  }

  /**
   * Each access-method entry begins with a newline, so several entries print on separate lines.
   * sortFamily appears only when it is non-null.
   */
  override fun formatAdditionalPropertyValue(e: BasicElement, property: BasicMetaPropertyId<*>, value: Any?, options: DescriptionOptions): String {
    return when(value) {
      is PgAmOp -> {
        val strategy = value.strategy
        val opSig = value.opSig
        val sortFamily = value.sortFamily?.let { ", sortFamily=$it" } ?: ""
        "\nAmOp(strategy=${strategy}, opSig=$opSig${sortFamily})"
      }
      is PgAmProc -> "\nAmProc(num=${value.supportNum}, (${value.left.specification}, ${value.right.specification}), proc=${value.procSig})"
      else -> super.formatAdditionalPropertyValue(e, property, value, options)
    }
  }

  /**
   * Attributes come in a fixed order: flags first, then cost, then the configuration parameters
   * copied as they are. An empty list means describePgRoutine adds no attributes section.
   */
  protected open fun collectRoutineAttributes(routine: PgGPlumBaseRoutine, context: Context): List<String> {
    context.described += PgGPlumBaseRoutine.LEAKPROOF
    context.described += PgGPlumBaseRoutine.STRICT
    context.described += PgGPlumBaseRoutine.SECURITY_DEFINER
    context.described += PgGPlumBaseRoutine.COST
    context.described += PgGPlumBaseRoutine.CONFIGURATION_PARAMETERS

    val attributes = mutableListOf<String>()
    if (routine.isLeakproof) attributes.add("leakproof")
    if (routine.isStrict) attributes.add("strict")
    if (routine.isSecurityDefiner) attributes.add("security definer")
    if (routine.isCostDefined) attributes.add("cost ${routine.costAsString()}")
    attributes.addAll(routine.configurationParameters)
    return attributes
  }

  private fun describeTableColumn(column: PgGPlumBaseTableColumn, context: Context): String {
    context.described += PgGPlumBaseTableColumn.INHERITED
    context.described += PgGPlumBaseTableColumn.TYPE_REF

    var d = describeColumn(column, context)
    // Columns marked as inherited get the word prefixed to the base description.
    if (column.isInherited) d = "inherited $d"
    return d
  }

  private fun describeDefType(dt: PgGPlumBaseDefType, context: Context): String {
    context.described += PgGPlumBaseDefType.DEFINITION
    context.described += PgGPlumBaseDefType.LABELS
    context.described += PgGPlumBaseDefType.DEFAULT_EXPRESSION
    context.described += PgGPlumBaseDefType.NOT_NULL
    context.described += PgGPlumBaseDefType.BASE_TYPE_REF

    // Parts are appended in a fixed order: category, definition, enum labels, default, NN, base
    // type. Each part appears only when it is present. For example, labels [a, b] add " of {a,b}".
    val b = StringBuilder()
    b.append(getTypeCategory(dt, context))
    if (dt.definition != null) {
      b.append(" of ").append(dt.definition)
    }
    val labels = dt.labels
    if (labels.isNotEmpty()) {
      b.append(" of {").append(labels.joinToString(",")).append("}")
    }
    if (dt.defaultExpression != null) {
      b.append(" default ").append(dt.defaultExpression)
    }
    if (dt.isNotNull) {
      b.append(" NN")
    }
    val baseType = dt.baseType
    if (baseType != null) {
      b.append(" baseType: ").append(baseType.name)
    }
    return b.toString()
  }

  /**
   * This open method records SUB_KIND itself, so an override that renders the category differently
   * must mark what it covers.
   */
  protected open fun getTypeCategory(dt: PgGPlumBaseDefType, context: Context): String {
    context.described += PgGPlumBaseDefType.SUB_KIND
    return dt.subKind.human_readable_name()
  }

  private fun describeOperator(op: PgGPlumBaseOperator, context: Context): String {
    context.described += PgGPlumBaseOperator.LEFT_STORED_TYPE
    context.described += PgGPlumBaseOperator.RIGHT_STORED_TYPE
    context.described += PgGPlumBaseOperator.RESULT_STORED_TYPE
    context.described += PgGPlumBaseOperator.CALL_ROUTINE_REF
    context.described += PgGPlumBaseOperator.OPERATOR_KIND

    // The value 60 is only the builder's starting capacity; the text can grow past it.
    val b = StringBuilder(60)
    b.append(StringUtil.toLowerCase(op.operatorKind.name)).append(" operator (")
    val leftDataType = op.leftType.toDataType()
    val rightDataType = op.rightType.toDataType()
    // Unknown operand types are omitted, so an operator with one known side gives "(int4) ->
    // bool". The comma is written only when both sides are known, as in "(int4, int4) -> bool".
    if (leftDataType != DataType.UNKNOWN) {
      b.append(leftDataType)
    }
    if (leftDataType != DataType.UNKNOWN && rightDataType != DataType.UNKNOWN) {
      b.append(", ")
    }
    if (rightDataType != DataType.UNKNOWN) {
      b.append(rightDataType)
    }
    b.append(") -> ")
    b.append(op.resultType.toDataType())

    // The bound routine appears only when a reference exists. getName receives both the reference
    // and the resolved routine.
    if (op.callRoutineRef != null) {
      b.append(" [bound to ").append(getName(op.callRoutineRef, op.callRoutine)).append(']')
    }
    return b.toString()
  }

  protected fun describeTrigger(trig: PgGPlumBaseTrigger, context: Context): String {
    context.described += PgGPlumBaseTrigger.CALL_ROUTINE_REF
    var d = super.describeTrigger(trig, context)
    val r = trig.callRoutine
    val rRef = trig.callRoutineRef
    // The routine name is given relative to the trigger's schema. An unresolved routine with a
    // reference shows as "???", and with no reference nothing is appended.
    val rName = r?.let { it.nameInContextOfSchema(trig.schema) } ?: if (rRef != null) "???" else null

    if (rName != null) {
      d += " -> $rName()"
      // With surrogates enabled, the raw reference follows in brackets, which makes an unresolved
      // "???" target traceable.
      if (context.options.withSurrogates) {
        d += " [$rRef]"
      }
    }
    return d
  }

  private fun describeDefTypeCheck(check: PgGPlumBaseDefTypeCheck, context: Context): String {
    context.described += PgGPlumBaseDefTypeCheck.PREDICATE
    return "check ${check.predicate}"
  }

  protected fun describeRole(role: PgGPlumBaseRole, context: Context): String {
    // Attributes are joined with single spaces, so a role with no attributes is described as an
    // empty string.
    return collectRoleAttributes(role, context).joinToString(" ")
  }

  protected open fun collectRoleAttributes(role: PgGPlumBaseRole, context: Context): List<String> {
    context.described += PgGPlumBaseRole.SUPER_ROLE
    context.described += PgGPlumBaseRole.CREATE_DB
    context.described += PgGPlumBaseRole.CREATE_ROLE
    context.described += PgGPlumBaseRole.INHERIT
    context.described += PgGPlumBaseRole.CONNECTION_LIMIT
    context.described += PgGPlumBaseRole.VALID_UNTIL

    val attributes = mutableListOf<String>()
    if (role.isSuperRole) attributes.add("superuser")
    if (role.isCreateDb) attributes.add("createdb")
    if (role.isCreateRole) attributes.add("createrole")
    // Inheritance is on unless "noinherit" is listed. A negative connection limit is left out,
    // while 0 is shown.
    if (!role.isInherit) attributes.add("noinherit")
    if (role.connectionLimit >= 0) attributes.add("connection limit ${role.connectionLimit}")
    if (role.validUntil != null) attributes.add("valid until ${role.validUntil}")
    return attributes
  }

  private fun describeExtension(extension: PgGPlumBaseExtension, context: Context): String {
    context.described += PgGPlumBaseExtension.VERSION
    context.described += PgGPlumBaseExtension.EXT_SCHEMA_REF
    context.described += PgGPlumBaseExtension.AVAILABLE_UPDATES

    val attributes = mutableListOf<String>()
    if (extension.version != null) {
      attributes.add("version: ${extension.version}")
    }
    if (extension.extSchemaRef != null) {
      attributes.add("schemaName: '${getName(extension.extSchemaRef, extension.extSchema)}'")
    }
    // availableUpdates is always added, so the list is never empty and the text always carries at
    // least this field.
    attributes.add("availableUpdates: ${extension.availableUpdates}")
    return "extension ${attributes.joinToString(", ")}"
  }

  private fun describeAggregate(aggregate: PgGPlumBaseAggregate, context: Context): String {
    // Attributes are joined with ", " by default. Transition and transition type are always
    // present, so the result is never empty.
    return collectAggregateAttributes(aggregate, context).joinToString()
  }

  private fun describeCollation(collation: PgGPlumBaseCollation, context: Context): String {
    context.described += PgGPlumBaseCollation.COLLATE
    context.described += PgGPlumBaseCollation.C_TYPE

    // Both values are printed as they are, including null.
    return "lc_collate: ${collation.collate}, lc_ctype: ${collation.cType}"
  }

  private fun describeForeignDataWrapper(wrapper: PgGPlumBaseForeignDataWrapper, context: Context): String {
    context.described += PgGPlumBaseForeignDataWrapper.VALIDATOR_REF
    context.described += PgGPlumBaseForeignDataWrapper.HANDLER_REF
    context.described += PgGPlumBaseForeignDataWrapper.OPTIONS

    val attributes = mutableListOf<String>()
    if (wrapper.validatorRef != null) {
      attributes.add("validator: ${getName(wrapper.validatorRef, wrapper.validator)}")
    }
    if (wrapper.handlerRef != null) {
      attributes.add("handler: ${getName(wrapper.handlerRef, wrapper.handler)}")
    }
    val options = wrapper.options
    // Options are appended after the validator and handler, in list order, as "key 'value'" pairs.
    attributes.addAll(PgOptions(options))
    // When no attributes exist, the join is empty and trim drops the space that would follow
    // "wrapper".
    return "foreign data wrapper ${attributes.joinToString(", ")}".trim()
  }

  private fun describeForeignServer(server: PgGPlumBaseForeignServer, context: Context): String {
    context.described += PgGPlumBaseForeignServer.TYPE
    context.described += PgGPlumBaseForeignServer.VERSION
    context.described += PgGPlumBaseForeignServer.OPTIONS

    val attributes = mutableListOf<String>()
    if (server.type != null) {
      attributes.add("type: ${server.type}")
    }
    if (server.version != null) {
      attributes.add("version: ${server.version}")
    }
    val options = server.options
    attributes.addAll(PgOptions(options))
    return "foreign server ${attributes.joinToString(", ")}".trim()
  }

  private fun describeUserMapping(mapping: PgGPlumBaseUserMapping, context: Context): String {
    context.described += PgGPlumBaseUserMapping.USER
    context.described += PgGPlumBaseUserMapping.OPTIONS

    val attributes = mutableListOf<String>()
    // A mapping with no user is shown as "public".
    val user = mapping.user ?: "public"
    attributes.add("user: $user")
    val options = mapping.options
    attributes.addAll(PgOptions(options))
    return "user mapping ${attributes.joinToString(", ")}".trim()
  }

  /**
   * Splits on the first '=' only, so "a=b=c" becomes "a 'b=c'". An option with no '=' comes out
   * with an empty value, for example "x ''". An empty list yields no attributes, and the caller's
   * trim() then removes the trailing space.
   */
  private fun PgOptions(options: List<String>) = options.map { option ->
    val pair = option.split("=", limit = 2)
    "${pair.first()} '${pair.getOrElse(1) { "" }}'"
  }

  /**
   * Transition and its type are always listed. The other entries are omitted at their neutral
   * values: a null reference, a null initial value, NORMAL kind or zero direct arguments.
   */
  protected open fun collectAggregateAttributes(aggregate: PgGPlumBaseAggregate, context: Context): List<String> {
    context.described += PgGPlumBaseAggregate.TRANSITION_REF
    context.described += PgGPlumBaseAggregate.TRANSITION_STORED_TYPE
    context.described += PgGPlumBaseAggregate.FINAL_REF
    context.described += PgGPlumBaseAggregate.INITIAL_VALUE
    context.described += PgGPlumBaseAggregate.SORT_OPERATOR_REF
    context.described += PgGPlumBaseAggregate.AGGREGATE_KIND
    context.described += PgGPlumBaseAggregate.DIRECT_ARGS

    val attributes = mutableListOf<String>()
    attributes.add("transition: ${getName(aggregate.transitionRef, aggregate.transition)}")
    attributes.add("transition type: ${aggregate.transitionDasType.toDataType()}")
    if (aggregate.finalRef != null) {
      attributes.add("final function: ${getName(aggregate.finalRef, aggregate.final)}")
    }
    if (aggregate.initialValue != null) {
      attributes.add("initial value: ${aggregate.initialValue}")
    }
    if (aggregate.sortOperatorRef != null) {
      attributes.add("sort operator: ${getName(aggregate.sortOperatorRef, aggregate.sortOperator)}")
    }
    if (aggregate.aggregateKind != PgAggregateKind.NORMAL) {
      attributes.add("kind: ${aggregate.aggregateKind.getName()}")
    }
    if (aggregate.directArgs != 0) {
      attributes.add("direct arguments: ${aggregate.directArgs}")
    }
    return attributes
  }

  /**
   * The base presentation runs first, and these calls only append grey info text after it.
   */
  override fun updatePresentation(project: Project, o: DasObject, viewOptions: DvViewOptions, presentation: PresentationData) {
    super.updatePresentation(project, o, viewOptions, presentation)
    if (o is PgGPlumBaseOperatorFamily) {
      val accessMethod = o.accessMethod
      if (accessMethod != null) {
        presentation.addText(" (${accessMethod.name})", DbPresentationCore.INFO_ATTRS)
      }
    } else if (o is PgGPlumBaseOperatorClass) {
      val operatorFamily = o.operatorFamily
      if (operatorFamily != null) {
        // An operator class shows its family name only when it differs from the class's own name,
        // followed by the family's access method. For example, class int4_ops in family
        // integer_ops under btree gets " integer_ops (btree)".
        if (operatorFamily.name != o.name) {
          presentation.addText(" ${operatorFamily.name}", DbPresentationCore.INFO_ATTRS)
        }
        val accessMethod = operatorFamily.accessMethod
        if (accessMethod != null) {
          presentation.addText(" (${accessMethod.name})", DbPresentationCore.INFO_ATTRS)
        }
      }
    }
  }
}
