package com.intellij.sql.dialects.mysql.psi;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.mysql.MysqlTokens;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlStatementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * MySQL's SHOW statement, whose result's columns depend on what it shows.
 */
public class MysqlShowStatementImpl extends SqlStatementImpl {
  /** The scope words of SHOW [GLOBAL | SESSION] STATUS and VARIABLES, which say nothing of what is shown. */
  private static final TokenSet SCOPES = TokenSet.create(MysqlTokens.MYSQL_GLOBAL, MysqlTokens.MYSQL_SESSION);
  /** The first words that only qualify the next one: SHOW FULL COLUMNS, FUNCTION STATUS, OPEN TABLES, PROCEDURE STATUS. */
  private static final TokenSet QUALIFIERS = TokenSet.create(MysqlTokens.MYSQL_FULL, MysqlTokens.MYSQL_FUNCTION, MysqlTokens.MYSQL_OPEN,
                                                             MysqlTokens.MYSQL_PROCEDURE);

  public MysqlShowStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  /**
   * What is shown: the first keyword after SHOW (and its scope word), with the keyword after it when the first only
   * qualifies it (FULL COLUMNS); null when SHOW is followed by no keyword.
   */
  public @Nullable Pair<IElementType, IElementType> getShowType() {
    IElementType type = null;
    for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
      IElementType t = PsiUtilCore.getElementType(e);
      if (!(t instanceof SqlKeywordTokenType) || t == MysqlTokens.MYSQL_SHOW || SCOPES.contains(t)) continue;
      if (type != null) return Pair.create(type, t);
      if (!QUALIFIERS.contains(t)) return Pair.create(t, null);
      type = t;
    }
    return type == null ? null : Pair.create(type, null);
  }
}
