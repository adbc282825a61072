// Stand-in for the profiler plug-in's frame reader that keeps one instance of each equal frame and text.
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.util.containers.Interner
import java.util.concurrent.ConcurrentHashMap

abstract class BaseCachingStackElementReader {
  private val elements = ConcurrentHashMap<BaseCallStackElement, BaseCallStackElement>()
  private val strings = ConcurrentHashMap<String, String>()

  protected val stringsInterner: Interner<String> = object : Interner<String>() {
    override fun intern(name: String): String = strings.putIfAbsent(name, name) ?: name
  }

  protected fun intern(element: BaseCallStackElement): BaseCallStackElement = elements.putIfAbsent(element, element) ?: element
}
