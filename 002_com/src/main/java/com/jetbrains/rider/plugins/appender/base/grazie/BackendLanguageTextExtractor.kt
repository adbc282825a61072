/*
 * Feeds Grazie grammar checking with text ranges computed by the backend rather than with ranges
 * derived from the PSI. buildTextContents first gates the element by the domains its language's
 * parser definition allows, then asks RiderGrammarCheckingTargetsService for targets overlapping
 * the element. It collects candidate PSI elements, either similar neighbouring siblings or a
 * topmost expression, and turns each target into one TextContent by mapping its ranges onto those
 * elements. Subclasses can override getPossibleDomains and getTopmostExpression to refine both
 * steps.
 */
package com.jetbrains.rider.plugins.appender.base.grazie

import com.intellij.grazie.text.EventuallyConsistentTextExtractor
import com.intellij.grazie.text.TextContent
import com.intellij.grazie.text.TextExtractor
import com.intellij.grazie.utils.getNotSoDistantSimilarSiblings
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.elementType
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset
import com.jetbrains.rider.model.GrammarCheckerRangeType
import com.jetbrains.rider.model.GrammarCheckerTargetType
import com.jetbrains.rider.spellChecker.grazie.RiderGrammarCheckingTarget
import com.jetbrains.rider.spellChecker.grazie.RiderGrammarCheckingTargetsService

open class BackendLanguageTextExtractor : TextExtractor(), EventuallyConsistentTextExtractor {
    override fun buildTextContents(element: PsiElement, allowedDomains: Set<TextContent.TextDomain>): List<TextContent> {
        val log = Logger.getInstance(BackendLanguageTextExtractor::class.java)
        // An element without a containing file produces no text.
        val containingFile = element.containingFile ?: return emptyList()
        val possibleDomains = getPossibleDomains(element)

        // The intersection only decides whether to continue; the full possibleDomains set is used
        // later to choose candidate elements.
        val domainsIntersection = possibleDomains.intersect(allowedDomains)
        if (domainsIntersection.isEmpty())
            return emptyList()

        val document = containingFile.fileDocument
        val project = element.project
        val targetsService = project.service<RiderGrammarCheckingTargetsService>()
        // A null answer from the service is treated as no targets.
        val appropriateTargets = targetsService.getTargets(document, element.textRange) ?: listOf()
        log.trace("Got ${appropriateTargets.size} targets for element $element")

        val possibleTargetElements = getPossibleTargetElements(element, possibleDomains)

        // A target is skipped when it has no ranges, when it overlaps none of the candidates, or
        // when buildTextContent returns null for it.
        return appropriateTargets
            .filter { it.ranges.isNotEmpty() }
            .filter { target -> possibleTargetElements.any { el -> el.textRange.intersects(target) } }
            .mapNotNull { target -> buildTextContent(possibleTargetElements, target) }
    }

