/*
 * Builds the ALTER EVENT statement for a MySQL-family event. The constructor sets the definition
 * flag unless equalOrMissingContent holds for the old and new event. computeAlterField decides
 * DEFINER through checkAlterDefiner and leaves every other field to the base class. produceAlter
 * then writes the definer, rename, comment and do clauses according to these flags.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.equalOrMissingContent
import com.intellij.database.dialects.mysqlbase.generator.checkAlterDefiner
import com.intellij.database.dialects.mysqlbase.generator.definer
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaField

class MysqlBaseAlterEvent(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseEvent>) :
  AlterProducerBase<MysqlBaseEvent>(context, elements) {

  init {
    // Computed once in the constructor from element and to, so produceAlter reads a fixed value.
    flags.add(DEFINITION_FLAG_ID, checkAlterDefinition())
  }

  override fun computeAlterField(f: BasicMetaField<MysqlBaseEvent>): Boolean? {
    return when {
      // The definer is compared with checkAlterDefiner rather than the base field comparison.
      f.id == MysqlBaseEvent.DEFINER -> checkAlterDefiner(element.getDefiner(), to.getDefiner())
      else -> super.computeAlterField(f)
    }
  }

  override fun produceAlter() {
    newCoding {
      // Read once, because it controls both the definer clause and whether the body is rewritten.
      val isAlterDefiner = flags[MysqlBaseEvent.DEFINER]
      + "alter"
      if (isAlterDefiner) {
        + definer(to.getDefiner())
      }
      + "event" + fqFromName()
      if (isAnyRename) {
        + "rename to" + name(toNameScr()) + EOLN
      }
      if (flags[MysqlBaseEvent.COMMENT]) {
        + "comment" + to.getComment().orEmpty().sqlString + EOLN
      }
      // The body is written again when only the definer changes; for example, a new definer with
      // an unchanged body still emits do followed by the source.
      if (flags[DEFINITION_FLAG_ID] || isAlterDefiner) {
        + "do" + { source(to.sourceText?.content) } + EOLN
      }
    }
  }

  private fun checkAlterDefinition(): Boolean = !equalOrMissingContent(element, to)
}
