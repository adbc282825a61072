// Stand-in for the profiler plug-in's frame whose text could not be read: kept as the text itself.
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

data class CantBeParsedCall(val text: String) : BaseCallStackElement() {
  override fun fullName(): String = text
}
