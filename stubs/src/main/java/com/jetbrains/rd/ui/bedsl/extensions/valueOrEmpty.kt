// Stand-in for the rd UI DSL's property extensions: a list property's value, or an empty list while it has none.
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.rd.util.reactive.IOptPropertyView

fun <T> IOptPropertyView<List<T>>.valueOrEmpty(): List<T> = valueOrNull ?: emptyList()
