// Stand-in for the host IDE's settings-layer helpers: backend setting keys and values.
package com.jetbrains.rider.settings

import com.jetbrains.rd.ide.model.BooleanValue
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue

fun key(path: String): KeyPathComponents = KeyPathComponents(path)

@JvmName("keyOf")
fun String.key(): KeyPathComponents = key(this)

fun Boolean.asPredefinedType(): PredefinedValue = BooleanValue(this)
