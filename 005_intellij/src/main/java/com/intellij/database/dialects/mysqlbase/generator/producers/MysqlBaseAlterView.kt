/*
 * Writes an ALTER VIEW statement that restates the whole query: the target's definer, the view's
 * name, AS, then the target's source indented on the lines that follow.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.base.generator.producers.sourceOrCompact
import com.intellij.database.dialects.mysqlbase.generator.definer
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView
import com.intellij.database.model.ElementAlteration

/**
 * Alters a view; a changed query is given again with ALTER VIEW, as the view is created.
 */
class MysqlBaseAlterView(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseView>) : AlterView<MysqlBaseView>(context, elements) {
  /**
   * Only the query statement is built here, and the other parts of the alteration come from
   * AlterView.
   */
  override fun produceAlterQuery() {
    newCoding {
      // With new lines on, the header and the indented source go on separate lines.
      withNewLines(true) {
        +"alter" + definer(to.definer) + "view" + fqFromName() + "as"
        // The source is passed as a block, and sourceOrCompact chooses between the stored text and
        // a compact form.
        indenting {
          +{ sourceOrCompact(to) }
        }
      }
    }
  }
}
