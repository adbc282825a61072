// Stand-in for the profiler plug-in's thread of a native sample, by id and name.
package com.intellij.profiler.model

data class NativeThread(val id: Long, val name: String) {
  companion object {
    /** A thread read from a dump: "name-id" or "name [id]" give the id, other text is a name alone. */
    @JvmStatic
    fun fromName(text: String): NativeThread {
      val id = Regex("""(?:-|\s\[)(\d+)]?$""").find(text)?.groupValues?.get(1)?.toLongOrNull() ?: 0
      return NativeThread(id, text)
    }
  }
}
