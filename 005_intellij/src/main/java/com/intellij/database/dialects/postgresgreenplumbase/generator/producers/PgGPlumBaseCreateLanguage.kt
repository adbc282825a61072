/*
 * Builds a CREATE LANGUAGE statement for a language model element. produceCreate opens a coding
 * block, and writeCreate emits create, an optional or replace, trusted when the element is
 * trusted, language and the scoped name. Indented handler, inline and validator clauses follow,
 * each schema-qualified by the quoted helper and left out when its function name is absent.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.producers.orReplace
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresbase.model.PgBaseLanguage

class PgGPlumBaseCreateLanguage(context: ScriptingContext, element: PgBaseLanguage) : CreateProducerBase<PgBaseLanguage>(context, element), PgBaseOwnerAwareProducer {
  override val objectType: String
    get() = "language"

  override fun produceCreate() {
    newCoding {
      writeCreate()
    }
  }

  // Qualifies the quoted name with the quoted schema when a schema is given
  private fun ScriptingContext.NewCodingAdapter.quoted(sc: String?, n: String?): String? {
    // A null name drops the whole clause even when a schema is set, because each caller only
    // writes inside let on a non-null result.
    n ?: return null
    val qn = quote(n, false)
    // For schema s and name h the result is quote(s).quote(h); with a null schema it is just
    // quote(h).
    return if (sc != null) "${quote(sc, false)}.$qn" else qn
  }

  override fun produceComment(exists: Boolean, comment: String?) = commentStatement("language", comment)

  /**
   * With new lines on, the header and each indented clause go on separate lines.
   */
  private fun ScriptingContext.NewCodingAdapter.writeCreate() = withNewLines(true) {
    +"create" + orReplace() + (if (element.isTrusted) "trusted" else null) + "language" + currentScopeName()
    indenting {
      quoted(element.handlerSchema, element.handlerName)?.let { +"handler" + it }
      quoted(element.inlineHandlerSchema, element.inlineHandlerName)?.let { +"inline" + it }
      quoted(element.validatorSchema, element.validatorName)?.let { +"validator" + it }
    }
  }
}
