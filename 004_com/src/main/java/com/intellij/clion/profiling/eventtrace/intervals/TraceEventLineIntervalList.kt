/*
 * A named group of intervals whose toString returns that name.
 */
package com.intellij.clion.profiling.eventtrace.intervals

import java.util.ArrayList

class TraceEventLineIntervalList(
  val list: ArrayList<TraceEventLineInterval>, var name: String) {
  override fun toString(): String = name
}
