/*
 * Holds the template token types as shared constants, so a token is recognised by identity with
 * these instances; the private constructor keeps the class from being instantiated.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.psi.tree.IElementType;

/**
 * Token types of the JDBC URL template language read by {@link JdbcTemplateLexer}.
 */
public final class TemplateToken {
  /**
   * Any literal character, an escaped one included, whose token text then keeps its backslash.
   */
  public static final IElementType CHAR = new IElementType("CHAR");
  public static final IElementType NEGATION = new IElementType("NEGATION");
  public static final IElementType OPTIONALITY = new IElementType("OPTIONALITY");
  public static final IElementType GROUP_BEGIN = new IElementType("GROUP_BEGIN");
  public static final IElementType GROUP_END = new IElementType("GROUP_END");
  public static final IElementType OPT_GROUP_BEGIN = new IElementType("OPT_GROUP_BEGIN");
  public static final IElementType OPT_GROUP_END = new IElementType("OPT_GROUP_END");
  public static final IElementType LIST_BEGIN = new IElementType("LIST_BEGIN");
  public static final IElementType LIST_END = new IElementType("LIST_END");
  /**
   * Given both for : inside a parameter and for , inside a < list.
   */
  public static final IElementType SEPARATOR = new IElementType("SEPARATOR");
  public static final IElementType PARAM_BEGIN = new IElementType("PARAM_BEGIN");
  public static final IElementType PARAM_END = new IElementType("PARAM_END");
  public static final IElementType IDENTIFIER = new IElementType("IDENTIFIER");

  private TemplateToken() {
  }
}
