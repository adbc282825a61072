/*
 * Turns a sequence into a typed array by way of a list.
 */
@file:JvmName("SequenceFun")

package com.intellij.database.util.common

inline fun <reified T> Sequence<T>.toArray(): Array<T> = toList().toTypedArray()
