// Stand-in for the C/C++ IDE's debug-target XML persistence of the chosen debugger.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import org.jdom.Element
import kotlin.reflect.KMutableProperty1

class DebuggerXmlizer<T>(private val property: KMutableProperty1<T, DebuggerData>) : CustomXmlizer<T> {
  override fun write(element: Element, obj: T) {
    when (val kind = property.get(obj).kind) {
      is CLionDebuggerKind.Bundled -> element.setAttribute("debugger-kind", kind.name)
      is CLionDebuggerKind.Custom.AdHocSpecified -> element.setAttribute("debugger-kind", kind.debuggerKind.name).setAttribute("debugger-path", kind.path)
    }
  }

  override fun read(element: Element, obj: T) {
    val kindName = element.getAttributeValue("debugger-kind") ?: return
    val bundled = CLionDebuggerKind.Bundled.entries.firstOrNull { it.name == kindName }
    val kind = bundled ?: CLionDebuggerKind.Custom.AdHocSpecified(
      CPPDebugger.Kind.entries.firstOrNull { it.name == kindName } ?: CPPDebugger.Kind.CUSTOM_GDB,
      element.getAttributeValue("debugger-path", ""))
    property.set(obj, DebuggerData(kind))
  }
}
