/*
 * Pairs a first-node matcher with a continuation and reuses the continuation's block producer;
 * followedByFirst gives Java the same call as a plain function.
 */
@file:JvmName("FlowContinuePatternKt")

package com.intellij.sql.formatter.model

fun NodeMatcher.followedBy(continuePattern: FlowContinuePattern): FirstAndContinuePattern {
    return FirstAndContinuePattern(this, continuePattern, continuePattern.producer)
}

@JvmName("followedByFirst")
fun followedBy(firstNodeMatcher: NodeMatcher, continuePattern: FlowContinuePattern): FirstAndContinuePattern =
    firstNodeMatcher.followedBy(continuePattern)
