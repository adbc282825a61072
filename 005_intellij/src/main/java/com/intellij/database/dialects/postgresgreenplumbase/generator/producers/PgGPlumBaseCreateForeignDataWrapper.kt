/*
 * Builds the SQL that creates a foreign data wrapper and the statement that comments on it. The
 * create line carries the escaped name. An indented block can follow with handler and validator
 * clauses, and the wrapper's options are appended after that block.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.generator.appendOptions
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignDataWrapper

class PgGPlumBaseCreateForeignDataWrapper(
  context: ScriptingContext,
  element: PgGPlumBaseForeignDataWrapper,
) : CreateProducerBase<PgGPlumBaseForeignDataWrapper>(context, element), PgBaseOwnerAwareProducer {

  /**
   * This object type phrase is the value that PgBaseOwnerAwareProducer asks for.
   */
  override val objectType: String
    get() = "foreign data wrapper"
  override fun produceCreate() {
    newCoding {
      +"create foreign data wrapper" + nameScr()
      // The handler and validator are each optional and go on separate indented lines. When both
      // are null, only the bare create line and any options are written.
      indenting {
        withNewLines(true) {
          val handlerRefInfo = element.handlerRefInfo
          if (handlerRefInfo != null) {
            +"handler" + name(handlerRefInfo)
          }
          val validatorRefInfo = element.validatorRefInfo
          if (validatorRefInfo != null) {
            +"validator" + name(validatorRefInfo)
          }
        }
      }
      // The options come after the indented block, so they end the statement.
      appendOptions(element.options)
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("foreign data wrapper", comment)
  }

  private fun maybeQualified(schemaName: String?, name: String): String {
    val schema = if (useSchemaName(schemaName)) schemaName!!.scr + "." else ""
    return schema + name.scr
  }
}
