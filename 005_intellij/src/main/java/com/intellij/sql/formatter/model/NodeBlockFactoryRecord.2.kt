package com.intellij.sql.formatter.model

import kotlin.reflect.KFunction

/**
 * Pairs this matcher with the specified [creator] function into a [NodeBlockFactoryRecord].
 */
fun NodeMatcher.make(creator: KFunction<SqlBlock>) = NodeBlockFactoryRecord(this, creator)
