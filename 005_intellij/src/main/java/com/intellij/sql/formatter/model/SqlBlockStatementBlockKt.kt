/*
 * Holds the keyword sequences that SqlBlockStatementBlock passes to findPhrase to locate a block's
 * opener, its closer and its EXCEPTION clause.
 */
package com.intellij.sql.formatter.model

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords

/**
 * Each inner array is one keyword sequence; the TRY and CATCH forms span more than one node and so
 * become SqlPhraseBlock parts.
 */
internal val BLOCK_PREFIXES = arrayOf(arrayOf<IElementType>(SqlCommonKeywords.SQL_BEGIN, SqlCommonKeywords.SQL_TRY),
                                      arrayOf<IElementType>(SqlCommonKeywords.SQL_BEGIN, SqlCommonKeywords.SQL_CATCH),
                                      arrayOf<IElementType>(SqlCommonKeywords.SQL_BEGIN))

internal val BLOCK_SUFFIXES = arrayOf(arrayOf<IElementType>(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_TRY),
                                      arrayOf<IElementType>(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_CATCH),
                                      arrayOf<IElementType>(SqlCommonKeywords.SQL_END))

internal val EXCEPTION_PREFIXES = arrayOf(arrayOf<IElementType>(SqlCommonKeywords.SQL_EXCEPTION))
