/*
 * Gives trigger statements synthetic correlation definitions that resolve like table aliases. Each
 * subclass builds a FakeTablesHandler holding FakeSynonym objects, and getHandler creates that
 * handler on first use and then reuses it. During resolution the handler passes the synonyms to a
 * scope processor. It skips synonyms that the statement's REFERENCING clause renames, unless
 * resolution starts inside that clause. A FakeSynonym takes its type from an explicit PsiTable
 * target, or else from the target expression of its parent trigger or RETURNING clause.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiTable;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.stubs.SqlTriggerStub;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlCreateTriggerStatementWithFakeTables extends SqlCreateTriggerStatementImpl {
  /**
   * The synonym is both the alias expression and its own name identifier, so getNameElement
   * returns this and the name range is empty, since no source text backs it.
   */
  public static class FakeSynonym extends SqlFileImpl.FakeDefinition implements SqlAsExpression, SqlIdentifier {
    private final TriggerCorrelationKind myCorrelationKind;
    private final PsiElement myTarget;

    public FakeSynonym(@NotNull PsiElement parent, @NotNull TriggerCorrelationKind correlationKind, @NotNull String name) {
      this(parent, null, correlationKind, name);
    }

    /**
     * target may be null; type computation and navigation then fall back to the parent's target
     * context expression.
     */
    public FakeSynonym(@NotNull PsiElement parent, @Nullable PsiElement target, @NotNull TriggerCorrelationKind correlationKind, @NotNull String name) {
      super(parent, name);
      myCorrelationKind = correlationKind;
      myTarget = target;
    }

    @Override
    public @NotNull Dbms getDbms() {
      return super.getDbms();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return SqlDbElementType.LOCAL_ALIAS;
    }

    public TriggerCorrelationKind getCorrelationKind() {
      return myCorrelationKind;
    }

    @Override
    public boolean isNameQuoted() {
      return true;
    }

    @Override
    public @NotNull SqlIdentifier getNameElement() {
      return this;
    }

    /**
     * Only two parent kinds yield an expression, and a target context provider is checked before a
     * RETURNING clause; any other parent gives null, which makes the type UNKNOWN.
     */
    public @Nullable SqlExpression getTargetContextExpression() {
      SqlTargetContextProvider trig = ObjectUtils.tryCast(getParent(), SqlTargetContextProvider.class);
      if (trig != null) {
        return trig.getTargetContextExpression();
      }

      SqlReturningClauseImpl returning = ObjectUtils.tryCast(getParent(), SqlReturningClauseImpl.class);
      if (returning != null) {
        return returning.getTargetExpression();
      }

      return null;
    }

    @Override
    public @NotNull DasType getDasType() {
      return SqlImplUtil.getCacheableDasType(this, () -> computeDasType());
    }

    /**
     * An explicit PsiTable target takes precedence over the parent expression.
     */
    private @NotNull DasType computeDasType() {
      if (myTarget instanceof PsiTable) {
        return SqlTableTypeBase.createType((PsiTable)myTarget, myTarget, this);
      }
      SqlExpression expression = getTargetContextExpression();
      if (expression == null) {
        return DasTypeSystemBase.UNKNOWN;
      }

      // A table type is re-aliased under this synonym's name with no column aliases, so its
      // columns are reached through the synonym name; any other type is returned unchanged.
      DasType type = expression.getDasType();
      return type instanceof SqlTableType?
             ((SqlTableType)type).alias(getName(), this, Collections.emptyList()) :
             type;
    }

    @Override
    public @Nullable SqlExpression getExpression() {
      // Falls back to the synonym itself when there is no target context expression, so this path
      // never yields null.
      return ObjectUtils.chooseNotNull(getTargetContextExpression(), this);
    }

    @Override
    public @NotNull List<SqlDefinition> getColumnAliasList() {
      return ContainerUtil.emptyList();
    }

    @Override
    public TextRange getNameRange() {
      return TextRange.EMPTY_RANGE;
    }

    @Override
    public @Nullable String getNamePrefix() {
      return null;
    }

    @Override
    public FakeSynonym setName(@NotNull String name) throws IncorrectOperationException {
      super.setName(name);
      return this;
    }

    @Override
    public short getPosition() {
      return 0;
    }

    @Override
    public @NotNull PsiElement getNavigationElement() {
      // Prefers the explicit target, then the target context expression; both inner fallbacks end
      // at this element, because getNameElement returns this.
      return ObjectUtils.chooseNotNull(myTarget, ObjectUtils.chooseNotNull(getTargetContextExpression(), ObjectUtils.chooseNotNull(getNameElement(), this)));
    }
  }

  /**
   * Holds the synonyms for one provider element; the constructor clones the varargs array, so
   * later changes to the caller's array are not seen here.
   */
  public static class FakeTablesHandler {
    private final PsiElement myProvider;
    private final FakeSynonym[] mySynonyms;

    public FakeTablesHandler(@NotNull PsiElement provider, @NotNull FakeSynonym... synonyms) {
      myProvider = provider;
      mySynonyms = synonyms.clone();
    }

    public @NotNull PsiElement getProvider() {
      return myProvider;
    }

    /**
     * Returns false as soon as the processor declines a synonym, which tells the caller to stop
     * processing.
     */
    public boolean processSimple(SqlScopeProcessor processor, ResolveState state) {
      for (FakeSynonym synonym : mySynonyms) {
        if (!processor.execute(synonym, state)) return false;
      }

      return true;
    }

    /**
     * When resolution starts inside the REFERENCING clause itself, every synonym stays visible
     * under its original name so that the clause can name them.
     */
    public boolean processAliased(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent) {
      if (PsiUtilCore.getElementType(lastParent) == SqlCompositeElementTypes.SQL_REFERENCING_CLAUSE) {
        return processSimple(processor, state);
      }
      boolean[] marks = new boolean[mySynonyms.length];
      // The search starts at the provider's first child, so only direct children are considered.
      // With no clause or no alias children, the result is the same as processSimple.
      PsiElement referencing = PsiTreeUtil.findSiblingForward(myProvider.getFirstChild(), SqlCompositeElementTypes.SQL_REFERENCING_CLAUSE, null);
      SqlAsExpression[] aliases = referencing == null ? null : PsiTreeUtil.getChildrenOfType(referencing, SqlAsExpression.class);
      if (aliases == null) return processSimple(processor, state);

      // synonyms renamed in the REFERENCING clause are hidden under their original names
      for (SqlAsExpression expr : aliases) {
        // Aliases whose expression is not a name element or has an empty name hide nothing.
        SqlNameElement aliased = ObjectUtils.tryCast(expr.getExpression(), SqlNameElement.class);
        String name = aliased == null ? null : aliased.getName();
        if (StringUtil.isNotEmpty(name)) {
          for (int i = 0; i < mySynonyms.length; i++) {
            // Matching ignores case. For example, a clause item "X AS y" marks a synonym named
            // "x", and one alias can mark several synonyms whose names differ only in case.
            if (mySynonyms[i].getName().equalsIgnoreCase(name)) {
              marks[i] = true;
            }
          }
        }
      }

      // Unmarked synonyms are offered in array order, and processing stops at the first refusal.
      for (int i = 0; i < mySynonyms.length; i++) {
        if (!marks[i]) {
          if (!processor.execute(mySynonyms[i], state)) {
            return false;
          }
        }
      }

      return true;
    }
  }

  /**
   * Null until getHandler first runs.
   */
  private FakeTablesHandler myHandler = null;

  protected SqlCreateTriggerStatementWithFakeTables(@NotNull ASTNode node) {
    super(node);
  }

  protected SqlCreateTriggerStatementWithFakeTables(SqlTriggerStub stub) {
    super(stub);
  }

  /**
   * Decides which synonyms the trigger exposes; getHandler calls it whenever no handler is cached
   * yet.
   */
  protected abstract @NotNull FakeTablesHandler createFakeTablesHandler();

  public final FakeTablesHandler getHandler() {
    return myHandler == null ? (myHandler = createFakeTablesHandler()) : myHandler;
  }
}
