/*
 * Maps a string-keyed map entry to its key alone; the value is ignored.
 */
package com.intellij.database.dialects.base.introspector

internal object BaseIntrospectorTraceParametersTtClosure1x1 : (Map.Entry<String, Any?>) -> CharSequence {
  override fun invoke(it: Map.Entry<String, Any?>): CharSequence {
    return it.key
  }
}
