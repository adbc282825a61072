// Stand-in for the rd library's lifetime operations: state checks, intersections and opening/closing brackets.
package com.jetbrains.rd.util.lifetime

val Lifetime.isNotAlive: Boolean get() = !isAlive

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val Lifetime.isAlive: Boolean get() = this.isAlive

/** A lifetime that ends as soon as either of the two ends. */
fun Lifetime.intersect(other: Lifetime): Lifetime = defineIntersection(other)

/** The member [Lifetime.bracketIfAlive], for callers that import it as an extension. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun Lifetime.bracketIfAlive(opening: () -> Unit, closing: () -> Unit) = this.bracketIfAlive(opening, closing)

/** The member [Lifetime.bracketOrThrow], for callers that import it as an extension. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun Lifetime.bracketOrThrow(opening: () -> Unit, closing: () -> Unit) = this.bracketOrThrow(opening, closing)

/** Runs [block] with a lifetime nested in this one that ends when the block does. */
inline fun <T> Lifetime.usingNested(block: (Lifetime) -> T): T {
  val nested = createNested()
  try { return block(nested) } finally { nested.terminate() }
}

/** The member [Lifetime.executeIfAlive], for callers that import it as an extension. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
inline fun <T> Lifetime.executeIfAlive(action: () -> T): T? = this.executeIfAlive(action)

/** A definition nested in this lifetime that also ends when [other] does. */
fun Lifetime.defineIntersection(other: Lifetime): LifetimeDefinition = createNested().also { other.onTermination { it.terminate() } }

/** Fails when the lifetime has ended. */
fun Lifetime.assertAlive() = check(isAlive) { "Lifetime is not alive" }

/** Runs [action] when the lifetime ends. */
operator fun Lifetime.plusAssign(action: () -> Unit) = onTermination(action)

/** The member [Lifetime.bracket], for callers that import it as an extension. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun Lifetime.bracket(opening: () -> Unit, closing: () -> Unit) = this.bracket(opening, closing)

/** The member [Lifetime.onTermination], for callers that import it as an extension. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun Lifetime.onTermination(action: () -> Unit) = this.onTermination(action)
