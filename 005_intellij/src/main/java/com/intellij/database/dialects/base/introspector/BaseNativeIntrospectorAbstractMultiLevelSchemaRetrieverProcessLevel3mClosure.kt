/*
 * Wraps an AbstractMultiLevelSchemaRetriever as a no-argument function whose invocation calls
 * processLevel3Imp on that retriever.
 */
package com.intellij.database.dialects.base.introspector

internal class BaseNativeIntrospectorAbstractMultiLevelSchemaRetrieverProcessLevel3mClosure(private val receiver: BaseNativeIntrospector<*, *, *>.AbstractMultiLevelSchemaRetriever<*>) : () -> Unit {
  override fun invoke() = receiver.processLevel3Imp()
}
