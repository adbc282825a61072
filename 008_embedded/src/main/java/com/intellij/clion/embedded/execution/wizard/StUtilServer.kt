package com.intellij.clion.embedded.execution.wizard

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.panel

/**
 * The stlink tools' st-util GDB server: it finds the chip itself and only takes the port.
 */
class StUtilServer : GdbServer(GdbServerType.STUTIL) {
  override val displayName: String get() = EmbeddedBundle.message("st.util")
  override val defaultServerExecutableName: String get() = "st-util"

  override fun generateConnectionString(state: GdbWizardOptions, port: Int): String = "-p $port"

  override fun getDialogPanel(wizard: GdbServerWizard): DialogPanel = panel { }
}
