/*
 * Helpers that compare nullable Level values by byte level, label each level from the message
 * bundle and print null as a placeholder.
 */
@file:JvmName("LevelFun")

package com.intellij.database.model.properties

import com.intellij.database.DatabaseBundle.message

/**
 * Null counts as 0; ties return levelA, so max(null, null) gives null.
 */
fun max(levelA: Level?, levelB: Level?): Level? {
  val a = levelA?.level ?: 0.toByte()
  val b = levelB?.level ?: 0.toByte()
  return if (a < b) levelB else levelA
}

fun Level?.isGreaterOrEqualsTo(than: Level):Boolean = this != null && level >= than.level

val Level.miniBrief get() = when (this) {
  Level.L1 -> message("database.introspection.level.1.miniBrief")
  Level.L2 -> message("database.introspection.level.2.miniBrief")
  Level.L3 -> message("database.introspection.level.3.miniBrief")
}

val Level?.fixString get() = this?.toString() ?: "--"
