// Stand-in for the thin client's text helpers: the length of what two texts share at their start and at their end.
package com.jetbrains.rdclient.util

fun getCommonPrefixLength(a: CharSequence, b: CharSequence): Int {
  val max = minOf(a.length, b.length)
  var i = 0
  while (i < max && a[i] == b[i]) i++
  return i
}

/** The shared end, not reaching into the first [prefixLength] characters of either text. */
fun getCommonSuffixLength(a: CharSequence, b: CharSequence, prefixLength: Int = 0): Int {
  val max = minOf(a.length, b.length) - prefixLength
  var i = 0
  while (i < max && a[a.length - 1 - i] == b[b.length - 1 - i]) i++
  return i
}
