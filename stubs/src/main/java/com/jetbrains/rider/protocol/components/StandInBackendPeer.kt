// Stand-in for the C++ language backend's end of the frontend's socket protocol (the backend is a separate program, not
// rebuilt here): when no backend process runs, it connects to the port the protocol host's wire listens on, as the
// backend process would (StandInBackendStarter). It binds its copy of each protocol extension the frontend announces (of the model class the
// frontend names) and prints each value the frontend sets, fires or puts on it, as read on this side of the socket; of a
// document the frontend binds, each change the frontend makes to its text, and each editor (text control) of it with its
// selection as the frontend sends it.
package com.jetbrains.rider.protocol.components

import com.intellij.idea.Host
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.ide.model.RdTextBufferDocumentModel
import com.jetbrains.rd.ide.model.RiderTextControlModel
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.SynchronousScheduler

class StandInBackendPeer(private val lifetime: Lifetime, port: Int) {
  private val wire = SocketWire.Client(lifetime, SynchronousScheduler, port, "BackendToFrontend")

  /** The backend's protocol: its ids are the server's, as the backend's are. */
  val protocol = Protocol("Backend", Serializers(IdeRootMarshallersProvider), Identities(IdKind.Server), SynchronousScheduler, wire, lifetime)

  init {
    Host.out("[backend] no backend process runs: the stand-in backend connects to the frontend's protocol on port $port")
    wire.connected.advise(lifetime) { if (it) Host.out("[backend] connected to the frontend's protocol") }
    protocol.extCreated.advise(lifetime) { info ->
      val model = info.extension as? RdBindableBase ?: return@advise
      // the solution the frontend opened: the stand-in backend opens it once it has its project's id
      if (model is Solution) model.rdProjectId.advise(lifetime) { StandInBackend(model).open() }
      for ((name, entity) in model.bindableChildren) {
        val what = "${info.name}.$name"
        when (entity) {
          is IOptProperty<*> -> entity.advise(lifetime) { Host.out("[backend] $what = ${short(it)}") }
          is IProperty<*> -> entity.change.advise(lifetime) { Host.out("[backend] $what = ${short(it)}") }
          is ISignal<*> -> entity.advise(lifetime) { Host.out("[backend] $what fired" + if (it == Unit) "" else ": ${short(it)}") }
          is IMutableViewableMap<*, *> -> entity.advise(lifetime) {
            val document = it.newValue as? RdTextBufferDocumentModel
            if (document != null) document(lifetime, "$what[${it.key}]", document)
            else Host.out("[backend] $what[${it.key}] = ${short(it.newValue)}")
          }
        }
      }
    }
  }

  /** The backend's copy of a document the frontend bound: its text as sent, then each change the frontend makes to it. */
  private fun document(lifetime: Lifetime, what: String, document: RdTextBufferDocumentModel) {
    Host.out("[backend] $what: a ${document.javaClass.simpleName} of ${document.creationSide}, ${document.text.currentText.length} chars")
    document.text.advise(lifetime) { change ->
      Host.out("[backend] $what: '${change.old.escaped()}' -> '${change.new.escaped()}' at ${change.startOffset}, the text now: ${short(document.text.currentText.escaped())}")
    }
    document.textControls.advise(lifetime) { event ->
      val textControl = event.newValue
      if (textControl == null) Host.out("[backend] $what.textControls[${event.key}] closed")
      else {
        Host.out("[backend] $what.textControls[${event.key}]: a ${textControl.javaClass.simpleName} of ${textControl.creationSide}")
        (textControl as? RiderTextControlModel)?.selection?.advise(lifetime) { Host.out("[backend] $what.textControls[tab ${event.key.tabIndex}].selection = ${it.toDebugString()}") }
      }
    }
  }

  companion object {
    private val peers = java.util.WeakHashMap<IProtocol, StandInBackendPeer>()

    internal fun started(protocol: IProtocol, peer: StandInBackendPeer) = synchronized(peers) { peers[protocol] = peer }

    /** The stand-in backend's peer connected to the frontend's [protocol], if one is. */
    fun of(protocol: IProtocol): StandInBackendPeer? = synchronized(peers) { peers[protocol] }
  }

  /** A value as printed: a long one (a toolset's settings) cut short. */
  private fun short(value: Any?): String = value.toString().let { if (it.length > 160) it.take(160) + "..." else it }
}

private fun String.escaped(): String = replace("\n", "\\n")
