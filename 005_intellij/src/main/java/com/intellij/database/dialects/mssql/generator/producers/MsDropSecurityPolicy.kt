/*
 * Writes one drop security policy statement in a new coding block, followed by the text that
 * ifExists and fqName return for this policy.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsSecurityPolicy

class MsDropSecurityPolicy(context: ScriptingContext, element: MsSecurityPolicy) : DropProducerBase<MsSecurityPolicy>(context, element) {
  override fun produceDrop() {
    newCoding {
      +"drop security policy" + ifExists() + fqName()
    }
  }
}
