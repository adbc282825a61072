// Stand-in for the profiler plug-in's renderer of frames in its trees: the text a frame shows.
package com.intellij.profiler.ui

import com.intellij.profiler.api.BaseCallStackElement

open class BaseCallStackElementRenderer {
  open fun text(element: BaseCallStackElement): String = element.fullName()
}
