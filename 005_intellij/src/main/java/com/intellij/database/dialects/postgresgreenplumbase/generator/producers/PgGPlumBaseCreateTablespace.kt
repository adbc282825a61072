/*
 * Builds the create-tablespace statement: the name, an optional owner, the location and an
 * optional with list. The owner is skipped when the IGNORE_OWNER option is set or no owner
 * reference exists. A missing location is passed to orError with the message "unknown location".
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTablespace
import com.intellij.database.script.generator.IGNORE_OWNER

class PgGPlumBaseCreateTablespace(context: ScriptingContext, element: PgGPlumBaseTablespace)
  : CreateProducerBase<PgGPlumBaseTablespace>(context, element) {

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("tablespace", comment)
  }

  override fun produceCreate() {
    newCoding {
      +"create tablespace" + fqName()
      if (!options[IGNORE_OWNER]) {
        val ownerRefInfo = element.ownerRefInfo
        if (ownerRefInfo != null) {
          +"owner" + this.name(ownerRefInfo)
        }
      }

      val location = element.location?.sqlString
      +"location" + orError(location, "unknown location")

      // From here the local options shadows the generator options read above, so it means the
      // tablespace's own settings.
      val options = element.options
      if (options.isNotEmpty()) {
        +"with (" - {
          options.joined {
            +it
          }
        } - ")"
      }
    }
  }
}
