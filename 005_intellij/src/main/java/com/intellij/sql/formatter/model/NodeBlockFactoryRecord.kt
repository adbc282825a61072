package com.intellij.sql.formatter.model

import kotlin.reflect.KFunction

/**
 * Pairs a matcher with the block constructor called for nodes it accepts.
 */
class NodeBlockFactoryRecord(val matcher: NodeMatcher,
                             val creator: KFunction<SqlBlock>)

/**
 * Pairs this matcher with the specified [creator] function into a [NodeBlockFactoryRecord].
 */
fun NodeMatcher.make(creator: KFunction<SqlBlock>) = NodeBlockFactoryRecord(this, creator)
