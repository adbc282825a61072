/*
 * Thin inline wrappers over Layouts that build result and row layouts. The reified versions take
 * the class from the type argument, so a caller writes singleOf<Foo>() instead of passing
 * Foo::class.java. Row layouts from structOf are meant to be handed to rowOf, arrayOf or listOf to
 * describe a whole result.
 */
@file:JvmName("BaseIntroLayoutFun")

package com.intellij.database.dialects.base.introspector

import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.core.ResultLayout
import com.intellij.database.remote.jdba.core.RowLayout

inline fun <reified V : Any> singleOf(): ResultLayout<V> = Layouts.singleOf(V::class.java)
inline fun <reified V : Any> structOf(): RowLayout<V> = Layouts.structOf(V::class.java)
inline fun <R> rowOf(rowLayout: RowLayout<R>): ResultLayout<R> = Layouts.rowOf(rowLayout)
inline fun <R> arrayOf(rowLayout: RowLayout<R>): ResultLayout<Array<R>> = Layouts.arrayOf(rowLayout)
inline fun <R> listOf(rowLayout: RowLayout<R>): ResultLayout<List<R>> = Layouts.listOf(rowLayout)

inline fun columnOfInts(initialCapacity: Int): ResultLayout<IntArray> = Layouts.columnOfInts(initialCapacity)
inline fun columnOfLongs(initialCapacity: Int): ResultLayout<LongArray> = Layouts.columnOfLongs(initialCapacity)