    private fun getPossibleTargetElements(
        element: PsiElement,
        possibleDomains: Set<TextContent.TextDomain>
    ) : List<PsiElement> {
        // Target element might have different type than original `element` referenced in Grazie visitor, so we need
        // to check that *new* target element type is allowed
        return if (possibleDomains.contains(TextContent.TextDomain.COMMENTS)) {
            // At this point we already know that current element is a comment
            getNotSoDistantSimilarSiblings(element) { it.elementType == element.elementType }
        } else if (possibleDomains.contains(TextContent.TextDomain.LITERALS)) {
            // Get the topmost expression containing this string literal, if any
            val expr = getTopmostExpression(element)
            // With the default getTopmostExpression the element itself comes back, so this branch
            // collects the literal's similar siblings just as comments do.
            if (expr == element) {
                getNotSoDistantSimilarSiblings(element) { it.elementType == element.elementType }
            } else {
                listOf(expr)
            }
        }
        else {
            return listOf(element)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun getTopmostExpression(element: PsiElement): PsiElement = element

    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun getPossibleDomains(element: PsiElement): Set<TextContent.TextDomain> {
        val parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(element.language) ?: return emptySet()
        if (parserDefinition.commentTokens == TokenSet.EMPTY && parserDefinition.stringLiteralElements == TokenSet.EMPTY) return TextContent.TextDomain.ALL
        if (parserDefinition.commentTokens.contains(element.elementType)) return setOf(TextContent.TextDomain.COMMENTS, TextContent.TextDomain.DOCUMENTATION)
        if (parserDefinition.stringLiteralElements.contains(element.elementType)) return setOf(TextContent.TextDomain.LITERALS)
        return emptySet()
    }

    /**
     * Walks the target ranges in order with a cursor over the elements that only moves forward, so
     * both lists are expected in increasing offset order. Adjacent text ranges are joined into one
     * group, whitespace or unresolved ranges close the current group, and the groups are finally
     * joined with single spaces.
     */
    private fun buildTextContent(elements: List<PsiElement>, target: RiderGrammarCheckingTarget): TextContent? {
        val spaceSeparatedGroups = mutableListOf<TextContent>()

        val domain = getDomain(target)
        var currentIndex = 0
        var currentGroup = mutableListOf<TextContent>()

        fun flush() {
            if (currentGroup.isNotEmpty()) {
                // If join returns null, the group is dropped.
                TextContent.join(currentGroup)?.let { spaceSeparatedGroups.add(it) }
                currentGroup = mutableListOf()
            }
        }

        for (range in target.ranges) {
            val rangeInFile = range.rangeInFile

            if (rangeInFile == null || range.rangeType == GrammarCheckerRangeType.WHITESPACE) {
                // Whitespace in the C# range is separate from whitespace in an IntelliJ element, so we can't match them.
                // Instead, we flush the current group, and the newly created TextContent instances will be joined with a
                // whitespace character by `joinWithWhitespace`.
                flush()
                continue
            }

            val actualRange = rangeInFile.textRange
            // Skips elements that end at or before the range start; for elements [0,10) and
            // [12,20) and a range starting at 10, the first one is passed because its end 10 is
            // not past 10.
            while (true) {
                if (currentIndex == elements.size)
                    break

                val element = elements[currentIndex]
                if (element.endOffset <= actualRange.startOffset) {
                    currentIndex++
                } else {
                    break
                }
            }
            if (currentIndex == elements.size)
                // Once every element is passed, any remaining ranges are ignored, but the group
                // built so far is still flushed below.
                break

            val element = elements[currentIndex]
            // Adjust range to be relative to element start
            val left = (actualRange.startOffset - element.startOffset).coerceAtLeast(0)
            val right = (actualRange.endOffset - element.startOffset).coerceAtMost(element.textRange.length)
            // For example, range [10,12) against an element starting at 12 gives left 0 and right
            // 0, so it contributes nothing.
            if (right <= left)
                continue

            var text = TextContent.psiFragment(domain, element, TextRange(left, right))
            if (range.rangeType == GrammarCheckerRangeType.EXCLUDED) {
                // Excluded text stays in place but is fully marked unknown, so its length still
                // counts while it is not checked.
                text = text.markUnknown(TextRange.from(0, text.length))
            }
            currentGroup.add(text)
        }

        flush()

        return TextContent.joinWithWhitespace(' ', spaceSeparatedGroups)
    }

    /**
     * Any target type not listed falls back to PLAIN_TEXT.
     */
    private fun getDomain(target: RiderGrammarCheckingTarget) = when (target.targetType) {
        GrammarCheckerTargetType.COMMENT -> TextContent.TextDomain.COMMENTS
        GrammarCheckerTargetType.LITERAL -> TextContent.TextDomain.LITERALS
        GrammarCheckerTargetType.DOCUMENTATION -> TextContent.TextDomain.DOCUMENTATION
        else -> TextContent.TextDomain.PLAIN_TEXT
    }
}
