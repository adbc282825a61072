/*
 * Records a suppression of an inspection over a text range, given by a tool id and an optional
 * severity id, as a subtype of ActionTimestampModel. The companion marshaller writes range, tool
 * id and the nullable severity id in that order, and read takes them back in the same order.
 * Equality and hashing use only these three fields. toString reuses the pretty printer on a single
 * line.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Timestamped suppression of an inspection in a text range.
 */
class InspectionBackendSuppressionTimestampModel (
  val range: RdTextRange,
  val ideaToolId: String,
  val resharperSeverityId: String?
) : ActionTimestampModel() {
  //companion
  
  companion object : IMarshaller<InspectionBackendSuppressionTimestampModel> {
    override val _type: KClass<InspectionBackendSuppressionTimestampModel> = InspectionBackendSuppressionTimestampModel::class
    override val id: RdId get() = RdId(6771414575406960025)
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionBackendSuppressionTimestampModel  {
      // Unlike a bindable model, no id is read or written; the buffer holds only the three fields
      // in this order.
      val range = RdTextRange.read(ctx, buffer)
      val ideaToolId = buffer.readString()
      val resharperSeverityId = buffer.readNullable { buffer.readString() }
      return InspectionBackendSuppressionTimestampModel(range, ideaToolId, resharperSeverityId)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionBackendSuppressionTimestampModel)  {
      RdTextRange.write(ctx, buffer, value.range)
      buffer.writeString(value.ideaToolId)
      buffer.writeNullable(value.resharperSeverityId) { buffer.writeString(it) }
    }
    
    
  }
  //equals trait
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // Compares the exact classes, so an instance of a subclass never equals one of this class,
    // even when all three fields match.
    if (other == null || other::class != this::class) return false
    
    other as InspectionBackendSuppressionTimestampModel
    
    if (range != other.range) return false
    if (ideaToolId != other.ideaToolId) return false
    if (resharperSeverityId != other.resharperSeverityId) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int  {
    // Each step multiplies by 31 before adding, so field hashes a, b and c give (a*31 + b)*31 + c.
    var __r = 0
    __r = __r*31 + range.hashCode()
    __r = __r*31 + ideaToolId.hashCode()
    // hashCode on a null String? returns 0, so a missing severity id simply adds nothing at this
    // step.
    __r = __r*31 + resharperSeverityId.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("InspectionBackendSuppressionTimestampModel (")
    printer.indent {
      print("range = "); range.print(printer); println()
      print("ideaToolId = "); ideaToolId.print(printer); println()
      print("resharperSeverityId = "); resharperSeverityId.print(printer); println()
    }
    printer.print(")")
  }
  
  /**
   * Builds a single-line printer and runs print into it, so toString shows the same fields as
   * print without line breaks.
   */
  override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
