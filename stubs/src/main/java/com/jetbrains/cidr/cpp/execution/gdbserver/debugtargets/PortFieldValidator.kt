// Stand-in for the C/C++ IDE's port field validation: ports in the accepted range, and the fields registered to one
// validator must not share a port.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.Cell

class PortFieldValidator {
  private val fields = mutableListOf<JBTextField>()

  companion object {
    val acceptableIpPortRange: IntRange = 1024..65535

    fun portValidation(cell: Cell<JBTextField>, validator: PortFieldValidator): Cell<JBTextField> {
      validator.fields += cell.component
      return cell.validationInfo { field ->
        if (!field.isEnabled) return@validationInfo null
        val port = field.text.trim().toIntOrNull()
        when {
          port == null || port !in acceptableIpPortRange ->
            error("Port must be a number from ${acceptableIpPortRange.first} to ${acceptableIpPortRange.last}")
          validator.fields.any { it !== field && it.isEnabled && it.text.trim().toIntOrNull() == port } ->
            error("Port $port is used twice")
          else -> null
        }
      }
    }
  }
}
