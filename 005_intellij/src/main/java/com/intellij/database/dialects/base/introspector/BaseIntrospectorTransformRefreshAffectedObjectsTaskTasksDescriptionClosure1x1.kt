/*
 * Formats each task as text that combines the captured number n with the task's string form.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.IntrospectionTask

internal class BaseIntrospectorTransformRefreshAffectedObjectsTaskTasksDescriptionClosure1x1(
  private val n: Int
) : (IntrospectionTask) -> CharSequence {
  override fun invoke(it: IntrospectionTask): CharSequence {
    return "$n\$t* $it"
  }
}
