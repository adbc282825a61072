/*
 * Extends ActionTimestampModel with a single isIgnored flag. The companion marshaller writes only
 * that boolean and reads it back into a new instance. The class is not a data class, so equals,
 * hashCode and toString are written out by hand, and toString reuses print through a single-line
 * printer.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

public class AiIgnoreTimestampModel (
  public val isIgnored: Boolean
) : ActionTimestampModel()
 {
  
  companion object : IMarshaller<AiIgnoreTimestampModel> {
    override val _type: KClass<AiIgnoreTimestampModel> = AiIgnoreTimestampModel::class
    override val id: RdId get() = RdId(-6690236804991681952)
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AiIgnoreTimestampModel  {
      // The serialized form is just this one boolean, so read and write must each handle exactly
      // one bool.
      val isIgnored = buffer.readBool()
      return AiIgnoreTimestampModel(isIgnored)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AiIgnoreTimestampModel)  {
      buffer.writeBool(value.isIgnored)
    }
    
    
  }
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // The exact class check means no other class is ever equal to this model.
    if (other == null || other::class != this::class) return false
    
    other as AiIgnoreTimestampModel
    
    if (isIgnored != other.isIgnored) return false
    
    return true
  }
  override fun hashCode(): Int  {
    var __r = 0
    // Boolean hashes are fixed on the JVM, so the result is always 1231 for true or 1237 for
    // false.
    __r = __r*31 + isIgnored.hashCode()
    return __r
  }
  override fun print(printer: PrettyPrinter)  {
    printer.println("AiIgnoreTimestampModel (")
    printer.indent {
      print("isIgnored = "); isIgnored.print(printer); println()
    }
    printer.print(")")
  }
  override fun toString(): String {
    // toString reuses print with a single-line printer, so the text matches the pretty-printed
    // form without the line breaks.
    val printer = PrettyPrinter().singleLine()
    print(printer)
    return printer.toString()
  }
}
