/*
 * Builds the SQL that creates a foreign key in one of three forms, chosen by the scripting locus:
 * an inline column constraint, a multi-column constraint in the table body, or a standalone "alter
 * table ... add" statement. Registration first defers to the base class and then schedules the
 * key's underlying index under the same operation. All three forms share one "references" clause,
 * whose schema prefix depends on the CONSIDER_SCHEMA_NAME option and the current schema, and one
 * trailing block of cascade rules and deferrability. Open hooks let dialect subclasses add a
 * prefix, force or drop the referenced column list, and change cascade keywords.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIndexedForeignKey
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.model.basic.BasicModToggleable
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.script.generator.AutoNeverAlways
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.CONSIDER_SCHEMA_NAME
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.text.nullize
import com.intellij.database.model.refToPrimaryKey

/**
 * Works for inner foreign key and for foreign key defined as alter table
 */
open class CreateForeignKey<T : BasicForeignKey>(context: ScriptingContext, element: T) :
  CreateColumniation<T>(context, element) {

  /**
   * Returns the operation created by the base class, after attaching the underlying index to it.
   */
  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)

    pullUnderlyingIndex(generator, operation)

    return operation
  }

  /**
   * Check if underlying index is represented as an {@link BasicIndex} instance,
   * if so, pull it into generated script in it's intrinsic order.
   */
  protected open fun pullUnderlyingIndex(generator: BaseCreateGenerator, op: Operation) {
    (element as? BasicIndexedForeignKey)?.underlyingIndex?.let {
      // The index is prepared against this key's operation, so its script is placed relative to
      // the key's script.
      generator.prepareElement(it, op)
    }
  }

  override fun produceCreate() {
    newCoding {
      // IN_COLUMN and IN_TABLE emit only the constraint text inside a table definition; any other
      // locus emits a full "alter table" statement.
      when (context.locus) {
        ScriptLocus.IN_COLUMN -> {
          // single column constraint
          addInnerConstraintNameAndIndent(element)
          appendForeignKeyReference()
          withNewLines(true) { appendProperties() }
        }
        ScriptLocus.IN_TABLE   -> {
          // multi column constraint
          addInnerConstraintNameAndIndent(element)
          +"foreign key ("
          appendColumns()
          -")"
          appendForeignKeyReference()
          withNewLines(true) { appendProperties() }
        }
        else                  -> {
          // This cast assumes the element also implements BasicMixinColumniation; if likeTable is
          // null, the table name passed on is null.
          val tableName = (element as BasicMixinColumniation).likeTable?.let { it.currentScopeName() }
          +"alter table" + name(tableName)
          indenting {
            appendInnerPrefix()
            +"add"

            // Without useName the "constraint <name>" part is left out.
            if (element.useName) {
              this + "constraint" + quote(element) + EOLN
              indent()
            }

            +"foreign key ("
            appendColumns()
            -")"

            appendForeignKeyReference()

            withNewLines(true) { appendProperties() }
          }
        }
      }
    }
  }

  /**
   * Empty by default; subclasses can write text just before "add".
   */
  open fun appendInnerPrefix() = Unit

  open fun appendProperties() {
    generateCascadeRules(element)
    generateDeferrability(element)
  }

  private fun ScriptingContext.NewCodingAdapter.appendForeignKeyReference() {
    val qualifyTargetTable = qualifyTargetTable()

    +"references"

    if (qualifyTargetTable) {
      // The resolved table's name is preferred over the stored refTableName; when neither gives a
      // non-empty name, no schema prefix is written.
      val tableName = element.refTable?.let { it.name } ?: element.refTableName
      if (StringUtil.isNotEmpty(tableName)) {
        // An explicit referenced schema wins; otherwise the key's own schema is used as the
        // prefix.
        if (element.refSchemaName != null) {
          scriptResolved(element.refSchema, element.refSchemaName)
        }
        else {
          scriptResolved(element.schema, null)
        }
        -"."
        noSpace()
      }
    }

    scriptResolved(element.refTable, element.refTableName)
    if (specifyReferencedColumns()) {
      +"("
      appendRefColumns()
      -")"
    }
  }

  /**
   * For example, a key that targets the primary key, with the default hook returning true, gives
   * false, and the column list is omitted.
   */
  open fun specifyReferencedColumns() =
    !element.refToPrimaryKey || !allowReferenceOnPrimaryKeyWithoutColumns()

  private fun qualifyTargetTable(): Boolean {
    val fkSchema = element.refSchemaName ?: element.schema?.name
    val nonTrivialSchemaName = fkSchema?.nullize()
    val optionSchemaName = options[CONSIDER_SCHEMA_NAME]
    // For example, referenced schema "a", current schema "a": AUTO gives false, ALWAYS gives true,
    // NEVER always gives false; an empty schema name never qualifies.
    return nonTrivialSchemaName != null
           && optionSchemaName != AutoNeverAlways.NEVER
           && (nonTrivialSchemaName != context.currentSchemaName || optionSchemaName == AutoNeverAlways.ALWAYS)
  }

  private fun appendRefColumns() {
    sqlClause {
      val referencedTable = element.refTable
      // Each column is resolved by name on the referenced table; if the table or column is not
      // found, the raw name is scripted instead.
      val columns = referencedTable?.columns
      -element.refColNames.joined { scriptResolved(columns?.get(it), it) }
    }
  }

  private fun generateCascadeRules(fk: BasicForeignKey) {
    // "on update" is written before "on delete", each only when its keyword is not null.
    sqlClause {
      indenting {
        +{
          +makeCascadeRuleKeyword(fk.onUpdate)?.let { "on update $it" } +
            makeCascadeRuleKeyword(fk.onDelete)?.let { "on delete $it" }
        }
      }
    }
  }

  protected open fun allowReferenceOnPrimaryKeyWithoutColumns() = true

  /**
   * Any other rule, including null, maps to null, so its clause is not written.
   */
  protected open fun makeCascadeRuleKeyword(rule: CascadeRule?): String? = when (rule) {
    CascadeRule.cascade    -> CascadeRule.cascade.keyWord
    CascadeRule.set_default -> CascadeRule.set_default.keyWord
    CascadeRule.set_null    -> CascadeRule.set_null.keyWord
    else                   -> null
  }

  /**
   * Adds the DISABLED property to the ids the base class already treats as conditional.
   */
  override fun isConditional(id: BasicMetaId) = id == BasicModToggleable.DISABLED || super.isConditional(id)
}
