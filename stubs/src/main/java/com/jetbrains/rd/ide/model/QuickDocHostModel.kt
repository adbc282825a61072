// Stand-in for the quick documentation's protocol model (generated; used by 002 and the thin client's documentation
// provider): the backend's quick documentation sessions by id, each of a text control (the documentation it shows, which
// the backend sets again when asked, the documentation of a link in it, and the links the user follows), and the
// lightweight session the backend answers for an offset of a text control: its documentation there.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal

/** An element's documentation: the element's name and its documentation text. */
data class QuickDocElementInfo(val presentableText: String, val html: String) {
  companion object : ISerializer<QuickDocElementInfo> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = QuickDocElementInfo(buffer.readString(), buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QuickDocElementInfo) {
      buffer.writeString(value.presentableText)
      buffer.writeString(value.html)
    }
  }
}

/** A link of a session's documentation that the user follows. */
data class QuickDocNavigationArgs(val url: String) {
  companion object : ISerializer<QuickDocNavigationArgs> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = QuickDocNavigationArgs(buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QuickDocNavigationArgs) = buffer.writeString(value.url)
  }
}

/** Where documentation is asked for: an offset of a text control's document. */
data class QuickDocRequest(val textControl: TextControlId, val offset: Int) {
  companion object : ISerializer<QuickDocRequest> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = QuickDocRequest(TextControlId.read(ctx, buffer), buffer.readInt())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QuickDocRequest) {
      TextControlId.write(ctx, buffer, value.textControl)
      buffer.writeInt(value.offset)
    }
  }
}

/** The backend's documentation at a request's offset, with no session kept. */
data class LightweightQuickDocSession(val info: QuickDocElementInfo) {
  companion object : ISerializer<LightweightQuickDocSession> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = LightweightQuickDocSession(QuickDocElementInfo.read(ctx, buffer))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LightweightQuickDocSession) = QuickDocElementInfo.write(ctx, buffer, value.info)
  }
}

class QuickDocSession private constructor(
  val textControl: TextControlId?,
  private val _info: RdOptionalProperty<QuickDocElementInfo>,
  private val _navigate: RdSignal<QuickDocNavigationArgs>,
  private val _fetchQuickDocAgain: RdCall<Unit, Unit>,
  private val _fetchDocInfo: RdCall<String, QuickDocElementInfo?>
) : RdBindableBase() {
  companion object : ISerializer<QuickDocSession> {
    private val textControlOrNull = TextControlId.nullable()
    private val infoOrNull = QuickDocElementInfo.nullable()

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): QuickDocSession {
      val id = RdId.read(buffer)
      return QuickDocSession(textControlOrNull.read(ctx, buffer), RdOptionalProperty.read(ctx, buffer, QuickDocElementInfo),
                             RdSignal.read(ctx, buffer, QuickDocNavigationArgs),
                             RdCall.read(ctx, buffer, FrameworkMarshallers.Void, FrameworkMarshallers.Void),
                             RdCall.read(ctx, buffer, FrameworkMarshallers.String, infoOrNull)).withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QuickDocSession) {
      value.rdid.write(buffer)
      textControlOrNull.write(ctx, buffer, value.textControl)
      RdOptionalProperty.write(ctx, buffer, value._info)
      RdSignal.write(ctx, buffer, value._navigate)
      RdCall.write(ctx, buffer, value._fetchQuickDocAgain)
      RdCall.write(ctx, buffer, value._fetchDocInfo)
    }
  }

  /** The documentation the session shows; the backend sets it again when asked to fetch it again. */
  val info: IOptProperty<QuickDocElementInfo> get() = _info
  val navigate: ISignal<QuickDocNavigationArgs> get() = _navigate
  val fetchQuickDocAgain: RdCall<Unit, Unit> get() = _fetchQuickDocAgain
  /** The documentation a link (its URL) of the session's documentation shows. */
  val fetchDocInfo: RdCall<String, QuickDocElementInfo?> get() = _fetchDocInfo

  init {
    bindableChildren.add("info" to _info)
    bindableChildren.add("navigate" to _navigate)
    bindableChildren.add("fetchQuickDocAgain" to _fetchQuickDocAgain)
    bindableChildren.add("fetchDocInfo" to _fetchDocInfo)
  }

  constructor(textControl: TextControlId?) : this(textControl, RdOptionalProperty(QuickDocElementInfo), RdSignal(QuickDocNavigationArgs),
                                                  RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
                                                  RdCall(FrameworkMarshallers.String, infoOrNull))

  override fun deepClone(): QuickDocSession = QuickDocSession(textControl)
}

class QuickDocHostModel : RdBindableBase() {
  private val _quickDocSessions = RdMap(FrameworkMarshallers.Int, QuickDocSession)
  val quickDocSessions: IMutableViewableMap<Int, QuickDocSession> get() = _quickDocSessions
  /** The backend's documentation at an offset of a text control; null where it has none. */
  val runLightweightSession: RdCall<QuickDocRequest, LightweightQuickDocSession?> = RdCall(QuickDocRequest, LightweightQuickDocSession.nullable())

  init {
    bindableChildren.add("quickDocSessions" to _quickDocSessions)
    bindableChildren.add("runLightweightSession" to runLightweightSession)
  }

  override fun deepClone(): QuickDocHostModel = QuickDocHostModel()
}

val Solution.quickDocHostModel: QuickDocHostModel get() = getOrCreateExtension("quickDocHostModel", ::QuickDocHostModel)
