// Stand-in for the C++ language backend's end of the frontend's socket protocol (the backend is a separate program, not
// rebuilt here): the backend process the protocol layer starts (the stand-in program in stubs/backend) connects to the
// frontend's port and hands what crosses it to this peer, over the wire the acceptor made (StandInBackendAcceptor). It binds its copy of each protocol extension the frontend announces (of the model class the
// frontend names) and prints each value the frontend sets, fires or puts on it, as read on this side of the socket; of a
// document the frontend binds, each change the frontend makes to its text, and each editor (text control) of it with its
// selection as the frontend sends it. A completion session the frontend starts in a text control it answers with the
// words of its copy of the document that match the session's prefix, as no language analysis runs, and an item the
// frontend completes it puts in its copy in place of the prefix. As it connects it makes its shell model: it has
// initialized, and asks the frontend whether it may send usage statistics; it shows the user a notification (when
// clangd cannot run); and the model of the frontend's writability checks (002's), which it asks before it changes a file.
// It answers the actions model: the update and the execution of the actions the solution's stand-in backend runs.
package com.jetbrains.rider.protocol.components

import com.intellij.idea.Host
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.ide.document.crumbsSession
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.ActionExecuteSyncHandshake
import com.jetbrains.rd.ide.model.ActionUpdateResult
import com.jetbrains.rd.ide.model.ActionsModel
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.CompletionList
import com.jetbrains.rd.ide.model.CompletionTuple
import com.jetbrains.rd.ide.model.RdTextBufferDocumentModel
import com.jetbrains.rd.ide.model.RiderTextControlModel
import com.jetbrains.rd.ide.model.SessionState
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.completionModel
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.rdtext.intrinsics.RdTextChangeKind
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.SynchronousScheduler
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rider.model.RdNotificationSeverity

class StandInBackendPeer(private val lifetime: Lifetime, private val wire: IWire, frontendPort: Int) {

  /** The stand-in backend of the solution the frontend opened. */
  @Volatile
  private var backend: StandInBackend? = null

  /** The backend's copies of the documents the frontend bound, by their ids. */
  private val documents = java.util.concurrent.ConcurrentHashMap<Any, RdTextBufferDocumentModel>()

  /** The backend's protocol: its ids are the server's, as the backend's are. */
  val protocol = Protocol("Backend", Serializers(IdeRootMarshallersProvider), Identities(IdKind.Server), SynchronousScheduler, wire, lifetime)

  init {
    Host.out("[backend] the stand-in backend serves the frontend's protocol on port $frontendPort (no language analysis runs)")
    wire.connected.advise(lifetime) { if (it) Host.out("[backend] connected to the frontend's protocol").also { shell() } }
    protocol.extCreated.advise(lifetime) { info ->
      val model = info.extension as? RdBindableBase ?: return@advise
      // the solution the frontend opened: the stand-in backend opens it once it has its project's id
      if (model is Solution) model.rdProjectId.advise(lifetime) { StandInBackend(model, documents::get, protocol, ::notifyUser).also { backend = it }.open() }
      if (model is ActionsModel) actions(model)
      for ((name, entity) in model.bindableChildren) {
        val what = "${info.name}.$name"
        when (entity) {
          is IOptProperty<*> -> entity.advise(lifetime) { Host.out("[backend] $what = ${short(it)}") }
          is IProperty<*> -> entity.change.advise(lifetime) { Host.out("[backend] $what = ${short(it)}") }
          is ISignal<*> -> entity.advise(lifetime) { Host.out("[backend] $what fired" + if (it == Unit) "" else ": ${short(it)}") }
          is IMutableViewableMap<*, *> -> entity.advise(lifetime) {
            val document = it.newValue as? RdTextBufferDocumentModel
            if (document != null) document(lifetime, "$what[${it.key}]", document.also { d -> documents[it.key!!] = d }, it.key!!)
            else Host.out("[backend] $what[${it.key}] = ${short(it.newValue)}")
          }
        }
      }
    }
  }

