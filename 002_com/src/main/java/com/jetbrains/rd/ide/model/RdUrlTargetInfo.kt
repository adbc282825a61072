/*
 * RdUrlTargetInfo is an immutable record of where a URL target lives and what to show for it:
 * project id, path, document position, optional icon and several string lists. Its companion
 * marshaller writes the nine fields in a fixed order and reads them back in that same order, so
 * the two methods together define the wire layout. The equals and hashCode methods take every
 * field into account, and print renders an indented block with one field per line.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Enough information needed to navigate to a @source and to display something useful to the developer
 */
data class RdUrlTargetInfo (
  val projectId: Int,
  val path: RdUrlPath,
  val methods: List<String>,
  val icon: IconModel?,
  val position: RdDocumentPosition,
  val source: String,
  val queryParameters: List<RdUrlQueryParameter>,
  val schemes: List<String>,
  val authorities: List<String>
) : IPrintable {
  //companion
  
  companion object : IMarshaller<RdUrlTargetInfo> {
    override val _type: KClass<RdUrlTargetInfo> = RdUrlTargetInfo::class
    /**
     * This getter builds a new RdId each time it is read, but the value is a constant. The read
     * and write sides must agree on it.
     */
    override val id: RdId get() = RdId(-334626911703240951L)
    
    @Suppress("LocalVariableName")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUrlTargetInfo  {
      // Each field is read in exactly the order that write emits it. If one side is reordered or a
      // field is added to only one side, every later field is decoded from the wrong bytes.
      val projectId = buffer.readInt()
      val path_ = RdUrlPath.read(ctx, buffer)
      val methods_ = buffer.readList { buffer.readString() }
      // The icon is both optional and polymorphic. readNullable first reads a presence marker, and
      // a null icon consumes nothing more. Otherwise readPolymorphic uses ctx.serializers to pick
      // the concrete IconModel subtype.
      val icon_ = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel.Companion) }
      val position_ = RdDocumentPosition.read(ctx, buffer)
      val source_ = buffer.readString()
      val queryParameters_ = buffer.readList { RdUrlQueryParameter.read(ctx, buffer) }
      val schemes_ = buffer.readList { buffer.readString() }
      val authorities_ = buffer.readList { buffer.readString() }
      return RdUrlTargetInfo(projectId, path_, methods_, icon_, position_, source_, queryParameters_, schemes_, authorities_)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUrlTargetInfo)  {
      buffer.writeInt(value.projectId)
      RdUrlPath.write(ctx, buffer, value.path)
      buffer.writeList(value.methods) { v -> buffer.writeString(v) }
      // writePolymorphic stores the value together with its runtime type, which readPolymorphic
      // needs to rebuild the right IconModel subtype.
      buffer.writeNullable(value.icon) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
      RdDocumentPosition.write(ctx, buffer, value.position)
      buffer.writeString(value.source)
      buffer.writeList(value.queryParameters) { v -> RdUrlQueryParameter.write(ctx, buffer, v) }
      buffer.writeList(value.schemes) { v -> buffer.writeString(v) }
      buffer.writeList(value.authorities) { v -> buffer.writeString(v) }
    }
    
    
  }
  //equals trivial
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // Comparing javaClass instead of using an is-check means an object of any other runtime class
    // is never equal, even if it shares the fields.
    if (other == null || other.javaClass != this.javaClass) return false
    
    other as RdUrlTargetInfo
    
    if (projectId != other.projectId) return false
    if (path != other.path) return false
    if (methods != other.methods) return false
    if (icon != other.icon) return false
    if (position != other.position) return false
    if (source != other.source) return false
    if (queryParameters != other.queryParameters) return false
    if (schemes != other.schemes) return false
    if (authorities != other.authorities) return false
    
    return true
  }
  //hash code trivial
  override fun hashCode(): Int  {
    var __r = 0
    // The hash starts from 0 and folds in each field as previous*31 plus the field's hash. For
    // example, projectId 5 gives 5, and the next step gives 155 plus the path hash.
    __r = __r*31 + projectId.hashCode()
    __r = __r*31 + path.hashCode()
    __r = __r*31 + methods.hashCode()
    // A null icon adds 0, so a null icon and an icon whose hash is 0 land in the same bucket.
    __r = __r*31 + if (icon != null) icon.hashCode() else 0
    __r = __r*31 + position.hashCode()
    __r = __r*31 + source.hashCode()
    __r = __r*31 + queryParameters.hashCode()
    __r = __r*31 + schemes.hashCode()
    __r = __r*31 + authorities.hashCode()
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdUrlTargetInfo (")
    printer.indent {
      // The receiver inside indent is the printer, so each print and println call goes to it at
      // the deeper indent. The nullable icon is printed through the same print extension.
      print("projectId = "); projectId.print(printer); println()
      print("path = "); path.print(printer); println()
      print("methods = "); methods.print(printer); println()
      print("icon = "); icon.print(printer); println()
      print("position = "); position.print(printer); println()
      print("source = "); source.print(printer); println()
      print("queryParameters = "); queryParameters.print(printer); println()
      print("schemes = "); schemes.print(printer); println()
      print("authorities = "); authorities.print(printer); println()
    }
    printer.print(")")
  }
}
