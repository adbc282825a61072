/*
 * Comparator that orders introspection tasks by taskTypeOrder, ascending, via compareValues; equal
 * orders compare as zero.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.IntrospectionTask

class BaseMultiDatabaseIntrospectorReorderTasksInlinedSortByClosure : Comparator<IntrospectionTask> {
  override fun compare(a: IntrospectionTask, b: IntrospectionTask): Int = compareValues(a.taskTypeOrder, b.taskTypeOrder)
}
