/*
 * Emits the create statement for a view inside one SQL clause. Stored source from extractContent
 * is appended unchanged. Otherwise the statement is built between content marks as "create view
 * <name> as" followed by the indented compact definition.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicView

open class CreateView<T : BasicView>(context: ScriptingContext, element: T) : CreateSourceAware<T>(context, element) {
  override fun produceCreate() {
    newCoding {
      this@CreateView.element.let { view ->
        sqlClause {
          val source = extractContent(view)
          if (source != null) {
            appendSimple(source)
          } else {
            builder.appendContentMark()
            val definition = compactDefinition(view)
            withNewLines(true) {
              +"create view" + fqName() + "as"
              indenting {
                // A null definition throws IllegalStateException through error() instead of
                // emitting a statement that has no body.
                definition?.let { appendSimple(it) } ?: error("missing source code")
              }
            }
            builder.appendContentMark()
          }
        }
      }
    }
  }
}
