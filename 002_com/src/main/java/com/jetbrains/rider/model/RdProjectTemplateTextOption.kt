/*
 * Models a text-valued project template option that adds nullable defaultValue and dataType to the
 * name, presentation and tooltip taken from RdProjectTemplateOption. Its companion marshaller
 * writes the inherited fields first and its own two fields last. read consumes them in that same
 * order before calling the constructor, whose parameter order differs. equals, hashCode and print
 * all cover the same five fields, so two options compare equal exactly when every field matches.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class RdProjectTemplateTextOption (
  val defaultValue: String?,
  val dataType: String?,
  name: String,
  presentation: String,
  tooltip: String?
) : RdProjectTemplateOption (
  name,
  presentation,
  tooltip
) {
  //companion
  
  companion object : IMarshaller<RdProjectTemplateTextOption> {
    override val _type: KClass<RdProjectTemplateTextOption> = RdProjectTemplateTextOption::class
    
    @Suppress("UNCHECKED_CAST")
    override val id: RdId get() = RdId(-7741967110426734352L)
    
    /**
     * name and presentation are written as plain strings and must be non-null. The three nullable
     * fields go through writeNullable so that null survives the round trip, and this order must
     * match read.
     */
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateTextOption)  {
      buffer.writeString(value.name)
      buffer.writeString(value.presentation)
      buffer.writeNullable(value.tooltip) { buffer.writeString(it) }
      buffer.writeNullable(value.defaultValue) { buffer.writeString(it) }
      buffer.writeNullable(value.dataType) { buffer.writeString(it) }
    }
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateTextOption  {
      val name = buffer.readString()
      val presentation = buffer.readString()
      val tooltip = buffer.readNullable { buffer.readString() }
      val defaultValue = buffer.readNullable { buffer.readString() }
      val dataType = buffer.readNullable { buffer.readString() }
      // The constructor takes its own fields first, which is not the wire order. Since every
      // argument is a string, mixing up the order would silently swap values instead of failing to
      // compile.
      return RdProjectTemplateTextOption(defaultValue, dataType, name, presentation, tooltip)
    }
    
    
  }
  //equals trait
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // The check compares exact runtime classes rather than using is, so an instance of a subclass
    // never equals a plain RdProjectTemplateTextOption.
    if (other == null || other::class != this::class) return false
    
    other as RdProjectTemplateTextOption
    
    if (defaultValue != other.defaultValue) return false
    if (dataType != other.dataType) return false
    if (name != other.name) return false
    if (presentation != other.presentation) return false
    if (tooltip != other.tooltip) return false
    
    return true
  }
  //hash code trait
  override fun hashCode(): Int  {
    // The fields are folded with a multiplier of 31 in the same order equals checks them, and null
    // fields contribute 0. For example, with only name "a" (97) and presentation "b" (98) set, the
    // running value goes 0, 0, 97, 97*31+98 = 3105, then 3105*31 = 96255. Int overflow simply
    // wraps.
    var __r = 0
    __r = __r*31 + (if (defaultValue != null) defaultValue.hashCode() else 0)
    __r = __r*31 + (if (dataType != null) dataType.hashCode() else 0)
    __r = __r*31 + name.hashCode()
    __r = __r*31 + presentation.hashCode()
    __r = __r*31 + (if (tooltip != null) tooltip.hashCode() else 0)
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdProjectTemplateTextOption (")
    printer.indent {
      print("defaultValue = "); defaultValue.print(printer); println()
      print("dataType = "); dataType.print(printer); println()
      print("name = "); name.print(printer); println()
      print("presentation = "); presentation.print(printer); println()
      print("tooltip = "); tooltip.print(printer); println()
    }
    printer.print(")")
  }
  override fun toString(): String  {
    // singleLine makes toString give a one-line form of the nested layout that print builds.
    val printer = PrettyPrinter().singleLine()
    print(printer)
    return printer.toString()
  }
}
