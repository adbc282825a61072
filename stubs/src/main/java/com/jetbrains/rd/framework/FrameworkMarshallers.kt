// Stand-in for the rd library's built-in marshallers of plain values.
package com.jetbrains.rd.framework

/**
 * This stub holds only these few marshallers, while the rd library's FrameworkMarshallers has many
 * more, such as ones for chars, floats, dates and URIs.
 */
object FrameworkMarshallers {
  val Bool: UniversalMarshaller<Boolean> = UniversalMarshaller(Boolean::class, { _, buffer -> buffer.readBoolean() }, { _, buffer, value -> buffer.writeBoolean(value) })
  val Int: UniversalMarshaller<Int> = UniversalMarshaller(kotlin.Int::class, { _, buffer -> buffer.readInt() }, { _, buffer, value -> buffer.writeInt(value) })
  val Long: UniversalMarshaller<Long> = UniversalMarshaller(kotlin.Long::class, { _, buffer -> buffer.readLong() }, { _, buffer, value -> buffer.writeLong(value) })
  val String: UniversalMarshaller<String> = UniversalMarshaller(kotlin.String::class, { _, buffer -> buffer.readString() }, { _, buffer, value -> buffer.writeString(value) })
  val Double: UniversalMarshaller<Double> = UniversalMarshaller(kotlin.Double::class, { _, buffer -> buffer.readDouble() }, { _, buffer, value -> buffer.writeDouble(value) })
  val Guid: UniversalMarshaller<java.util.UUID> = UniversalMarshaller(java.util.UUID::class, { _, buffer -> buffer.readGuid() }, { _, buffer, value -> buffer.writeGuid(value) })
  val IntArray: UniversalMarshaller<IntArray> = UniversalMarshaller(kotlin.IntArray::class, { _, buffer -> buffer.readIntArray() }, { _, buffer, value -> buffer.writeIntArray(value) })
  /** Nothing goes on the wire for a Unit value. */
  val Void: UniversalMarshaller<Unit> = UniversalMarshaller(Unit::class, { _, _ -> }, { _, _, _ -> })

  /** An enum value goes on the wire as its ordinal. */
  inline fun <reified T : Enum<T>> enum(): UniversalMarshaller<T> =
    UniversalMarshaller(T::class, { _, buffer -> enumValues<T>()[buffer.readInt()] }, { _, buffer, value -> buffer.writeInt(value.ordinal) })
}