  /**
   * The backend's shell model, made as it starts (the frontend's listeners take it): its parts by name. Its class is the
   * frontend's (002's model, which the protocol makes on each side by the name the peer announces, as both ends run the
   * same classes).
   */
  private val shellParts: Map<String, Any?> by lazy {
    protocol.getOrCreateExtension("rdShellModel") { Class.forName("com.jetbrains.rider.model.RdShellModel").getConstructor().newInstance() as RdBindableBase }
      .bindableChildren.toMap()
  }

  /** The shell model as the backend starts: initialized, and a question. */
  @Suppress("UNCHECKED_CAST")
  private fun shell() {
    (shellParts["initialized"] as IOptProperty<Boolean>).set(true)
    ensureWritableModel(protocol)
    (shellParts["sendUsageStatistic"] as com.jetbrains.rd.framework.impl.RdCall<Unit, Boolean>).start(Unit).result.advise(lifetime) {
      Host.out("[backend] rdShellModel.sendUsageStatistic answered: ${(it as? com.jetbrains.rd.framework.RdTaskResult.Success)?.value ?: it}")
    }
  }

  /**
   * The actions the frontend hands to the backend: an update enables those the solution's stand-in backend runs; an
   * execution request gets the backend's handshake, and once the frontend confirms it the action runs (one the backend
   * does not run, nothing), after which the request's slot is cleared, which ends the execution on the frontend.
   */
  private fun actions(model: ActionsModel) {
    model.update.set { _, request ->
      val enabled = backend?.runsAction(request.actionId) == true
      Host.out("[backend] action ${request.actionId} update: ${if (enabled) "enabled" else "disabled (the stand-in backend does not run it)"}")
      RdTask.fromResult(ActionUpdateResult(enabled))
    }
    model.execute.viewNotNull(lifetime) { requestLifetime, request ->
      val handshake = ActionExecuteSyncHandshake()
      handshake.result.adviseOnce(requestLifetime) {
        Host.out("[backend] action ${request.actionId}: handshake confirmed by the frontend")
        val done = { if (model.execute.value === request) model.execute.value = null }
        backend?.takeIf { it.runsAction(request.actionId) }?.runAction(request.actionId, request.dataContext, done)
          ?: done().also { Host.out("[backend] action ${request.actionId}: not run (the stand-in backend does not run it)") }
      }
      request.handshake.value = handshake
    }
  }

  /**
   * A notification popup the backend shows the user (the shell model's call, with 002's popup model): an error's
   * [title] and [body]; each click the user makes on it (a signal of the frontend's answer) is printed.
   */
  @Suppress("UNCHECKED_CAST")
  fun notifyUser(title: String, body: String) {
    val popup = Class.forName("com.jetbrains.rider.model.NotificationPopupModel").constructors.single { it.parameterCount == 10 }
      .newInstance(title, body, null, null, null, false, false, null, null, RdNotificationSeverity.Error)
    (shellParts["showNotificationPopup"] as com.jetbrains.rd.framework.impl.RdCall<Any, Any>).start(popup).result.advise(lifetime) { result ->
      val answer = (result as? com.jetbrains.rd.framework.RdTaskResult.Success)?.value as? RdBindableBase ?: return@advise Host.out("[backend] notification '$title' failed: $result")
      Host.out("[backend] notification '$title' shown")
      for ((name, signal) in answer.bindableChildren) (signal as? ISignal<Any?>)?.advise(lifetime) { Host.out("[backend] notification '$title': $name fired") }
    }
  }

  /** The backend's copy of a document the frontend bound: its text as sent, then each change the frontend makes to it. */
  private fun document(lifetime: Lifetime, what: String, document: RdTextBufferDocumentModel, id: Any) {
    Host.out("[backend] $what: a ${document.javaClass.simpleName} of ${document.creationSide}, ${document.text.currentText.length} chars")
    // the crumbs the frontend asks for, which the solution's stand-in backend gives
    document.crumbsSession.advise(lifetime) { session -> if (session != null) backend?.crumbs(id, session) }
    document.text.advise(lifetime) { change ->
      Host.out("[backend] $what: '${change.old.escaped()}' -> '${change.new.escaped()}' at ${change.startOffset}, the text now: ${short(document.text.currentText.escaped())}")
    }
    document.textControls.advise(lifetime) { event ->
      val textControl = event.newValue
      if (textControl == null) Host.out("[backend] $what.textControls[${event.key}] closed")
      else {
        Host.out("[backend] $what.textControls[${event.key}]: a ${textControl.javaClass.simpleName} of ${textControl.creationSide}")
        (textControl as? RiderTextControlModel)?.selection?.advise(lifetime) { Host.out("[backend] $what.textControls[tab ${event.key.tabIndex}].selection = ${it.toDebugString()}") }
        textControl.completionModel.completionSession.viewNotNull(lifetime) { sessionLifetime, tuple ->
          complete(sessionLifetime, "$what.textControls[tab ${event.key.tabIndex}]", document, tuple)
        }
      }
    }
  }

