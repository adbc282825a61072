/*
 * Static helpers that fetch SQL code-style settings for a file, element or symbol and read naming
 * case from them, plus two checks on where an element sits in the tree. The case getters fall back
 * to Case.MIXED when no file is given. The element and symbol overloads of settings never return
 * null: without a containing file or PSI source they ask for settings by project and dialect
 * instead.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasArgument;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.Case;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.symbols.DasSymbolUtil;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlPsiMiscUtil {
  @NotNull
  public static DdlBuilder addReturnTypeText(@NotNull DdlBuilder builder, @Nullable DasArgument returnArgument) {
    // A null return argument leaves the builder unchanged, so no return type is appended.
    DdlBuilder result = returnArgument == null ? builder : builder.type(returnArgument);
    return result;
  }


  public static boolean isDropTarget(@Nullable PsiElement target) {
    SqlDropStatement dropStatement = PsiTreeUtil.getParentOfType(target, SqlDropStatement.class);
    // With strict set to false the target expression itself counts, so a target that is the
    // dropped name, or lies inside it, yields true; an element elsewhere in the same DROP
    // statement yields false.
    return dropStatement != null && PsiTreeUtil.isContextAncestor(dropStatement.getTargetExpression(), target, false);
  }

  @NotNull
  public static Case getAliasCase(@Nullable PsiFile file) {
    SqlCodeStyleSettings settings = settings(file);

    // Without a file there are no settings to read, so mixed case is the default.
    Case cse = settings != null ? settings.getAliasCase() : Case.MIXED;

    return cse;
  }


  /**
   * The contract lets null checks at call sites see that a non-null file always gives non-null
   * settings.
   */
  @Contract("null -> null; !null -> !null")
  @Nullable
  public static SqlCodeStyleSettings settings(@Nullable PsiFile file) {
    return file == null ? null : SqlCodeStyles.getSqlSettings(file);
  }

  @NotNull
  public static SqlCodeStyleSettings settings(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    // An element not yet placed in a file still gets settings, looked up from its project and its
    // dialect.
    return file == null ? SqlCodeStyles.getSqlSettings(element.getProject(), SqlImplUtil.getSqlDialectSafe(element)) : SqlCodeStyles.getSqlSettings(file);
  }

  @NotNull
  public static SqlCodeStyleSettings settings(@NotNull DasSymbol symbol, @NotNull Project project) {
    // A symbol that is itself a PSI element is used directly; otherwise its single PSI source is
    // used, and only when that is null are settings taken from the project and the symbol's
    // dialect.
    PsiElement psiElement = symbol instanceof PsiElement ? (PsiElement)symbol : DasSymbolUtil.getSinglePsiSource(symbol);
    SqlCodeStyleSettings settings = psiElement != null ? settings(psiElement) : SqlCodeStyles.getSqlSettings(project, DasSymbolUtil.getSqlDialect(symbol));
    return settings;
  }

  @NotNull
  public static Case getIdentifierCase(@Nullable PsiFile file) {
    SqlCodeStyleSettings settings = settings(file);

    Case cse = settings != null ? settings.getIdentifierCase() : Case.MIXED;

    return cse;
  }

  @NotNull
  public static Case getQuotedIdentifierCase(@Nullable PsiFile file) {
    SqlCodeStyleSettings settings = settings(file);

    Case cse = settings != null ? settings.getQuotedIdentifierCase() : Case.MIXED;

    return cse;
  }

  public static boolean isJoinUsingColumn(@Nullable PsiElement target) {
    SqlReferenceList parent = PsiTreeUtil.getParentOfType(target, SqlReferenceList.class);
    // The reference list must sit directly in a USING clause that sits directly in a join, as with
    // column a in JOIN t USING (a, b).
    return parent != null && parent.getParent() instanceof SqlUsingClause && parent.getParent().getParent() instanceof SqlJoinExpression;
  }
}
