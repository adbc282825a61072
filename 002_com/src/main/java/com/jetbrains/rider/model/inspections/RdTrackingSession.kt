/*
 * Models one tracking session exchanged over the rd protocol. It holds a fixed title and list of
 * qualifier strings, plus three reactive members: an optional tree root node, a close signal with
 * no payload, and an optional selected qualifier integer. The companion object is the marshaller:
 * write emits the id and then every field in a fixed order, and read consumes them in that same
 * order. The public constructor creates fresh, unset reactive members, while read and deepClone
 * use the private constructor to pass in members they already built.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdTrackingSession private constructor(
  val title: String,
  private val _treeRoot: RdOptionalProperty<RdTrackingTreeNode>,
  private val _close: RdSignal<Unit>,
  val possibleQualifiers: List<String>,
  private val _selectedQualifier: RdOptionalProperty<Int>
) : RdBindableBase() {
  
  //fields
  val treeRoot: IOptProperty<RdTrackingTreeNode>  get() = _treeRoot
  /**
   * Exposed read-only; the Void marshaller means each fire carries no data and is a bare event.
   */
  val close: ISignal<Unit>  get() = _close
  val selectedQualifier: IOptProperty<Int>  get() = _selectedQualifier
  //initializer
  init {
    // Only the integer property gets this flag; the tree root property, which holds a bindable
    // node, keeps the default.
    _selectedQualifier.optimizeNested = true
    
    // Registering under these names is what makes the reactive members bind along with the
    // session; title and possibleQualifiers are plain immutable values and are not registered.
    bindableChildren.add("treeRoot" to _treeRoot)
    bindableChildren.add("close" to _close)
    bindableChildren.add("selectedQualifier" to _selectedQualifier)
  }
  
  /**
   * Creates a new session whose tree root and selected qualifier start without a value.
   */
  constructor(
    title: String,
    possibleQualifiers: List<String>
  ) : this(
    title,
    RdOptionalProperty<RdTrackingTreeNode>(RdTrackingTreeNode),
    RdSignal(FrameworkMarshallers.Void),
    possibleQualifiers,
    RdOptionalProperty<Int>(FrameworkMarshallers.Int)
  )
  //equals is not implemented
  //hash code is not implemented
  //pretty print
  override fun print(printer: PrettyPrinter) {
    printer.println("RdTrackingSession (")
    printer.indent {
      print("title = "); title.print(printer); println()
      print("treeRoot = "); _treeRoot.print(printer); println()
      print("close = "); _close.print(printer); println()
      print("possibleQualifiers = "); possibleQualifiers.print(printer); println()
      print("selectedQualifier = "); _selectedQualifier.print(printer); println()
    }
    printer.print(")")
  }
  //deepClone
  override fun deepClone(): RdTrackingSession   {
    // Reactive members are cloned, but title and the same possibleQualifiers list reference are
    // reused.
    return RdTrackingSession(
      title,
      _treeRoot.deepClonePolymorphic(),
      _close.deepClonePolymorphic(),
      possibleQualifiers,
      _selectedQualifier.deepClonePolymorphic()
    )
  }
  
  companion object : IMarshaller<RdTrackingSession> {
    override val _type: KClass<RdTrackingSession> = RdTrackingSession::class
    /**
     * A constant returned on every access; it identifies this type, so both ends need the same
     * value.
     */
    override val id: RdId get() = RdId(1562303836076545914)
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTrackingSession = buffer.run {
      // The id comes first because write emits rdid before any field.
      val _id = RdId.read(buffer)
      val title = buffer.readString()
      val _treeRoot = RdOptionalProperty.read(ctx, buffer, RdTrackingTreeNode)
      val _close = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
      // Each element is read as a string, so an empty list round-trips as an empty list.
      val possibleQualifiers = buffer.readList { buffer.readString() }
      val _selectedQualifier = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
      // withId gives the rebuilt session the id read from the buffer instead of a new one.
      RdTrackingSession(title, _treeRoot, _close, possibleQualifiers, _selectedQualifier).withId(_id)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTrackingSession) = buffer.run {
      // Field order here must match read exactly, or every later field is misread.
      value.rdid.write(buffer)
      buffer.writeString(value.title)
      RdOptionalProperty.write(ctx, buffer, value._treeRoot)
      RdSignal.write(ctx, buffer, value._close)
      buffer.writeList(value.possibleQualifiers) { v -> buffer.writeString(v) }
      RdOptionalProperty.write(ctx, buffer, value._selectedQualifier)
    }
    
    
  }
}
