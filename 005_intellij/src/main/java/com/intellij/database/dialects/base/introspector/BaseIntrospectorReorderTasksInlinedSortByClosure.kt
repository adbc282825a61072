/*
 * Comparator that orders introspection tasks by ascending taskTypeOrder; tasks with equal order
 * compare as equal.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.IntrospectionTask

class BaseIntrospectorReorderTasksInlinedSortByClosure : Comparator<IntrospectionTask> {
  override fun compare(a: IntrospectionTask, b: IntrospectionTask): Int = compareValues(a.taskTypeOrder, b.taskTypeOrder)
}
