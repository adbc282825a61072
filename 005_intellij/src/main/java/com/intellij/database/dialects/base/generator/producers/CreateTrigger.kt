/*
 * Emits the SQL that creates a trigger. produceCreate first writes the create statement and then
 * any follow-up options. When extractContent yields stored source, that source is written as it
 * is. Otherwise the statement is assembled from "create trigger", the event, the target table, a
 * for-each clause and the compact body, placed between two content marks. A separate "alter
 * trigger ... disable" statement is added when the trigger is disabled and the DISABLE_DISABLED
 * option is set. Source text is reported as always creatable, and the disabled flag is reported as
 * conditional.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicModToggleable
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.DISABLE_DISABLED
import com.intellij.database.script.generator.makeTriggerEventString

open class CreateTrigger<T : BasicTrigger>(context: ScriptingContext, element: T) : CreateColumniation<T>(context, element) {
  override fun produceCreate() {
    produceCreateTrigger()
    // This runs after the create statement, so any disable statement comes after the trigger it
    // alters.
    produceTriggerOptions()
  }

  override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    return when (prop) {
        BasicModSourceAware.SOURCE_TEXT -> SUPPORTED
        else -> super.canCreateWith(prop)
    }
  }

  protected open fun produceTriggerOptions() {
    // Both conditions must hold: a disabled trigger gets no disable statement unless the
    // DISABLE_DISABLED context option is on.
    if (element.isDisabled && context.options[DISABLE_DISABLED]) {
      generateDisableTrigger(element)
    }
  }

  protected open fun produceCreateTrigger() {
    val triggerName = fqName()
    newCoding {
      (this@CreateTrigger.element as? BasicSourceAware).let { trigger ->
        sqlClause {
          val source = extractContent(trigger)
          if (source != null) {
            appendSimple(source)
          } else {
            // no stored source: build the statement from the trigger's parts
            builder.appendContentMark()
            val definition = compactDefinition(trigger)
            +"create trigger" + triggerName
            // The event, the table, the for-each clause and the body each go on their own indented
            // line. The body lambda throws through error() when compactDefinition returns null.
            withNewLines(true) {
              indenting {
                +orError(makeTriggerEventString(this@CreateTrigger.element), "no event")
                +"on" + name(this@CreateTrigger.element.likeTable?.let { it.currentScopeName() })
                +makeForEachClause()
                +{ definition?.let { appendSimple(it) } ?: error("missing source code") }
              }
            }
            builder.appendContentMark()
          }
        }
      }
    }
  }

  /**
   * BEFORE_ROW, AFTER_ROW and INSTEAD_OF give "for each row". The two statement turns give "for
   * each statement". Any other turn gives an empty string.
   */
  protected fun makeForEachClause(): String = when (element.turn) {
    TrigTurn.BEFORE_STMT, TrigTurn.AFTER_STMT -> "for each statement"
    TrigTurn.BEFORE_ROW, TrigTurn.AFTER_ROW, TrigTurn.INSTEAD_OF -> "for each row"
    else -> ""
  }

  protected open fun generateDisableTrigger(trigger: BasicTrigger) {
    newCoding {
      +"alter trigger" + trigger.currentScopeName() + "disable"
    }
  }

  override fun isConditional(id: BasicMetaId): Boolean = when (id) {
    BasicModToggleable.DISABLED -> true
    else -> super.isConditional(id)
  }
}
