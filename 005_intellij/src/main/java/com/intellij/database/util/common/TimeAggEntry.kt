package com.intellij.database.util.common

/**
 * The time spent under one key: how many times it was measured and the milliseconds all took.
 */
data class TimeAggEntry<K>(val key: K, val count: Int, val totalMillis: Long)
