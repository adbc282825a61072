package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.postgresbase.model.PgBaseRole
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaUtils
import com.intellij.util.containers.JBIterable

/**
 * Creates a role with its attributes (CREATE ROLE name WITH ...), as the role helper writes them.
 */
open class PgBaseCreateRole<T : PgBaseRole>(context: ScriptingContext, element: T) : CreateProducerBase<T>(context, element) {
  override fun produceCreate() {
    val helper = context.roleHelper
    val attrs = helper.createAttrs()
    newCoding {
      +"create" + helper.roleKind(element) + nameScr()
      if (attrs.isNotEmpty()) {
        +"with"
        attrs.forEach { helper.generate(this, element, it.id) }
      }
    }
  }

  /** The attributes the CREATE statement states. */
  open fun PgBaseRoleHelper.createAttrs(): JBIterable<BasicMetaProperty<PgBaseRole, *>> =
    attributes(BasicMetaUtils.getMetaObject(element))
}
