/*
 * Wraps an AbstractMultiLevelSchemaRetriever as a no-argument function whose invocation calls
 * processLevel3m on that retriever.
 */
package com.intellij.database.dialects.base.introspector

internal class BaseNativeIntrospectorAbstractMultiLevelSchemaRetrieverProcessLevel3Closure(private val receiver: BaseNativeIntrospector<*, *, *>.AbstractMultiLevelSchemaRetriever<*>) : () -> Unit {
  override fun invoke() = receiver.processLevel3m()
}
