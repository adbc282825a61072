/*
 * Generates the create statement for a function or procedure, from stored source when present or
 * else from a header of name, incoming arguments and return type followed by the compact body;
 * dialects adjust the header through the overridable argument and returns hooks.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicRoutine

open class CreateRoutine<T : BasicRoutine>(context: ScriptingContext, element: T) : CreateSourceAware<T>(context, element) {
  override fun produceCreate() {
    newCoding {
      // used when the element has no stored source: build the statement around the compact definition
      sourceOr(element) { compact ->
        val kind = if (element.routineKind == DasRoutine.Kind.FUNCTION) "function" else "procedure"
        +"create" + orReplace() + kind + fqName()
        produceSignature()
        +"as"
        withNewLines(true) {
          +{ source(compact) }
        }
      }
    }
  }

  fun produceSignature() {
    sqlClause {
      // Only incoming arguments are listed; an empty list still yields empty parentheses.
      this - "(" - element.arguments.incoming().joined { scriptArgument(it) } - ")"
      produceReturns()
    }
  }

  protected open fun scriptArgument(a: BasicArgument) {
    sqlClause {
      -scr(a) + script(a.dasType)
    }
  }

  protected open fun produceReturns() {
    sqlClause {
      val returnArgument = element.returnArgument
      if (returnArgument != null) {
        (+"returns") + script(returnArgument.dasType)
      }
    }
  }
}
