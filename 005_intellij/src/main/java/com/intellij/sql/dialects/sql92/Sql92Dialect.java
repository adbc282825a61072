/*
 * Singleton dialect for generic standard SQL: it names no specific DBMS, shows as SQL2016 and
 * answers capability questions (operators, charset specs, join forms, identifier length) with
 * fixed values. Operator checks use a token set held in a nested class, so the set is built only
 * when first needed.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.Dbms;
import com.intellij.database.util.Version;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.dialects.base.TokensHelper;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTokens;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Sql92Dialect extends SqlLanguageDialectBase {
  public static final Sql92Dialect INSTANCE = new Sql92Dialect();
  /**
   * A nested class is initialized only on first access, so the operator set is built on the first
   * isOperatorSupported call, not when INSTANCE is created.
   */
  public static final class LazyData {
    /**
     * Besides arithmetic, comparison and logical tokens, keywords such as IS, LIKE, IN, OVERLAPS,
     * AT and the date fields SECOND to YEAR count as operators.
     */
    static final Set<IElementType> ourSupportedOperators = Set.of(
      SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_NEQ,
      SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_CONCAT,

      SqlTokens.SQL_AND, SqlTokens.SQL_NOT, SqlTokens.SQL_OR,

      SqlTokens.SQL_IS, SqlTokens.SQL_LIKE, SqlTokens.SQL_COLLATE, SqlTokens.SQL_IN,

      SqlTokens.SQL_INTERVAL, SqlTokens.SQL_OVERLAPS,
      SqlTokens.SQL_MATCH, SqlTokens.SQL_AT,

      SqlTokens.SQL_SECOND, SqlTokens.SQL_MINUTE,
      SqlTokens.SQL_HOUR, SqlTokens.SQL_DAY, SqlTokens.SQL_MONTH, SqlTokens.SQL_YEAR);
  }

  /**
   * Private so INSTANCE stays the only dialect object; every file in this package refers to it.
   */
  private Sql92Dialect() {
    super("SQL92");
  }

  @NotNull
  @Override
  protected TokensHelper createTokensHelper() {
    return createTokensHelper(Sql92Tokens.class);
  }

  @NotNull
  @Override
  public Dbms getDbms() {
    return Dbms.UNKNOWN;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    // The display name differs from the "SQL92" passed to the base constructor.
    return "SQL2016";
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType t) {
    // The null check matters because contains(null) on a Set.of set throws NullPointerException.
    return t != null && LazyData.ourSupportedOperators.contains(t);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return Collections.emptySet();
  }

  @Override
  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, Version version) {
    // Fixed at 128 for every identifier and version.
    return 128;
  }

  @Override
  public boolean supportsSql92CharSetSpecFor(@NotNull IElementType t) {
    // Identity comparison works because element types are singletons; any other type returns
    // false.
    return t == SqlCompositeElementTypes.SQL_STRING_LITERAL ||
           t == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL ||
           t == SqlCompositeElementTypes.SQL_IDENTIFIER ||
           t == SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE;
  }

  @Override
  public boolean supportsJoinUsing() {
    return true;
  }

  @Override
  public boolean supportsNaturalJoin() {
    return true;
  }

  @Override
  public ProblemDescriptor checkIdentifierText(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    // Identifiers whose first child is the MODULE token are not checked. A null first child gives
    // a null type, so those fall through to the base check.
    if (PsiUtilCore.getElementType(o.getFirstChild()) == SqlTokens.SQL_MODULE) {
      return null;
    }
    else {
      return super.checkIdentifierText(o, manager, onTheFly);
    }
  }
}
