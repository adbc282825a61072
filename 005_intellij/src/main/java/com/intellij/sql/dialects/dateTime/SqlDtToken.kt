/*
 * Declares the token types of the date/time language. WHITE_SPACE and BAD_CHARACTER reuse the
 * platform's shared tokens so the platform treats them as whitespace and bad characters. Every
 * other token is a new instance, and the private constructor means none can be created outside
 * this companion.
 */
package com.intellij.sql.dialects.dateTime

import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import org.jetbrains.annotations.NonNls

class SqlDtToken private constructor(@NonNls debugName: String) : IElementType(debugName, SqlDtLanguage) {
  companion object {
    @JvmField val WHITE_SPACE: IElementType = TokenType.WHITE_SPACE!!
    /**
     * Kept apart from WHITE_SPACE so it can reach the parser; the parser definition's createLeaf
     * still builds it as a whitespace leaf.
     */
    @JvmField val SIGNIFICANT_WHITE_SPACE = SqlDtToken("SIGNIFICANT_WHITE_SPACE")
    @JvmField val PLUS = SqlDtToken("PLUS")
    @JvmField val MINUS = SqlDtToken("MINUS")
    @JvmField val DOT = SqlDtToken("DOT")
    @JvmField val SLASH = SqlDtToken("SLASH")
    @JvmField val COLON = SqlDtToken("COLON")
    @JvmField val UNDERSCORE = SqlDtToken("UNDERSCORE")
    @JvmField val GENERIC_DELIMITER = SqlDtToken("GENERIC_DELIMITER")
    @JvmField val NUMBER = SqlDtToken("NUMBER")
    @JvmField val IDENTIFIER = SqlDtToken("IDENTIFIER")
    @JvmField val TIME_ZONE_ID = SqlDtToken("TIME_ZONE_ID")
    @JvmField val TIME_ZONE_NAME = SqlDtToken("TIME_ZONE_NAME")
    @JvmField val BAD_CHARACTER: IElementType = TokenType.BAD_CHARACTER!!
  }
}
