// Stand-in for the platform's DefaultToolWindowLayoutBuilder: the tool windows placed on each side by default.
package com.intellij.toolWindow

class DefaultToolWindowLayoutBuilder {
  class ListBuilder {
    val ids: MutableList<String> = mutableListOf()

    fun addOrUpdate(id: String) {
      if (id !in ids) ids.add(id)
    }
  }

  val left: ListBuilder = ListBuilder()
  val right: ListBuilder = ListBuilder()
  val bottom: ListBuilder = ListBuilder()
}