  /**
   * A completion session: once the frontend takes items, the identifiers of the document's text that start with the
   * session's prefix (case aside), more frequent first, all but the one being typed; then the session is complete.
   */
  private fun complete(lifetime: Lifetime, what: String, document: RdTextBufferDocumentModel, tuple: CompletionTuple) {
    val parameters = tuple.parameters
    val prefix = parameters.prefix.orEmpty()
    tuple.session.readyToReceiveItems.advise(lifetime) { ready ->
      if (!ready) return@advise
      val words = Regex("[A-Za-z_][A-Za-z0-9_]*").findAll(document.text.currentText)
        .filter { it.range.first != parameters.offset - prefix.length && it.value.startsWith(prefix, ignoreCase = true) }
        .groupingBy { it.value }.eachCount()
      val items = words.entries.sortedByDescending { it.value }
        .mapIndexed { i, (word, count) -> CompletionItem(i, word, count.toDouble(), true) }
      Host.out("[backend] $what: ${parameters.mode} completion at ${parameters.offset}, prefix '$prefix': ${items.size} item(s), the document's words " +
               "(no language analysis runs): ${items.joinToString { it.shortText }}")
      tuple.session.completionItems.fire(CompletionList(items))
      tuple.session.sessionState.set(if (items.isEmpty()) SessionState.ReturnedNull else SessionState.FullItemsPrepared)
    }
    // the item the user picks: its text in place of the prefix, a change of the backend's copy that goes to the frontend;
    // the completion character is the frontend's to type (true)
    tuple.session.complete.set { data ->
      val start = parameters.offset - prefix.length
      val text = document.text.currentText
      Host.out("[backend] $what: complete '${data.item.shortText}' in place of '$prefix' at $start")
      document.text.fire(RdTextChange(RdTextChangeKind.Insert, start, text.substring(start, parameters.offset), data.item.shortText,
                                      text.length - prefix.length + data.item.shortText.length))
      true
    }
  }

  companion object {
    /** The model of the frontend's writability checks on the backend's [protocol] (002's model, a root extension). */
    internal fun ensureWritableModel(protocol: IProtocol): RdBindableBase = protocol.getOrCreateExtension("rdEnsureWritableHandlerModel") {
      Class.forName("com.jetbrains.rider.model.RdEnsureWritableHandlerModel").getConstructor().newInstance() as RdBindableBase
    }

    private val peers = java.util.concurrent.ConcurrentHashMap<Int, StandInBackendPeer>()

    internal fun started(frontendPort: Int, peer: StandInBackendPeer) { peers[frontendPort] = peer }

    /** The stand-in backend's peer serving the frontend's [protocol] (on its server wire's port), once the backend's
     *  program has connected (waited for up to 30 seconds); null if none did. */
    fun of(protocol: IProtocol): StandInBackendPeer? {
      val wire = (protocol as com.jetbrains.rd.framework.Protocol).wire
      // the frontend's wire is the product's delayed server wire around the socket server
      val server = wire as? SocketWire.Server ?: wire.javaClass.getMethod("getRealWire").invoke(wire) as SocketWire.Server
      val end = System.currentTimeMillis() + 30_000
      while (System.currentTimeMillis() < end) {
        peers[server.port]?.let { return it }
        Thread.sleep(50)
      }
      return null
    }
  }

  /** A value as printed: a long one (a toolset's settings) cut short. */
  private fun short(value: Any?): String = value.toString().let { if (it.length > 160) it.take(160) + "..." else it }
}

private fun String.escaped(): String = replace("\n", "\\n")
