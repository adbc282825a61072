package com.intellij.sql.dialects.oracle;

import com.intellij.database.DatabaseBundle;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlParser;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The parser of Oracle: the driver's roots, identifiers, literals and statement blocks (see {@link SqlParser}) over the
 * rules of {@link OraGeneratedParser} and the rule classes it calls.
 */
public class OraParser extends SqlParser {
  static {
    // The keywords are registered as keyword types before the grammar's type holder names them by their text.
    SqlTokenRegistry.initTypeMap(OraTokens.class, null);
  }

  public OraParser() {
    super(OraDialect.INSTANCE);
  }

  /**
   * The fragments OraGeneratedParser can reparse alone: a block, the JSON and XML clauses, an ORDER BY tail, a table's
   * element list, an extended type.
   */
  @Override
  protected boolean parseExtraRoots(IElementType root, PsiBuilder builder, int level) {
    if (root != OraTypes.ORA_BLOCK_STATEMENT && root != OraTypes.ORA_JSON_COLUMNS_CLAUSE &&
        root != OraTypes.ORA_JSON_EXISTS_ON_ERROR_CLAUSE && root != OraTypes.ORA_JSON_PASSING_CLAUSE &&
        root != OraTypes.ORA_ORDER_BY_TAIL && root != OraTypes.ORA_TABLE_ELEMENT_LIST &&
        root != OraTypes.ORA_TYPE_ELEMENT_EXT && root != OraTypes.ORA_XML_COLUMNS_CLAUSE &&
        root != OraTypes.ORA_XML_NAMESPACES_CLAUSE) {
      return false;
    }
    return OraGeneratedParser.parse_root_(root, builder, level);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return OraGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return OraDmlParsing.any_query_expression(builder, level);
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    return OraGeneratedParser.statement(builder, level);
  }

  @Override
  protected boolean parseDataType(PsiBuilder builder, int level, boolean extended) {
    return extended ? OraPlParsing.type_element_ext(builder, level) : OraDdlParsing.type_element(builder, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    boolean result = allowBoolean ? OraExpressionParsing.value_expression(builder, level)
                                  : OraExpressionParsing.concat_expression(builder, level);
    if (!result && !optional) builder.error(DatabaseBundle.message("parsing.error.expression.expected"));
    return result;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder builder, int level) {
    return OraExpressionParsing.value_expression(builder, level);
  }

  @Override
  public boolean parseForeignKeyRefList(PsiBuilder builder, int level) {
    return OraGeneratedParser.column_list_as_ref_list(builder, level);
  }
}
