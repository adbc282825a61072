/*
 * Wraps a single Long identifier as a value type derived from ActionTimestampModel, and supplies
 * the marshaller that moves it across an rd protocol buffer. The companion reads and writes
 * exactly one long, so the encoding is eight bytes with nothing else. Equality and hashing depend
 * only on that long, and toString reuses the pretty-print output.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class AiInsightTimestampModel (
  val highlighterId: Long
) : ActionTimestampModel ()
{
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Exact runtime classes are compared, so a subclass instance with the same highlighterId is
    // not equal.
    if (other == null || other::class != this::class) return false
    
    other as AiInsightTimestampModel
    
    if (highlighterId != other.highlighterId) return false
    
    return true
  }
  override fun hashCode(): Int {
    var __r = 0
    // Starting from zero, the result is just highlighterId.hashCode(), consistent with equals
    // comparing only that field.
    __r = __r*31 + highlighterId.hashCode()
    return __r
  }
  override fun print(printer: PrettyPrinter) {
    printer.println("AiInsightTimestampModel (")
    printer.indent {
      print("highlighterId = "); highlighterId.print(printer); println()
    }
    printer.print(")")
  }
  /**
   * singleLine makes the multi-line print output collapse onto one line.
   */
  override fun toString() = PrettyPrinter().singleLine().let { print(it); it.toString() }
  
  
  companion object : IMarshaller<AiInsightTimestampModel> {
    override val _type: KClass<AiInsightTimestampModel> = AiInsightTimestampModel::class
    override val id: RdId get() = RdId(-8764866951296557936)
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AiInsightTimestampModel  {
      val highlighterId = buffer.readLong()
      return AiInsightTimestampModel(highlighterId)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AiInsightTimestampModel)  {
      buffer.writeLong(value.highlighterId)
    }
    
    
  }
}
