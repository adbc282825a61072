/*
 * Emits an "alter security policy" header through the producer, followed by the policy's current
 * scope name; the policy may be null.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.mssql.model.MsSecurityPolicy

internal fun ScriptingContext.NewCodingAdapter.alterPolicyHeader(policy: MsSecurityPolicy?, producer: ElementProducer<*>) {
  with(producer) {
    +"alter security policy" + name(policy?.currentScopeName())
  }
}
