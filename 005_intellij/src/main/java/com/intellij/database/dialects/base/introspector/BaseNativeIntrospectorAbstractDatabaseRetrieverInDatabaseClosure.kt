/*
 * Adapts a receiver lambda on BasicModDatabase into a ModelModifier, so each perform call runs
 * that lambda against the database element it is given.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModDatabase

internal class BaseNativeIntrospectorAbstractDatabaseRetrieverInDatabaseClosure(private val modifier: BasicModDatabase.() -> Unit) : ModelModifier<BasicModDatabase> {
  override fun perform(element: BasicModDatabase) {
    modifier(element)
  }
}
