/*
 * Holds a presentation entry made of an integer id, an optional display model and an optional
 * return-type string. The companion marshaller writes the id as a plain int and sends both
 * optional fields through the nullable helpers, so a missing value survives the round trip.
 * Equality compares all three fields. Hashing maps a null field to 0, which keeps it consistent
 * with equals.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

public data class AdvancedItemPresentation (
  public val id: Int,
  public val displayName: CompletionPresentationModel?,
  public val returnType: String?
) : IPrintable {
  
  /**
   * Both sides must agree on this marshaller's id and its three-field order.
   */
  companion object : IMarshaller<AdvancedItemPresentation> {
    override val _type: KClass<AdvancedItemPresentation> = AdvancedItemPresentation::class
    override val id: RdId get() = RdId(-1273559720305636030)
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AdvancedItemPresentation  {
      val id = buffer.readInt()
      // The nullable fields use readNullable here and writeNullable in write. Pairing them this
      // way lets the reader tell whether a value follows, and replacing either with a plain read
      // or write would desynchronize the stream.
      val displayName = buffer.readNullable { CompletionPresentationModel.read(ctx, buffer) }
      val returnType = buffer.readNullable { buffer.readString() }
      return AdvancedItemPresentation(id, displayName, returnType)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AdvancedItemPresentation)  {
      buffer.writeInt(value.id)
      buffer.writeNullable(value.displayName) { CompletionPresentationModel.write(ctx, buffer, it) }
      buffer.writeNullable(value.returnType) { buffer.writeString(it) }
    }
    
    
  }
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    if (other == null || other::class != this::class) return false
    
    other as AdvancedItemPresentation
    
    if (id != other.id) return false
    if (displayName != other.displayName) return false
    if (returnType != other.returnType) return false
    
    return true
  }
  override fun hashCode(): Int  {
    var __r = 0
    __r = __r*31 + id.hashCode()
    // A null field adds 0 to the hash. For example, with id 5 and both fields null, the result is
    // (5*31+0)*31+0 = 4805.
    __r = __r*31 + (displayName?.hashCode() ?: 0)
    __r = __r*31 + (returnType?.hashCode() ?: 0)
    return __r
  }
  override fun print(printer: PrettyPrinter)  {
    printer.println("AdvancedItemPresentation (")
    printer.indent {
      print("id = "); id.print(printer); println()
      print("displayName = "); displayName.print(printer); println()
      print("returnType = "); returnType.print(printer); println()
    }
    printer.print(")")
  }
}
