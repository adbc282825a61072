/*
 * Combinator parser that consumes an iterator of inputs and produces a list.
 */
package com.intellij.clion.profiling.eventtrace.parser

abstract class IteratorCombinatorParser<FROM, TO> :
    CombinatorParser<Iterator<FROM>, List<TO>>() {

}
