/*
 * Describes one task-view node that adds an optional task id, parent task id and execution info to
 * the base node's id, status and waitsFor list, and lets the rd framework marshal it. The
 * companion's read and write walk the fields in the same fixed order: base fields first, then the
 * three nullable ones, each guarded by a presence marker. Execution info goes through the
 * polymorphic serializer registry, so whichever concrete type is registered round-trips. Equality,
 * hashing and printing all cover the same six fields, and toString is built from print.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdTaskNode (
  val taskId: Int?,
  val parentTaskId: Int?,
  val executionInfo: RdExecutionInfo?,
  id: Int,
  status: RdTasksViewNodeStatus,
  waitsFor: List<Int>
) : RdTasksViewNode(id, status, waitsFor) {
  
  /**
   * Serves as this class's marshaller, and its id is the key under which the type is registered.
   */
  companion object : IMarshaller<RdTaskNode> {
    override val _type: KClass<RdTaskNode> get() = RdTaskNode::class
    
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTaskNode  {
      // The read order must exactly match the write order below, because the buffer carries no
      // field names and any swap would misread every later value.
      val id = buffer.readInt()
      val status = buffer.readEnum<RdTasksViewNodeStatus>()
      val waitsFor = buffer.readList { buffer.readInt() }
      val taskId = buffer.readNullable { buffer.readInt() }
      val parentTaskId = buffer.readNullable { buffer.readInt() }
      // readPolymorphic picks the concrete serializer from the stream, so the result is cast back
      // to the declared type.
      val executionInfo = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdExecutionInfo) as RdExecutionInfo }
      return RdTaskNode(taskId, parentTaskId, executionInfo, id, status, waitsFor)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTaskNode)  {
      buffer.writeInt(value.id)
      buffer.writeEnum(value.status)
      buffer.writeList(value.waitsFor) { v -> buffer.writeInt(v) }
      buffer.writeNullable(value.taskId) { buffer.writeInt(it) }
      buffer.writeNullable(value.parentTaskId) { buffer.writeInt(it) }
      // writePolymorphic records the runtime type so read can rebuild the same subtype.
      buffer.writeNullable(value.executionInfo) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
    }
    
    override val id : RdId get() = RdId(17828676114599404L)
  }
  //equals trait
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // Comparing exact classes means an instance of a subclass never equals an RdTaskNode, even
    // when all fields match.
    if (other == null || other::class != this::class) return false
    
    other as RdTaskNode
    
    if (taskId != other.taskId) return false
    if (parentTaskId != other.parentTaskId) return false
    if (executionInfo != other.executionInfo) return false
    if (id != other.id) return false
    if (status != other.status) return false
    if (waitsFor != other.waitsFor) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int  {
    var __r = 0
    // Each step multiplies by 31 and a null contributes 0, so with three null ids and info and id
    // 5, the running value is 5 after the id step.
    __r = __r*31 + if (taskId != null) taskId.hashCode() else 0
    __r = __r*31 + if (parentTaskId != null) parentTaskId.hashCode() else 0
    __r = __r*31 + if (executionInfo != null) executionInfo.hashCode() else 0
    __r = __r*31 + id.hashCode()
    __r = __r*31 + status.hashCode()
    __r = __r*31 + waitsFor.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdTaskNode (")
    printer.indent {
      print("taskId = "); taskId.print(printer); println()
      print("parentTaskId = "); parentTaskId.print(printer); println()
      print("executionInfo = "); executionInfo.print(printer); println()
      print("id = "); id.print(printer); println()
      print("status = "); status.print(printer); println()
      print("waitsFor = "); waitsFor.print(printer); println()
    }
    printer.print(")")
  }
  //toString
  override fun toString(): String  {
    // A single-line printer keeps toString on one line while reusing the layout defined in print.
    val printer = PrettyPrinter().singleLine()
    print(printer)
    return printer.toString()
  }
}
