/*
 * Drops a security predicate by altering the security policy that owns it, not with a standalone
 * drop. The policy header comes first, then a drop clause on its own line.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsSecurityPredicate

class MsDropSecurityPredicate(context: ScriptingContext, element: MsSecurityPredicate) : DropProducerBase<MsSecurityPredicate>(context, element) {
  override fun produceDrop() {
    newCoding {
      this.alterPolicyHeader(element.securityPolicy, this@MsDropSecurityPredicate)
      newLine()
      +"drop"
      // The predicate header and on-clause follow the drop keyword, and this call order sets their
      // order in the emitted script.
      this.predicateHeader(element)
      this.predicateOnClause(element, this@MsDropSecurityPredicate)
    }
  }
}
