/*
 * Writes "create materialized view <name> as" followed by the indented query source, inside
 * sourceOr, which passes the compact flag on.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicMatView

open class CreateMatView<T : BasicMatView>(context: ScriptingContext, element: T) : CreateSourceAware<T>(context, element) {
  override fun produceCreate() {
    newCoding {
      sourceOr(element) { compact ->
        withNewLines(true) {
          +"create materialized view" + fqName() + "as"
          indenting {
            source(compact)
          }
        }
      }
    }
  }
}
