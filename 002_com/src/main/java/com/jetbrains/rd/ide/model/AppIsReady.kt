/*
 * Holds an array of StartupWindow values and serializes it as an int count followed by each
 * element, delegating every element to StartupWindow's own marshaller. Because Kotlin arrays
 * compare by reference, equals and hashCode are written out to compare contents instead. print
 * renders the array through the same printer, so toString and pretty output come from one path.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.collections.contentDeepEquals
import kotlin.collections.contentDeepHashCode
import kotlin.reflect.KClass

data class AppIsReady (
  val startupWindows: Array<StartupWindow>
) : IPrintable {
  
  companion object : IMarshaller<AppIsReady> {
    override val _type: KClass<AppIsReady> = AppIsReady::class
    override val id: RdId get() = RdId(17390186261007787)
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AppIsReady  {
      val startupWindows = buffer.let { _buffer ->
          val len = _buffer.readInt()
          // A negative count is rejected before any allocation, while zero yields an empty array
          // and reads nothing more.
          if (len<0) throw NullPointerException("Length of array is negative: ${len}")
          // Elements are read strictly in order, each consuming its own bytes, so the count must
          // match what write produced or later fields would be misread.
          Array<StartupWindow>(len) {
            StartupWindow.read(ctx, _buffer)
          }
      }
      return AppIsReady(startupWindows)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AppIsReady)  {
      buffer.let { _buffer ->
        _buffer.writeArray(value.startupWindows) {
          StartupWindow.write(ctx, _buffer, it)
        }
      }
    }
    
    
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other::class != this::class) return false
    
    other as AppIsReady
    
    // Element-wise comparison makes two separately built arrays holding equal windows compare
    // equal.
    if (!(startupWindows contentDeepEquals other.startupWindows)) return false
    
    return true
  }
  override fun hashCode(): Int {
    var __r = 0
    // contentDeepHashCode keeps the hash consistent with the content-based equals above.
    __r = __r*31 + startupWindows.contentDeepHashCode()
    return __r
  }
  override fun print(printer: PrettyPrinter) {
    printer.println("AppIsReady (")
    printer.indent {
      print("startupWindows = "); startupWindows.print(printer); println()
    }
    printer.print(")")
  }
}
