/*
 * Holds a request to refresh the value with a given valueId, carrying a force flag, a list of name
 * aliases and optional extra info, and marshals it for the rd protocol. The companion's read and
 * write handle the fields in one matching order. Aliases and extra info are delegated to the
 * NameAlias and ExtraInfo marshallers, and extra info is preceded by a presence marker. Even
 * though this is a data class, equals and hashCode are spelled out over the same four fields, and
 * print gives a multi-line debug rendering.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.ExtraInfo
import kotlin.reflect.KClass

data class RefreshValueArg (
  val valueId: Int,
  val forceRefresh: Boolean,
  val nameAliases: List<NameAlias>,
  val extraInfo: ExtraInfo?
) : IPrintable {
  
  /**
   * Acts as the marshaller for this class, and its id identifies the type in the registry.
   */
  companion object : IMarshaller<RefreshValueArg> {
    override val _type: KClass<RefreshValueArg> get() = RefreshValueArg::class
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefreshValueArg  {
      // This must stay in step with write, since the fields are read back purely by position.
      val valueId = buffer.readInt()
      val forceRefresh = buffer.readBool()
      // readList reads the element count before the elements, so an empty alias list comes back as
      // an empty list rather than null.
      val nameAliases = buffer.readList { NameAlias.read(ctx, buffer) }
      val extraInfo = buffer.readNullable { ExtraInfo.read(ctx, buffer) }
      return RefreshValueArg(valueId, forceRefresh, nameAliases, extraInfo)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefreshValueArg)  {
      buffer.writeInt(value.valueId)
      buffer.writeBool(value.forceRefresh)
      buffer.writeList(value.nameAliases) { v -> NameAlias.write(ctx, buffer, v) }
      buffer.writeNullable(value.extraInfo) { ExtraInfo.write(ctx, buffer, it) }
    }
    
    override val id : RdId get() = RdId(574785987767323277L)
  }
  //equals trait
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // An exact class match makes instances of other classes unequal, even when they carry equal
    // fields.
    if (other == null || other::class != this::class) return false
    
    other as RefreshValueArg
    
    if (valueId != other.valueId) return false
    if (forceRefresh != other.forceRefresh) return false
    if (nameAliases != other.nameAliases) return false
    if (extraInfo != other.extraInfo) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int  {
    // For example, valueId 1, forceRefresh true (hash 1231), an empty list (hash 1) and null
    // extraInfo give 1, then 1262, then 39123, and finally 1212813.
    var __r = 0
    __r = __r*31 + valueId.hashCode()
    __r = __r*31 + forceRefresh.hashCode()
    __r = __r*31 + nameAliases.hashCode()
    __r = __r*31 + if (extraInfo != null) extraInfo.hashCode() else 0
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    // The structure printed here is the same as the one RdTaskNode uses, with one field per
    // indented line.
    printer.println("RefreshValueArg (")
    printer.indent {
      print("valueId = "); valueId.print(printer); println()
      print("forceRefresh = "); forceRefresh.print(printer); println()
      print("nameAliases = "); nameAliases.print(printer); println()
      print("extraInfo = "); extraInfo.print(printer); println()
    }
    printer.print(")")
  }
}
