// Stand-in for the rd library's buffer helpers: nullable values, enums, lists and arrays on the wire.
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
