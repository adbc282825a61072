// Stand-in for the rd library's lifetime operations: state checks, intersections and opening/closing brackets.
package com.jetbrains.rd.util.lifetime

val Lifetime.isNotAlive: Boolean get() = !isAlive

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val Lifetime.isAlive: Boolean get() = this.isAlive

/** A lifetime that ends as soon as either of the two ends. */
fun Lifetime.intersect(other: Lifetime): Lifetime = createNested().also { other.onTermination { it.terminate() } }

/** Runs [opening] now and [closing] when the lifetime ends; nothing when it has ended already. */
fun Lifetime.bracketIfAlive(opening: () -> Unit, closing: () -> Unit) {
  if (!isAlive) return
  opening()
  onTermination(closing)
}

/** Like [bracketIfAlive], but fails when the lifetime has ended. */
fun Lifetime.bracketOrThrow(opening: () -> Unit, closing: () -> Unit) {
  check(isAlive) { "Lifetime is not alive" }
  bracketIfAlive(opening, closing)
}
