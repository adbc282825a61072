/*
 * Wraps an AbstractMultiLevelSchemaRetriever as a no-argument function whose invocation calls
 * processLevel2m on that retriever.
 */
package com.intellij.database.dialects.base.introspector

internal class BaseNativeIntrospectorAbstractMultiLevelSchemaRetrieverProcessLevel2Closure(private val receiver: BaseNativeIntrospector<*, *, *>.AbstractMultiLevelSchemaRetriever<*>) : () -> Unit {
  override fun invoke() = receiver.processLevel2m()
}
