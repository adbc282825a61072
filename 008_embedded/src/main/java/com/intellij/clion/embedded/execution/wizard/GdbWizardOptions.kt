package com.intellij.clion.embedded.execution.wizard

import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import javax.swing.tree.DefaultMutableTreeNode

/**
 * Choices of the GDB-server setup.
 */
class GdbWizardOptions {
  var configurationName: String = ""
  /** The id of the chosen server (see [GdbServer.id]). */
  var debugProbe: String = ""
  /** The server executable per server id. */
  val gdbserverLocations: MutableMap<String, String> = mutableMapOf()
  var targetName: String = ""
  var downloadType: DownloadType = DownloadType.ALWAYS
  /** The GDB port; null or blank: chosen automatically. */
  var remotePort: String? = null

  var interfacesRowProperty: TransportInterface = TransportInterface.SWD
  /** The interface speed (kHz or one of the server's words); blank: the server's default. */
  var speedRowProperty: String = ""
  var resetStrategyRowProperty: ResetStrategy = ResetStrategy.DEFAULT

  /** The devices the chosen server supports, as its gatherData found them. */
  var devicesTree: DefaultMutableTreeNode = DefaultMutableTreeNode()
  var selectedDeviceName: String? = null
  var selectedDevice: Device? = null

  companion object {
    /** How the debug probe talks to the chip. */
    enum class TransportInterface { SWD, JTAG }
  }
}
