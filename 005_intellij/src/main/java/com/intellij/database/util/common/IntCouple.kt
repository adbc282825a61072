package com.intellij.database.util.common

/** Two ints returned together. */
data class IntCouple(val first: Int, val second: Int)
