/*
 * Builds alter scripts for MySQL-family stored routines. During construction it marks the routine
 * for recreation when its definition or definer changes, its comment is removed or it is renamed.
 * Otherwise produceFlag turns security and SQL-access changes into dedicated alter statements, and
 * the base handles the rest. Comment edits become an alter carrying the new text, and kind or
 * determinism changes are reported unsupported.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.RECREATE_FLAG_ID
import com.intellij.database.dialects.mysqlbase.generator.checkAlterDefiner
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.openapi.util.text.StringUtil

class MysqlBaseAlterRoutine(
  context: ScriptingContext, elements: ElementAlteration<out MysqlBaseRoutine>
) : AlterRoutine<MysqlBaseRoutine>(context, elements) {

  /**
   * Superclass construction runs first, so the flags that shouldRecreate reads are already filled
   * in.
   */
  init {
    flags.add(RECREATE_FLAG_ID, shouldRecreate())
  }

  private fun shouldRecreate(): Boolean {
    return flags[DEFINITION_FLAG_ID] || flags[MysqlBaseRoutine.DEFINER] || commentDropped() || isAnyRename
  }

  /**
   * Example: a comment changed from 'x' to null makes the routine be recreated instead of getting
   * a comment alter.
   */
  private fun commentDropped(): Boolean {
    return flags[BasicModNamedElement.COMMENT] && to.comment == null
  }

  override fun computeAlterField(f: BasicMetaField<MysqlBaseRoutine>): Boolean? =
    when (f.id) {
      MysqlBaseRoutine.DEFINER -> checkAlterDefiner(element.definer, to.definer)
      else -> super.computeAlterField(f)
    }

  /**
   * A rename already forces recreation in shouldRecreate, so in that case the definition flag is
   * reported false.
   */
  override fun checkAlterDefinition(): Boolean = !isAnyRename && super.checkAlterDefinition()

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      MysqlBaseRoutine.SECURITY_DEFINER -> alterSecurity()
      MysqlBaseRoutine.SQL_ACCESS -> alterSqlAccess()
      else -> super.produceFlag(id, produced)
    }
  }

  private fun alterSecurity() {
    // Example: a kind named FUNCTION gives "alter function <name> security invoker" when
    // isSecurityDefiner is false.
    newCoding {
      +"alter" + StringUtil.toLowerCase(routineKindStrict(to).name) + toNameScr() + "security" +
      (if (to.isSecurityDefiner) "definer" else "invoker")
    }
  }

  private fun alterSqlAccess() {
    newCoding { +"alter" + StringUtil.toLowerCase(routineKindStrict(to).name) + toNameScr() + to.sqlAccess.sql }
  }

  override fun produceAlterComment() {
    newCoding {
      +"alter" +
      StringUtil.toLowerCase(routineKindStrict(to).name) + toNameScr() + "comment" +
      (to.comment ?: "").sqlString
    }
  }

  override fun canAlter(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> =
    when (prop) {
      MysqlBaseRoutine.ROUTINE_KIND -> UNSUPPORTED
      MysqlBaseRoutine.DETERMINISTIC -> UNSUPPORTED
      else -> super.canAlter(prop)
    }
}
