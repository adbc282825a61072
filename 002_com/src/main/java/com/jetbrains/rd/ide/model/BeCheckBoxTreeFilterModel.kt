/*
 * Holds filter state for a checkbox tree: optional search text plus two lists of string
 * identifiers. The marshaller writes the three fields in declaration order and read consumes them
 * in that same order, so the two methods must change together. Nullable text goes through the
 * readNullable and writeNullable pair, and the lists go through readList and writeList. Equality
 * and hashing are field by field, with lists compared by content and order.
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

data class BeCheckBoxTreeFilterModel (
  val searchText: String?,
  val filteredItemIds: List<String>,
  val visibleHighlightings: List<String>
) : IPrintable {
  
  companion object : IMarshaller<BeCheckBoxTreeFilterModel> {
    override val _type: KClass<BeCheckBoxTreeFilterModel> = BeCheckBoxTreeFilterModel::class
    override val id: RdId get() = RdId(-5655276566482827942)
    
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeCheckBoxTreeFilterModel  {
      // A null search text round-trips as null, kept distinct from any string value.
      val searchText = buffer.readNullable{ buffer.readString() }
      // Both lists hold strings, so swapping these two reads would not fail but would silently
      // exchange filteredItemIds and visibleHighlightings.
      val filteredItemIds = buffer.readList { buffer.readString() }
      val visibleHighlightings = buffer.readList { buffer.readString() }
      return BeCheckBoxTreeFilterModel(searchText, filteredItemIds, visibleHighlightings)
    }
    
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeCheckBoxTreeFilterModel)  {
      // Write order here must mirror the read order above, field for field.
      buffer.writeNullable(value.searchText) { buffer.writeString(it) }
      buffer.writeList(value.filteredItemIds) { v -> buffer.writeString(v) }
      buffer.writeList(value.visibleHighlightings) { v -> buffer.writeString(v) }
    }
    
    
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other::class != this::class) return false
    
    other as BeCheckBoxTreeFilterModel
    
    if (searchText != other.searchText) return false
    // List equality is element by element and order-sensitive, so the same ids in another order
    // make the models unequal.
    if (filteredItemIds != other.filteredItemIds) return false
    if (visibleHighlightings != other.visibleHighlightings) return false
    
    return true
  }
  override fun hashCode(): Int {
    var __r = 0
    // Null text contributes 0; with null text and two empty lists (each hashing to 1) the result
    // is ((0*31+0)*31+1)*31+1 = 32.
    __r = __r*31 + (if (searchText != null) searchText.hashCode() else 0)
    __r = __r*31 + filteredItemIds.hashCode()
    __r = __r*31 + visibleHighlightings.hashCode()
    return __r
  }
  override fun print(printer: PrettyPrinter) {
    printer.println("BeCheckBoxTreeFilterModel (")
    printer.indent {
      print("searchText = "); searchText.print(printer); println()
      print("filteredItemIds = "); filteredItemIds.print(printer); println()
      print("visibleHighlightings = "); visibleHighlightings.print(printer); println()
    }
    printer.print(")")
  }
}
