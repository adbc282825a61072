/*
 * Produces the create statement for an Oracle database link by passing this producer and its
 * element to the shared produceCode routine, with true as its third argument.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.oracle.model.OraDbLink

class OraCreateDbLinkProducer(context: ScriptingContext, element: OraDbLink)
  : CreateProducerBase<OraDbLink>(context, element) {

  override fun produceCreate() {
    produceCode(this, element, true)
  }
}
