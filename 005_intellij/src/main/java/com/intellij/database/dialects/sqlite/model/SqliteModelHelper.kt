/*
 * Adjusts the generic ModelHelper for SQLite. It adds a tree-node suffix showing a virtual table's
 * module and arguments, and fills in example arguments for virtual tables. It also gives aggregate
 * and window routines a shared icon and relabels the package object kind with the module message.
 * Each override handles only its SQLite case and otherwise defers to the base class or returns
 * null.
 */
package com.intellij.database.dialects.sqlite.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.dialects.sqlite.model.properties.SqliteFunctionType
import com.intellij.database.model.DasObject
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicTable
import com.intellij.openapi.util.text.StringUtil

import icons.DatabaseIcons

import javax.swing.Icon

class SqliteModelHelper : ModelHelper() {
  /**
   * For a virtual table with module m and arguments [a, b], the suffix is " m(a,b)". Without a
   * module it becomes " (a,b)", and any other table gets null.
   */
  override fun nodeTableSuffix(delegate: BasicTable): String? {
    if (delegate is SqliteVirtualTable) {
      val module = delegate.moduleRef?.getName(delegate.module)
      val args = delegate.arguments
      val spec = StringBuilder()
      spec.append(" ")
      if (module != null) spec.append(module)
      spec.append("(")
      StringUtil.join(args, ",", spec)
      spec.append(")")
      return spec.toString()
    }
    else {
      return null
    }
  }

  override fun fillPropertiesWithExamples(e: BasicModElement,
                                          variant: ObjectKindVariant,
                                          vars: MutableMap<String, String>,
                                          modifyParent: Boolean) {
    super.fillPropertiesWithExamples(e, variant, vars, modifyParent)

    if (e is SqliteVirtualTable) {
      // The example table receives a single argument, and the same value is exposed to templates
      // under the "args" key.
      e.arguments = listOf("arg")
      vars["args"] = "arg"
    }
  }

  override fun getIcon(c: DasObject): Icon? {
    return when {
      c is SqliteRoutine -> when (c.functionType) {
        // Aggregate and window functions share the Aggregate icon; other routine types use the
        // base icon.
        SqliteFunctionType.AGGREGATE, SqliteFunctionType.WINDOW -> DatabaseIcons.Aggregate
        else -> super.getIcon(c)
      }
      else -> super.getIcon(c)
    }
  }

  override fun getCustomName(kind: ObjectKind, plural: Boolean): String? {
    return when (kind) {
      // The count passed to the message is 2 for plural and 1 for singular.
      ObjectKind.PACKAGE -> DatabaseBundle.message("CustomObjectKind.module", if (plural) 2 else 1)
      else -> null
    }
  }


}
