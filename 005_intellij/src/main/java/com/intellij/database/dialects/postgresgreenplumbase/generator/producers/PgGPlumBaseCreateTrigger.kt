/*
 * Generates PostgreSQL/Greenplum-style trigger DDL: a create statement, a disable statement and a
 * comment. The create path writes the header, then on an indented new line the event list, the
 * table clause, an optional row clause and the execute clause. The table and execute clauses, and
 * the word from triggerType, come from open hooks that subclasses may replace.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.postgresbase.generator.commentInner
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.script.generator.makeTriggerEventString

open class PgGPlumBaseCreateTrigger<T : PgGPlumBaseTrigger>(context: ScriptingContext, element: T) : CreateTrigger<T>(context, element) {

  override fun produceCreateTrigger() {
    newCoding {
      +"create" + triggerType() + "trigger" + name(nameScr())

      // the body goes on an indented new line; the line state is restored if nothing was written
      val oldOnNewLine = onNewLine
      val bufferSize = builder.length

      newLine()
      indent()

      val oldStartWithNewLine = startWithNewLine
      startWithNewLine = true

      // the event list opens a block
      val oldBlockStart = blockStart
      blockStart = true

      val eventText = makeTriggerEventString(element)
      this + orError(eventText, "no event")
      // blockStart goes back to its old value only if writing the events left it true; if that
      // writing cleared it, it stays false.
      if (blockStart) blockStart = oldBlockStart

      this@PgGPlumBaseCreateTrigger.produceTableInfo(this)

      // Only the two row turns and INSTEAD_OF add "for each row"; any other turn adds nothing
      // here.
      when(element.turn) {
        TrigTurn.BEFORE_ROW,
        TrigTurn.AFTER_ROW,
        TrigTurn.INSTEAD_OF -> +"for each row"
        else -> {}
      }

      this@PgGPlumBaseCreateTrigger.produceExecuteClause(this)

      startWithNewLine = oldStartWithNewLine

      unindent()
      // If nothing was appended since bufferSize was taken, onNewLine returns to its value from
      // before newLine().
      if (bufferSize == builder.length) { onNewLine = oldOnNewLine }
    }
  }

  override fun generateDisableTrigger(trigger: BasicTrigger) {
    newCoding {
      +"alter table" + name(trigger.likeTable?.currentScopeName())

      +"disable trigger" + name(nameScr())
    }
  }

  /**
   * Null puts no extra word between "create" and "trigger".
   */
  protected open fun triggerType() : String? {
    return null
  }

  protected open fun produceExecuteClause(adapter: ScriptingContext.NewCodingAdapter) {
    with(adapter) {
      +"execute procedure" + name(element.callRoutine?.currentScopeName()) - "(" - {
        // arguments joined by ", " with no space before the separator
        val args = element.callArgs.iterator()
        // With no arguments the output is "()"; with a and b it is "(a, b)".
        if (args.hasNext()) {
          this + args.next()
          while (args.hasNext()) {
            noSpace()
            appendSimple(", ")
            this + args.next()
          }
        }
      } - ")"
    }
  }

  protected open fun produceTableInfo(adapter: ScriptingContext.NewCodingAdapter) {
    with(adapter) {
      +"on" + name(element.likeTable?.currentScopeName())
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentInner("trigger", comment, null)
  }
}
