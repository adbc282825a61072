// Stand-in for the host IDE's settings-layer helpers: backend setting keys and values.
package com.jetbrains.rider.settings

import com.jetbrains.rd.ide.model.BooleanValue
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue

fun key(path: String): KeyPathComponents = KeyPathComponents(path)

@JvmName("keyOf")
fun String.key(): KeyPathComponents = key(this)

fun Boolean.asPredefinedType(): PredefinedValue = BooleanValue(this)

fun Int.asPredefinedType(): PredefinedValue = com.jetbrains.rd.ide.model.IntegerValue(this)

fun String.asPredefinedType(): PredefinedValue = com.jetbrains.rd.ide.model.StringValue(this)

/** The settings value of [value]: a boolean, number, string or enum (by name); null gives NullValue. */
fun asPredefinedType(value: Any?): PredefinedValue = when (value) {
  null -> com.jetbrains.rd.ide.model.NullValue()
  is Boolean -> value.asPredefinedType()
  is Int -> value.asPredefinedType()
  is Long -> com.jetbrains.rd.ide.model.LongValue(value)
  is Double -> com.jetbrains.rd.ide.model.DoubleValue(value)
  is Enum<*> -> value.name.asPredefinedType()
  else -> value.toString().asPredefinedType()
}

/** The protocol's name of this line separator: LF, CRLF or CR. */
fun String.toModel(): String = when (this) {
  "\r\n" -> "CRLF"
  "\r" -> "CR"
  else -> "LF"
}
