/*
 * Base for SQL dialects that answer keyword and builtin-function queries through a TokensHelper,
 * built once per dialect by the subclass's createTokensHelper on first use. Subclasses can call
 * the protected createTokensHelper(Class) overload, which pairs a token holder class with this
 * dialect's loaded function definitions. processAliases offers a reference the AS aliases of its
 * nearest enclosing query expression, with the alias list cached on that query.
 */
package com.intellij.sql.dialects.base;

import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class SqlLanguageDialectBase extends SqlLanguageDialectEx {
  /**
   * The value is lazy, so createTokensHelper is not invoked from the constructor but on the first
   * getTokensHelper call, after the subclass is fully constructed.
   */
  private final NotNullLazyValue<TokensHelper> myTokensHelper = NotNullLazyValue.lazy(this::createTokensHelper);

  protected SqlLanguageDialectBase(@NotNull String id) {
    super(id);
  }

  protected SqlLanguageDialectBase(@NotNull SqlLanguageDialect base, @NotNull String id) {
    super(base, id);
  }

  @Override
  public boolean isSyntheticKeyword(IElementType tokenType) {
    return getTokensHelper().isSyntheticKeyword(tokenType);
  }

  protected abstract @NotNull TokensHelper createTokensHelper();

  protected final @NotNull TokensHelper createTokensHelper(@NotNull Class<?> tokensHolder) {
    return new TokensHelper(tokensHolder, SqlFunctionsUtil.loadFunctionDefinition(this));
  }

  public final @NotNull TokensHelper getTokensHelper() {
    return myTokensHelper.get();
  }

  @Override
  public final @NotNull Set<String> getKeywords() {
    return getTokensHelper().getKeywords();
  }

  @Override
  public final @NotNull Set<String> getReservedKeywords() {
    return getTokensHelper().getReservedKeywords();
  }

  @Override
  public final @NotNull SqlLanguageDialectEx.BuiltinFunctions getSupportedFunctions() {
    return getTokensHelper().getFunctionMap();
  }

  @Override
  public final boolean isReservedKeyword(IElementType tokenType) {
    return getTokensHelper().isReservedKeyword(tokenType);
  }

  @Override
  public final boolean isReservedKeywordPL(IElementType tokenType) {
    return getTokensHelper().isReservedPlKeyword(tokenType);
  }

  /**
   * Returns false as soon as the processor stops on an alias, and true when it never stops or when
   * no enclosing query exists.
   */
  protected static boolean processAliases(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @NotNull PsiReference ref) {
    PsiElement place = ref.getElement();
    SqlQueryExpression root = PsiTreeUtil.getContextOfType(place, SqlQueryExpression.class);
    if (root == null) return true;

    for (SqlAsExpression alias : getAliases(root)) {
      // An alias whose subtree contains the reference is skipped, so an alias expression cannot
      // resolve a name to itself.
      if (PsiTreeUtil.isContextAncestor(alias, place, false) || processor.execute(alias, state)) continue;
      return false;
    }

    return true;
  }

  private static List<SqlAsExpression> getAliases(SqlQueryExpression root) {
    // The list is cached on root with root as its dependency and is recomputed only when that
    // cache is invalidated.
    return CachedValuesManager.getCachedValue(root, () -> {
      return CachedValueProvider.Result.create(calcAliases(root), root);
    });
  }

  // aliases of the root query only; nested query expressions are not descended into
  private static @NotNull List<SqlAsExpression> calcAliases(SqlQueryExpression root) {
    // A nested query expression is still visited and filtered, but its children are not expanded.
    return SqlImplUtil.sqlTraverser(root)
      .expand((element) -> element == root || !(element instanceof SqlQueryExpression))
      .filter(SqlAsExpression.class)
      .toList();
  }
}
