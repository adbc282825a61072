// Stand-in for the rd library's built-in marshallers of plain values.
package com.jetbrains.rd.framework

object FrameworkMarshallers {
  val Bool: UniversalMarshaller<Boolean> = UniversalMarshaller(Boolean::class, { _, buffer -> buffer.readBoolean() }, { _, buffer, value -> buffer.writeBoolean(value) })

  /** An enum value goes on the wire as its ordinal. */
  inline fun <reified T : Enum<T>> enum(): UniversalMarshaller<T> =
    UniversalMarshaller(T::class, { _, buffer -> enumValues<T>()[buffer.readInt()] }, { _, buffer, value -> buffer.writeInt(value.ordinal) })
}
