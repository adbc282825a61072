/*
 * Wraps an AbstractMultiLevelSchemaRetriever as a no-argument function whose invocation calls
 * processLevel2Imp on that retriever.
 */
package com.intellij.database.dialects.base.introspector

internal class BaseNativeIntrospectorAbstractMultiLevelSchemaRetrieverProcessLevel2mClosure(private val receiver: BaseNativeIntrospector<*, *, *>.AbstractMultiLevelSchemaRetriever<*>) : () -> Unit {
  override fun invoke() = receiver.processLevel2Imp()
}
