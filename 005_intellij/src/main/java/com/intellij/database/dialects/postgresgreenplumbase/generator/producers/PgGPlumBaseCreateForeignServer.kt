/*
 * Builds the SQL that creates a foreign server and the statement that comments on it. The create
 * line carries the escaped name. An indented block then holds the optional type and version
 * clauses and the required reference to the foreign data wrapper. The server's options end the
 * statement.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.generator.appendOptions
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignServer

class PgGPlumBaseCreateForeignServer(
  context: ScriptingContext,
  element: PgGPlumBaseForeignServer,
) : CreateProducerBase<PgGPlumBaseForeignServer>(context, element), PgBaseOwnerAwareProducer {

  override val objectType: String
    get() = "server"

  override fun produceCreate() {
    newCoding {
      +"create server" + nameScr()
      indenting {
        // Each clause goes on its own indented line. Type and version appear only when non-null
        // and are written as SQL string literals. The foreign data wrapper clause is always
        // written, last in the block.
        withNewLines(true) {
          val type = element.type
          if (type != null) {
            +"type" + type.sqlString
          }
          val version = element.version
          if (version != null) {
            +"version" + version.sqlString
          }
          +"foreign data wrapper" + name(element.foreignDataWrapperRefInfo)
        }
      }
      // The options are appended after the indented block, following the foreign data wrapper
      // clause.
      appendOptions(element.options)
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("server", comment)
  }
}
