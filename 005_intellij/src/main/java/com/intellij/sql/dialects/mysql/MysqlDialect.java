/*
 * Defines the single MySQL dialect instance: its token helper, its DBMS, one extra function-parser
 * hook, and table aliases also allowed inside DELETE and LOCK TABLE statements. Identifier checks
 * first look for leading dollar signs. The check takes the highest database version attached to
 * the SqlFile, decides whether the identifier's position matters, and maps version and dollars to
 * a highlight type. It then builds a problem with a quote quick fix. The base check runs only when
 * that path gives no problem.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Version;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.base.TokensHelper;
import com.intellij.sql.editor.QuoteIdentifierQuickFix;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDeleteStatement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlLockTableStatement;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlDialect extends MysqlDialectBase {
  /**
   * Single shared instance; the constructor is private.
   */
  public static final MysqlDialect INSTANCE = new MysqlDialect();

  private MysqlDialect() {
    super("MySQL");
  }

  @Override
  protected @NotNull TokensHelper createTokensHelper() {
    return createTokensHelper(MysqlTokens.class);
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.MYSQL;
  }

  @Override
  public @Nullable IElementType getFunctionParserExtension(@NotNull String name) {
    // Case-sensitive exact match. Any other name goes to the base dialect.
    return name.equals("MYSQL_JSON_COLUMNS_CLAUSE") ? MysqlTypes.MYSQL_JSON_COLUMNS_CLAUSE : super.getFunctionParserExtension(name);
  }

  @Override
  public boolean isTableAliasAllowedAt(@NotNull PsiElement element) {
    // Allowed where the base dialect allows it, or anywhere inside a DELETE or LOCK TABLE
    // statement.
    return super.isTableAliasAllowedAt(element) ||
           PsiTreeUtil.getContextOfType(element, SqlDeleteStatement.class, SqlLockTableStatement.class) != null;
  }

  @Override
  public @Nullable ProblemDescriptor checkIdentifierText(SqlIdentifier identifier,
                                                         InspectionManager manager,
                                                         boolean onTheFly) {
    ProblemDescriptor result = checkLeadingDollars(identifier, manager, onTheFly);
    return result != null ? result : super.checkIdentifierText(identifier, manager, onTheFly);
  }

  private @Nullable ProblemDescriptor checkLeadingDollars(@NotNull SqlIdentifier identifier,
                                                          InspectionManager manager,
                                                          boolean onTheFly) {
    if (!(identifier.getContainingFile() instanceof SqlFile)) return null;

    // Sorts the file's versions and keeps the highest. A null result means there is nothing to
    // check.
    Version maxVersion = SqlImplUtil.getDbVersions((SqlFile)identifier.getContainingFile()).sort(Version::compareTo).last();
    if (maxVersion == null) return null;
    // Below 8.0.32 no dollar problem is reported, and the position and text are not examined.
    if (maxVersion.less(8, 0, 32)) return null;
    if (!shouldLookForDollars(identifier)) return null;

    String text = identifier.getText();
    boolean startsWithDollar = !text.isEmpty() && text.charAt(0) == '$';
    // indexOf starts at index 1, so this looks for a second dollar after the first. For example,
    // "$a" gives start true and more false, "$a$" gives both true, and "a$" gives both false.
    boolean hasMoreDollars = startsWithDollar && text.indexOf('$', 1) > 0;

    ProblemHighlightType type = getHighlightType(maxVersion, hasMoreDollars, startsWithDollar);
    return makeProblemDescriptor(type, identifier, manager, onTheFly);
  }

  private static boolean shouldLookForDollars(@NotNull SqlIdentifier identifier) {
    PsiElement parent = identifier.getParent();
    if (PsiUtilCore.getElementType(parent) == SqlCompositeElementTypes.SQL_AS_EXPRESSION) {
      // An alias after AS is checked, as in "X as $a".
      return true; // allow "X as $a"
    }
    if (parent instanceof SqlReferenceExpression) {
      SqlReference ref = ((SqlReferenceExpression)parent).getReference();
      ObjectKind kind = ref.getReferenceElementType().getTargetKind();
      // Only references to schemas, tables, views, routines and columns are checked. Other
      // reference kinds and other parents are skipped.
      return kind == ObjectKind.SCHEMA ||
             kind == ObjectKind.TABLE ||
             kind == ObjectKind.VIEW ||
             kind == ObjectKind.ROUTINE ||
             kind == ObjectKind.COLUMN;
    }
    return false;
  }

  private static @Nullable ProblemHighlightType getHighlightType(@NotNull Version maxVersion,
                                                                boolean hasMoreDollars,
                                                                boolean startsWithDollar) {
    // From 8.1, a second dollar is an error and a single leading one is a weak warning. For
    // example, 8.1 with "$a$" gives ERROR, while 8.0.40 with "$a$" gives only WEAK_WARNING.
    if (maxVersion.isOrGreater(8, 1)) {
      return hasMoreDollars    ? ProblemHighlightType.ERROR :
             startsWithDollar ? ProblemHighlightType.WEAK_WARNING :
             null;
    }
    if (maxVersion.isOrGreater(8, 0, 32)) {
      return startsWithDollar ? ProblemHighlightType.WEAK_WARNING : null;
    }
    return null;
  }

  private @Nullable ProblemDescriptor makeProblemDescriptor(@Nullable ProblemHighlightType highlightType,
                                                            @NotNull SqlIdentifier identifier,
                                                            @NotNull InspectionManager manager,
                                                            boolean onTheFly) {
    // A null type means the identifier is acceptable, so checkIdentifierText falls through to the
    // base check.
    if (highlightType == null) return null;

    // The message includes the identifier's name. The quick fix quotes the identifier and is built
    // with this dialect.
    return manager.createProblemDescriptor(
      identifier,
      SqlBundle.message("identifier.begins.with.dollar.should.be.quoted", identifier.getName()),
      new QuoteIdentifierQuickFix(this),
      highlightType,
      onTheFly
    );
  }
}
