/*
 * Filters and ranks popup items against a search pattern that can change. Each new pattern builds
 * a case-insensitive matcher and rewires input items to output items under a fresh lifetime, and
 * an empty pattern passes items through unchanged. Items are scored once per pattern into a cache
 * that the filter step and the sort comparator share. Non-matching items are dropped, and the rest
 * are sorted by start match, then matching degree, then text.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.intellij.psi.codeStyle.MinusculeMatcher
import com.intellij.psi.codeStyle.NameUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.SearchByKind
import com.jetbrains.rider.services.popups.nova.isSortable
import java.util.Locale

class IdentifierMatcherFilter(
  lifetime: Lifetime,
  searchString: IPropertyView<String>,
  searchBy: SearchByKind
) : PopupItemsFilterBase() {
  companion object {
    /**
     * Sentinel for items the matcher rejects; the filter step drops any item whose cached priority
     * equals this pair.
     */
    private val NOT_MATCHED = Pair(false, Integer.MIN_VALUE)
    // Priority of items that are kept but not sorted by matching
    private val SKIP_ITEM = Pair(false, Integer.MIN_VALUE + 1)

    /**
     * Returns (isStartMatch, matchingDegree); an item marked unsortable gets SKIP_ITEM without
     * running the matcher, so it survives filtering.
     */
    private fun getPriority(searchBy: SearchByKind, matcher: MinusculeMatcher, item: PopupItem): Pair<Boolean, Int> {
      if (item.isSortable == false) return SKIP_ITEM
      @Suppress("UnstableApiUsage")
      val tfs = item.getTextForSearch(searchBy)
      val fr = matcher.matchingFragments(tfs) ?: return NOT_MATCHED
      val matchingDegree = matcher.matchingDegree(tfs, false, fr)
      val isStartMatch = MinusculeMatcher.isStartMatch(fr)
      return Pair(isStartMatch, matchingDegree)
    }

    private fun buildPatternMatcher(pattern: String): MinusculeMatcher? {
      if (pattern.isEmpty()) return null
      val lowerCasePattern = pattern.lowercase(Locale.US)
      // The leading '*' lets the pattern match anywhere in the text rather than only at its start,
      // so "bar" can match "FooBar".
      return NameUtil.buildMatcher("*$lowerCasePattern", NameUtil.MatchingCaseSensitivity.NONE)
    }
  }

  override val isBusy: IOptProperty<Boolean>
    get() = myIsBusy

  private val myMatcher = Property<MinusculeMatcher?>(null)
  val matcher : IPropertyView<MinusculeMatcher?> = myMatcher
  init {
    searchString.view(lifetime) { lt, pattern ->
      val matcher = buildPatternMatcher(pattern).apply { myMatcher.value = this }
      if (null == matcher) {
        inputItems.flowInto(lt, myOutputItems)
      }
      else {
        // A new cache is built for each pattern, so scores from an earlier pattern are never
        // reused.
        val priorityCache = mutableMapOf<PopupItem, Pair<Boolean, Int>>()
        val comparator =  Comparator<PopupItem> {o1, o2 ->
          val (isStartMatch1, matchingDegree1) = priorityCache.getOrPut(o1) { getPriority(searchBy, matcher, o1) }
          val (isStartMatch2, matchingDegree2) = priorityCache.getOrPut(o2) { getPriority(searchBy, matcher, o2) }
          when {
            // Start matches sort first; otherwise a higher matching degree sorts earlier.
            isStartMatch1 != isStartMatch2 -> if (isStartMatch1) -1 else 1
            matchingDegree2 < matchingDegree1 -> -1
            matchingDegree2 > matchingDegree1 -> 1
            // Two unsortable items compare equal, so the stable sort keeps their input order; any
            // other tie falls back to case-insensitive text order.
            matchingDegree1 == matchingDegree2 && matchingDegree2 == SKIP_ITEM.second -> 0
            else -> {
              val tfs1 = o1.getTextForSearch(searchBy)
              val tfs2 = o2.getTextForSearch(searchBy)
              tfs1.compareTo(tfs2, ignoreCase = true)
            }
          }
        }
        // Filtering fills the cache for every item, so the comparator that runs next normally
        // finds scores already cached.
        inputItems.flowInto(lt, myOutputItems) { items ->
          items
            .filter { item ->
              priorityCache.getOrPut(item) {
                getPriority(
                  searchBy,
                  matcher,
                  item
                )
              } != NOT_MATCHED
            }.sortedWith(comparator)
        }
      }
    }
  }
}
