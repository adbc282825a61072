/*
 * Orders introspection tasks by their taskTypeOrder, smallest first, using compareValues; ties
 * compare as equal.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.IntrospectionTask

class BaseMultiDatabaseIntrospectorReorderTasksInlinedSortByClosure2 : Comparator<IntrospectionTask> {
  override fun compare(a: IntrospectionTask, b: IntrospectionTask): Int = compareValues(a.taskTypeOrder, b.taskTypeOrder)
}
