/*
 * Wraps one SQL name-resolution outcome: the resolved PSI element plus the database symbol it
 * stands for, the qualifier it was reached through, an optional immediate target and qualifier,
 * and a hidden flag. Instances are immutable, so hide() returns a flagged copy rather than
 * changing the result. The static helpers build result arrays; createSqlResults keeps every input
 * but orders them so results backed by real data come before fake ones. Fake results are those
 * found by isFake from a fake file definition, a virtual symbol, or a model stored in the minicat
 * text storage.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataSourceSnapshotManager;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.symbols.virtual.DasVirtualSymbol;
import com.intellij.util.ObjectUtils;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlResolveResultImpl extends PsiElementResolveResult implements SqlResolveResult {
  /**
   * Qualifier the target was resolved through; it is part of equality, so the same symbol reached
   * via different qualifiers gives distinct results.
   */
  private final PsiElement myQualifier;
  private final PsiElement myImmediateTarget;
  private final PsiElement myImmediateQualifier;
  private final boolean myIsHidden;
  private final DasSymbol mySymbol;

  /**
   * Convenience form that always creates a visible result.
   */
  public SqlResolveResultImpl(@Nullable PsiElement qualifier,
                              @Nullable PsiElement immediateTarget,
                              @Nullable PsiElement immediateQualifier,
                              final @NotNull PsiElement element,
                              DasSymbol symbol) {
    this(qualifier, immediateTarget, immediateQualifier, element, symbol, false);
  }

  /**
   * Stores every argument as given, with no copying or validation beyond what the superclass does
   * with the element.
   */
  public SqlResolveResultImpl(@Nullable PsiElement qualifier,
                              @Nullable PsiElement immediateTarget,
                              @Nullable PsiElement immediateQualifier,
                              final @NotNull PsiElement element,
                              final @NotNull DasSymbol symbol,
                              boolean isHidden) {
    super(element);
    myQualifier = qualifier;
    myImmediateTarget = immediateTarget;
    myImmediateQualifier = immediateQualifier;
    myIsHidden = isHidden;
    mySymbol = symbol;
  }

  @Override
  public boolean isHidden() {
    return myIsHidden;
  }

  @Override
  public @Nullable PsiElement getQualifier() {
    return myQualifier;
  }

  @Override
  public @Nullable PsiElement getImmediateTarget() {
    return myImmediateTarget;
  }

  @Override
  public @Nullable PsiElement getImmediateQualifier() {
    return myImmediateQualifier;
  }

  @Override
  public @NotNull DasSymbol getTargetSymbol() {
    return mySymbol;
  }

  @Override
  public @NotNull SqlResolveResult hide() {
    // Returns this instance when already hidden; otherwise it copies every field with the flag
    // set.
    return myIsHidden
           ? this
           : new SqlResolveResultImpl(myQualifier, myImmediateTarget, myImmediateQualifier, getElement(), mySymbol, true);
  }

  /**
   * Equality needs the same class, the superclass equality on the element, the same symbol and the
   * same qualifier. The immediate target, immediate qualifier and hidden flag are ignored, so a
   * result and its hidden copy compare equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    SqlResolveResultImpl result = (SqlResolveResultImpl)o;

    return Comparing.equal(mySymbol, result.mySymbol) && Comparing.equal(myQualifier, result.myQualifier);
  }

  @Override
  public int hashCode() {
    // Mixes in the same fields that equals compares, keeping equal results on equal hash codes.
    int result = super.hashCode();
    result = 31 * result + Comparing.hashcode(mySymbol);
    result = 31 * result + Comparing.hashcode(myQualifier);
    return result;
  }

  /**
   * Wraps a single result with no immediate qualifier in a one-element array.
   */
  public static SqlResolveResult[] createSingleSqlResults(@Nullable PsiElement qualifier,
                                                          @Nullable PsiElement immediateTarget,
                                                          @NotNull PsiElement element,
                                                          @NotNull DasSymbol symbol) {
    return new SqlResolveResult[]{new SqlResolveResultImpl(qualifier, immediateTarget, null, element, symbol)};
  }

  /**
   * Three checks in order: a fake file definition element, then a virtual symbol, then the text
   * storage of the model owning the symbol's object. The last check yields false when the object
   * is not a BasicElement or has no model. The cast to BasicModModel requires any model reached
   * here to be of that type.
   */
  private static boolean isFake(SqlResolveResult result) {
    DasSymbol symbol = result.getTargetSymbol();
    if (result.getElement() instanceof SqlFileImpl.FakeDefinition || symbol instanceof DasVirtualSymbol) return true;
    BasicElement element = ObjectUtils.tryCast(symbol.getDasObject(), BasicElement.class);
    BasicModel model = element == null ? null : element.getModel();
    ModelTextStorage storage = model == null ? null : ((BasicModModel)model).getTextStorage();
    boolean isFake = (storage == DataSourceSnapshotManager.MINICAT_STORAGE);
    return isFake;
  }

  /**
   * Two passes fill one array of the input's size, real results first and fake ones second, each
   * pass keeping input order. Each item lands in exactly one pass, so every slot is filled. For
   * example, [A fake, B real, C fake] becomes [B, A, C].
   */
  public static SqlResolveResult[] createSqlResults(@NotNull Collection<SqlResolveResult> qualified) {
    SqlResolveResult[] res = new SqlResolveResult[qualified.size()];
    int i = 0;
    for (SqlResolveResult item : qualified) {
      boolean isFake = isFake(item);
      if (!isFake) {
        res[i++] = item;
      }
    }
    for (SqlResolveResult item : qualified) {
      boolean isFake = isFake(item);
      if (isFake) {
        res[i++] = item;
      }
    }
    return res;
  }
}
