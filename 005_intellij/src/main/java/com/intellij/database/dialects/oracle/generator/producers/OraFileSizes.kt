package com.intellij.database.dialects.oracle.generator.producers

/**
 * A size in bytes as Oracle writes it: in the largest of K, M, G and T that divides it, else in bytes
 * (10485760 gives 10M).
 */
internal fun asOraFileSize(bytes: Number): String {
  var value = bytes.toLong()
  for (unit in listOf("", "K", "M", "G")) {
    if (value == 0L || value % 1024 != 0L) return "$value$unit"
    value /= 1024
  }
  return "${value}T"
}
