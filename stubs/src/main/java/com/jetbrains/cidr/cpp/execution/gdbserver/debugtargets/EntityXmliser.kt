// Stand-in for the C/C++ IDE's debug-target XML persistence: groups of pieces, each group in a child element named
// by its key (the empty key: the element itself).
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import org.jdom.Element

class EntityXmliser<T>(private val groups: Map<String, Array<out CustomXmlizer<T>>>) {
  fun serialize(obj: T, element: Element) {
    groups.forEach { (groupName, pieces) ->
      val target = if (groupName.isEmpty()) element else Element(groupName).also { element.addContent(it) }
      pieces.forEach { it.write(target, obj) }
    }
  }

  fun deserialize(element: Element, obj: T) {
    groups.forEach { (groupName, pieces) ->
      val source = if (groupName.isEmpty()) element else element.getChild(groupName) ?: Element(groupName)
      pieces.forEach { it.read(source, obj) }
    }
  }
}
