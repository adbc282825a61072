/*
 * Pairs an acceptance check on input with a conversion into the result.
 */
package com.intellij.clion.profiling.eventtrace.parser

abstract class CombinatorParser<FROM, TO> {
    abstract val enter: (FROM) -> Boolean
    abstract val apply: (FROM) -> TO
}
