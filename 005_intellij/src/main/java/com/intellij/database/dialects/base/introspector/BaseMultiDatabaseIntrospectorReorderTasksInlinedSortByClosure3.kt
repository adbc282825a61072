/*
 * Compares two introspection tasks only by taskTypeOrder through compareValues, giving ascending
 * order; ties return zero.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.IntrospectionTask

class BaseMultiDatabaseIntrospectorReorderTasksInlinedSortByClosure3 : Comparator<IntrospectionTask> {
  override fun compare(a: IntrospectionTask, b: IntrospectionTask): Int = compareValues(a.taskTypeOrder, b.taskTypeOrder)
}
