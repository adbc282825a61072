/*
 * Generates a MySQL-family create view statement: create, an optional or-replace, a definer
 * clause, view, an if-not-exists clause from mariaIfNotExists, the qualified name and as, on new
 * lines. The view source or its compact form follows, indented. canComment reports comments as
 * unsupported for views.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateView
import com.intellij.database.dialects.base.generator.producers.orReplace
import com.intellij.database.dialects.base.generator.producers.sourceOrCompact
import com.intellij.database.dialects.mysqlbase.generator.definer
import com.intellij.database.dialects.mysqlbase.generator.mariaIfNotExists
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView
import com.intellij.database.script.generator.ScriptingCapabilities

class MysqlBaseCreateView(context: ScriptingContext, element: MysqlBaseView) :
  CreateView<MysqlBaseView>(context, element) {

  override fun produceCreate() {
    newCoding {
      withNewLines(true) {
        +"create" + orReplace() + definer(element.definer) + "view" + mariaIfNotExists(true) + fqName() + "as"
        indenting {
          +{ sourceOrCompact(element) }
        }
      }
    }
  }

  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return UNSUPPORTED
  }
}
