/*
 * Declares the token element types for a small grammar. It covers punctuation, brackets, braces,
 * ellipses, identifiers, syntax words and start markers for definitions, documentation and blocks.
 * Whitespace and comment tokens are not new types but aliases of the platform and SQL ones, so
 * lexers and parsers sharing them see the same instances.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NonNls;

public class FunToken extends IElementType {
  /**
   * Passes no language and false for registration, so these types are not added to the global
   * element type registry. The protected constructor lets subclasses define more types while
   * others use the constants.
   */
  protected FunToken(@NonNls String debugName) {
    super(debugName, null, false);
  }

  /**
   * Type for input the lexer cannot match. Its debug name is what toString shows.
   */
  public static final FunToken BAD = new FunToken("BAD_CHARACTER");

  /**
   * These aliases hold the existing platform and SQL instances. Comparisons by identity against
   * FunToken.WHITE_SPACE and the comment constants therefore match tokens produced elsewhere.
   */
  public static final IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
  public static final IElementType DOCUMENTATION = SqlTokens.SQL_DOCUMENTATION;
  public static final IElementType COMMENT = SqlTokens.SQL_BLOCK_COMMENT;

  public static final FunToken LEFT_PAREN = new FunToken("LEFT_PARENT");
  public static final FunToken COLON = new FunToken("COLON");
  public static final FunToken ELLIPSIS = new FunToken("ELLIPSIS");
  public static final FunToken NON_GREEDY_ELLIPSIS = new FunToken("NON_GREEDY_ELLIPSIS");
  public static final FunToken STAR = new FunToken("STAR");
  public static final FunToken RIGHT_PAREN = new FunToken("RIGHT_PARENT");
  public static final FunToken IDENT = new FunToken("IDENT");
  public static final FunToken SYNTAX = new FunToken("SYNTAX");
  public static final FunToken COMMA = new FunToken("COMMA");
  public static final FunToken BAR = new FunToken("BAR");
  public static final FunToken SLASH = new FunToken("SLASH");
  public static final FunToken LEFT_BRACKET = new FunToken("LEFT_BRACKET");
  public static final FunToken RIGHT_BRACKET = new FunToken("RIGHT_BRACKET");
  public static final FunToken LEFT_BRACE = new FunToken("LEFT_BRACE");
  public static final FunToken RIGHT_BRACE = new FunToken("RIGHT_BRACE");

  /**
   * Marker tokens that open a definition, a documentation section and a block.
   */
  public static final FunToken DEF_START = new FunToken("DEF_START");
  public static final FunToken DOC_START = new FunToken("DOC_START");
  public static final FunToken BLOCK_START = new FunToken("BLOCK_START");
}
