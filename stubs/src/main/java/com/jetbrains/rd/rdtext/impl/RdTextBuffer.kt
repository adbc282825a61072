// Stand-in for the rd text library's text buffer: the text of a document as both sides of the protocol know it. This
// side (the master) fires its changes to the other; while the other side's changes are held back (queued), they wait
// until flushed. Each change is kept in the history with the version it made; a typing session tells the changes made
// during it to its listeners. Bound on a wire, each change made here goes to the other side's copy, and each one made
// there is applied here and told to those who advise the buffer.
package com.jetbrains.rd.rdtext.impl

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.WireEndpoint
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.rdtext.ITypingSession
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.rdtext.intrinsics.RdTextChangeKind
import com.jetbrains.rd.rdtext.intrinsics.TextBufferVersion
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal

open class RdTextBuffer(initialText: String = "", val isMaster: Boolean = true) : RdBindableBase() {
  private val text = StringBuilder(initialText)
  private val queued = ArrayList<RdTextChange>()
  private var typingSession: TypingSession? = null

  var bufferVersion: TextBufferVersion = TextBufferVersion(0, 0)
    private set

  /** Each change with the version it made (read as [bufferVersion] when told). */
  val historyChanged: Signal<RdTextChange> = Signal()
  /** A version whose change a rollback took back. */
  val discardedBufferVersion: Signal<TextBufferVersion> = Signal()
  /** The changes that go to the other side. */
  val change: ISource<RdTextChange> get() = sent
  private val sent = Signal<RdTextChange>()

  val isQueueEmpty: Boolean get() = queued.isEmpty()

  /** The text as this side has it. */
  val currentText: String get() = text.toString()

  private val received = Signal<RdTextChange>()

  /** Tells [handler] of each change the other side made, once it is applied here. */
  fun advise(lifetime: Lifetime, handler: (RdTextChange) -> Unit) = received.advise(lifetime, handler)

  override fun bind(lifetime: Lifetime, protocol: Protocol, id: RdId) {
    super.bind(lifetime, protocol, id)
    val endpoint = WireEndpoint(protocol, rdid, ChangeSerializer)
    sent.advise(lifetime, endpoint::send)
    endpoint.receive(lifetime) { change ->
      apply(change)
      bufferVersion = if (isMaster) bufferVersion.incrementSlave() else bufferVersion.incrementMaster()
      typingSession?.onRemoteChange?.fire(change)
      historyChanged.fire(change)
      received.fire(change)
    }
  }

  fun fire(value: RdTextChange) {
    check(queued.isEmpty()) { "the queued changes must be flushed before" }
    apply(value)
    bufferVersion = if (isMaster) bufferVersion.incrementMaster() else bufferVersion.incrementSlave()
    typingSession?.local?.add(bufferVersion to value)
    typingSession?.onLocalChange?.fire(value)
    historyChanged.fire(value)
    sent.fire(value)
  }

  fun queue(value: RdTextChange) { queued.add(value) }

  fun flush() {
    val changes = queued.toList()
    queued.clear()
    changes.forEach(::fire)
  }

  /** The whole text replaced by [text]. */
  fun reset(text: String) {
    queued.clear()
    fire(RdTextChange(RdTextChangeKind.Reset, 0, this.text.toString(), text, text.length))
  }

  fun assertState(allText: String) = check(text.toString() == allText) { "the buffer's text differs from the document's" }

  fun startTypingSession(): ITypingSession<RdTextChange> = TypingSession().also {
    check(typingSession == null) { "a typing session runs already" }
    typingSession = it
  }

  fun finishTypingSession() { typingSession = null }

  private fun apply(change: RdTextChange) {
    if (change.kind == RdTextChangeKind.Reset) text.setLength(0)
    if (change.kind != RdTextChangeKind.PromoteVersion) text.replace(change.startOffset, change.startOffset + change.old.length, change.new)
  }

  private inner class TypingSession : ITypingSession<RdTextChange> {
    val local = ArrayList<Pair<TextBufferVersion, RdTextChange>>()
    override val onRemoteChange: Signal<RdTextChange> = Signal()
    override val onLocalChange: Signal<RdTextChange> = Signal()

    override fun startCommitRemoteVersion() {}
    override fun finishCommitRemoteVersion() { local.clear() }

    /** The other side's changes of the session are dropped; none reach this side here, so nothing is taken back. */
    override fun rollbackRemoteVersion() { local.clear() }
  }

  override fun deepClone(): RdTextBuffer = RdTextBuffer(text.toString(), isMaster)
}

/** A change on the wire: its kind, start, old and new text and the text's length after it. */
private object ChangeSerializer : ISerializer<RdTextChange> {
  override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextChange =
    RdTextChange(buffer.readEnum(), buffer.readInt(), buffer.readString(), buffer.readString(), buffer.readInt())

  override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextChange) {
    buffer.writeEnum(value.kind)
    buffer.writeInt(value.startOffset)
    buffer.writeString(value.old)
    buffer.writeString(value.new)
    buffer.writeInt(value.fullTextLength)
  }
}
