/*
 * Extension checks on AST nodes forward to NodeMatcher.matches, with the negated forms inverting
 * the positive ones, and the factory functions below wrap their arguments in a matcher so callers
 * can compose conditions without naming matcher classes. Most factories build a new matcher on
 * each call, while matchAnyKeyword and matchEverything return shared singleton objects.
 */
@file:JvmName("NodeMatcherKt")

package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

fun ASTNode.matches(matcher: NodeMatcher) = matcher.matches(this)

/**
 * Stops at the first matcher that accepts, and an empty collection yields false.
 */
fun ASTNode.matchesAnyOf(matchers: Collection<NodeMatcher>): Boolean = matchers.any { it.matches(this) }

fun ASTNode.doesntMatch(matcher: NodeMatcher) = !matches(matcher)

/**
 * Returns true for an empty collection, since nothing in it can match.
 */
fun ASTNode.doesntMatchAnyOf(matchers: Collection<NodeMatcher>) = !matchesAnyOf(matchers)

/**
 * Matches a node by its type.
 */
fun matchType(type: IElementType): NodeMatcher = NodeTypeMatcher(type)

/**
 * Matches node by set of its types.
 */
fun matchType(types: Set<IElementType>): NodeMatcher = NodeTypesMatcher(types)

/**
 * Matches node by set of its types.
 */
fun matchType(vararg types: IElementType): NodeMatcher = NodeTypesMatcher(setOf(*types))

/**
 * Matches node by string representation of its type.
 */
fun matchTypeName(typeName: String): NodeMatcher = NodeTypeNameMatcher(typeName)

/**
 * Matches node by string representation of its type.
 */
fun matchTypeName(vararg typeNames: String): NodeMatcher = NodeTypeNamesMatcher(setOf(*typeNames))

/**
 * The reified form passes N's Java class to the overload below, so subclasses of N match too.
 */
inline fun <reified N : ASTNode> matchNodeClass(): NodeMatcher = matchNodeClass(N::class.java)

fun <N : ASTNode> matchNodeClass(nodeClass: Class<N>): NodeMatcher = NodeClassMatcher(nodeClass)

inline fun <reified P : PsiElement> matchElementClass(): NodeMatcher = matchElementClass(P::class.java)

fun <P : PsiElement> matchElementClass(elementClass: Class<P>): NodeMatcher = NodeElementClassMatcher(elementClass)

inline fun <reified T : IElementType> matchTypeClass(): NodeMatcher = matchTypeClass(T::class.java)

fun <T : IElementType> matchTypeClass(typeClass: Class<T>): NodeMatcher = NodeTypeClassMatcher(typeClass)

/**
 * Text comparison ignores case unless caseSensitive is true, so matchSingleText("select") accepts
 * a node whose text is SELECT.
 */
fun matchSingleText(text: String, caseSensitive: Boolean = false): NodeMatcher = NodeSingleTextMatcher(text, caseSensitive)

fun matchAny(matchers: Collection<NodeMatcher>): NodeMatcher = NodeAnyMatcher(matchers)

/**
 * The description is used only by toString, and the node must have exactly this element type
 * before the predicate runs.
 */
fun matchTypeWhen(type: IElementType, predicateDescription: String, predicate: (ASTNode) -> Boolean): NodeMatcher = NodeTypePredicateMatcher(type, predicate, predicateDescription)

fun matchWhen(predicateDescription: String, predicate: (ASTNode) -> Boolean): NodeMatcher = NodePredicateMatcher(predicate, predicateDescription)

fun matchAnyKeyword(): NodeMatcher = NodeAnyKeywordMatcher

fun matchEverything(meaningful: Boolean = false): NodeMatcher = if (meaningful) {
  NodeEverythingMeaningfulMatcher
} else {
  NodeEverythingMatcher
}

/**
 * See [NodeExceptMatcher] documentation.
 */
fun matchExcept(matcher: NodeMatcher, except: NodeMatcher): NodeMatcher = NodeExceptMatcher(matcher, except)
