/*
 * Returns whichever side of a delta holds an element, preferring the source.
 */
@file:JvmName("ElementDeltaKt")

package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

fun <T: BasicElement> ElementDelta<out T>.anyElement() = sourceElement ?: targetElement!!
