// Stand-in for the rd library's buffer helpers: nullable values, enums and enum sets, lists and arrays, URIs, dates and
// secure strings on the wire.
package com.jetbrains.rd.framework

fun AbstractBuffer.readBool(): Boolean = readBoolean()
fun AbstractBuffer.writeBool(value: Boolean) = writeBoolean(value)

/** A nullable value goes as a presence flag and then the value. */
inline fun <T> AbstractBuffer.readNullable(read: () -> T): T? = if (readBoolean()) read() else null
inline fun <T> AbstractBuffer.writeNullable(value: T?, write: (T) -> Unit) {
  writeBoolean(value != null)
  if (value != null) write(value)
}

/** An enum value goes as its ordinal. */
inline fun <reified T : Enum<T>> AbstractBuffer.readEnum(): T = enumValues<T>()[readInt()]
fun <T : Enum<T>> AbstractBuffer.writeEnum(value: T) = writeInt(value.ordinal)

/** A list or array goes as its size and then its items. */
inline fun <T> AbstractBuffer.readList(read: () -> T): List<T> = List(readInt()) { read() }
inline fun <T> AbstractBuffer.writeList(value: List<T>, write: (T) -> Unit) {
  writeInt(value.size)
  value.forEach(write)
}
inline fun <reified T> AbstractBuffer.readArray(read: () -> T): Array<T> = Array(readInt()) { read() }
inline fun <T> AbstractBuffer.writeArray(value: Array<T>, write: (T) -> Unit) {
  writeInt(value.size)
  value.forEach(write)
}

/** A UUID goes on the wire as its two 64-bit halves. */
fun AbstractBuffer.readGuid(): java.util.UUID = java.util.UUID(readLong(), readLong())
fun AbstractBuffer.writeGuid(value: java.util.UUID) { writeLong(value.mostSignificantBits); writeLong(value.leastSignificantBits) }

/** An enum set goes as a bit mask of its values' ordinals. */
inline fun <reified T : Enum<T>> AbstractBuffer.readEnumSet(): java.util.EnumSet<T> {
  val mask = readInt()
  return java.util.EnumSet.noneOf(T::class.java).apply { enumValues<T>().filter { mask and (1 shl it.ordinal) != 0 }.forEach { add(it) } }
}
fun <T : Enum<T>> AbstractBuffer.writeEnumSet(value: java.util.EnumSet<T>) = writeInt(value.fold(0) { mask, it -> mask or (1 shl it.ordinal) })

/** A URI goes as its text. */
fun AbstractBuffer.readUri(): java.net.URI = java.net.URI(readString())
fun AbstractBuffer.writeUri(value: java.net.URI) = writeString(value.toString())

/** A date goes as its milliseconds since the epoch. */
fun AbstractBuffer.readDateTime(): java.util.Date = java.util.Date(readLong())
fun AbstractBuffer.writeDateTime(value: java.util.Date) = writeLong(value.time)

fun AbstractBuffer.readSecureString(): com.jetbrains.rd.framework.impl.RdSecureString = com.jetbrains.rd.framework.impl.RdSecureString(readString())
fun AbstractBuffer.writeSecureString(value: com.jetbrains.rd.framework.impl.RdSecureString) = writeString(value.contents)
