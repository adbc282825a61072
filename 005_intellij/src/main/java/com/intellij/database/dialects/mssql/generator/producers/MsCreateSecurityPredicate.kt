/*
 * Adds one predicate to an existing security policy. It writes an alter header for the owning
 * policy, then the predicate instruction, both through shared helpers that get this producer as
 * context.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.model.MsSecurityPredicate

class MsCreateSecurityPredicate(context: ScriptingContext, element: MsSecurityPredicate) : CreateProducerBase<MsSecurityPredicate>(context, element) {
  override fun produceCreate() {
    newCoding {
      // The header must come first so that the predicate text attaches to the alter statement of
      // its parent policy.
      alterPolicyHeader(element.securityPolicy, this@MsCreateSecurityPredicate)
      addPredicateInstruction(element, this@MsCreateSecurityPredicate)
    }
  }
}
