/*
 * Compares pairs by their Path alone, through compareValues; pairs with equal paths compare as
 * equal.
 */
package com.jetbrains.rider.protocol

import java.nio.file.Path
import kotlin.comparisons.compareValues

// Orders pairs by their path
class ReSharperProcessCompanionGetDotNetPluginsXmlDescriptorLambdaLambdaInlinedSortedByClosure20x19x2<T> : Comparator<Pair<T, Path>> {
    override fun compare(a: Pair<T, Path>, b: Pair<T, Path>) = compareValues(a.second, b.second)
}
