package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.diagnostic.Logger

internal val logger = Logger.getInstance(RadDefinesParser::class.java)

/**
 * The macros of a configuration, as sorted `NAME=body` lines, and the compiler facts read from them.
 */
data class ExtractedPreprocessorInfo(val predefinedMacros: List<String>, val preprocessorFeatures: PreprocessorFeatures)

/** One parsed `#define` line: the macro name and its `NAME(params)=body` form. */
internal data class ParsedDefine(val name: String, val content: String)

/** A macro name ends at a blank or at the opening parenthesis of its parameters. */
internal val macroEndNameChars = charArrayOf(' ', '\t', '(')

/** Whole define lines that are dropped before parsing; none at present. */
internal val compilerMacrosToIgnore: Set<String> = emptySet()

/** Macros whose value the backend computes itself for each use, so the compiler's value is not sent. */
internal val macrosWithBackendSupport: Set<String> = setOf("__FILE__", "__LINE__", "__COUNTER__", "__DATE__", "__TIME__", "__TIMESTAMP__")
