// Stand-in for the profiler plug-in's native frame: the library and the function (with its class) it runs in,
// written "library!function", or the function alone when the library is not known.
package com.intellij.profiler.model

import com.intellij.util.containers.Interner

data class NativeCall(val library: String, private val method: String) {
  fun methodWithClassOrFunction(): String = method

  fun fullName(): String = if (library.isEmpty()) method else "$library!$method"

  companion object {
    @JvmStatic
    fun read(string: String, interner: Interner<String>? = null): NativeCall? {
      val text = string.trim()
      if (text.isEmpty()) return null
      val library = text.substringBefore('!', "")
      val method = text.substringAfter('!')
      if (method.isEmpty()) return null
      return NativeCall(interner?.intern(library) ?: library, interner?.intern(method) ?: method)
    }
  }
}
