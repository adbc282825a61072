package com.intellij.database.util.common

import com.intellij.openapi.util.text.StringUtil

/** The number followed by the unit, in the plural unless the number is 1: `3 items`, `1 item`. */
fun Int.toStringWithUnits(unit: String): String = "$this ${StringUtil.pluralize(unit, this)}"
