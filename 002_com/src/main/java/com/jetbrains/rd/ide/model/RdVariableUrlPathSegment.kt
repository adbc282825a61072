/*
 * RdVariableUrlPathSegment is an RdUrlPathSegment that carries only an optional variable name. Its
 * companion marshaller sends that name as a nullable string. Equality and hashing depend only on
 * the name, and toString reuses the multi-line print on a single-line printer.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdVariableUrlPathSegment (
  val variableName: String?
) : RdUrlPathSegment() {
  //companion
  
  companion object : IMarshaller<RdVariableUrlPathSegment> {
    override val _type: KClass<RdVariableUrlPathSegment> = RdVariableUrlPathSegment::class
    override val id: RdId get() = RdId(7861485597457047552L)
    
    @Suppress("LocalVariableName")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdVariableUrlPathSegment  {
      // Because the name is read as nullable, a null name comes back as null and not as an empty
      // string, matching the nullable write below.
      val variableName_ = buffer.readNullable { buffer.readString() }
      return RdVariableUrlPathSegment(variableName_)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdVariableUrlPathSegment)  {
      buffer.writeNullable(value.variableName) { v -> buffer.writeString(v) }
    }
    
    
  }
  //equals trivial
  override fun equals(other: Any?): Boolean  {
    if (this === other) return true
    // Only objects of exactly this runtime class can be equal, so a different RdUrlPathSegment
    // subclass is never equal even with a matching name.
    if (other == null || other.javaClass != this.javaClass) return false
    
    other as RdVariableUrlPathSegment
    
    if (variableName != other.variableName) return false
    
    return true
  }
  //hash code trivial
  override fun hashCode(): Int  {
    var __r = 0
    // Since __r starts at 0, the result is simply the name's hash, or 0 when the name is null.
    __r = __r*31 + if (variableName != null) variableName.hashCode() else 0
    return __r
  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("RdVariableUrlPathSegment (")
    printer.indent {
      print("variableName = "); variableName.print(printer); println()
    }
    printer.print(")")
  }
  override fun toString() : String  {
    // singleLine makes the printer put the indented block from print onto one line, so toString
    // and print always show the same content.
    val printer = PrettyPrinter().singleLine()
    print(printer)
    return printer.toString()
  }
}
