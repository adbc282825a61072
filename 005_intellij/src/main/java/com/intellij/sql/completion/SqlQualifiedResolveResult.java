/*
 * A resolve result that refers to a database symbol through a pointer and records its qualifier as
 * a list of names. The qualification is null when there is no qualifier, and empty when the
 * qualifier is not a DasObject. Otherwise it holds the names produced from DasUtil.dasParents of
 * the qualifier. Equality and hashing combine the currently resolved symbol with that list, and
 * the remaining accessors return fixed values.
 */
package com.intellij.sql.completion;

import com.intellij.database.model.DasObject;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DasUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.symbols.DasSymbolPointer;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlQualifiedResolveResult implements SqlResolveResult {

  private final DasSymbolPointer mySymbolPointer;
  private final List<String> myQualification;

  public SqlQualifiedResolveResult(@Nullable PsiElement qualifier, @NotNull DasSymbol symbol) {
    mySymbolPointer = DasSymbolUtil.createPointer(symbol);

    DasObject object = ObjectUtils.tryCast(qualifier, DasObject.class);
    myQualification = qualifier == null ? null : object == null
                                                  ? Collections.<String>emptyList()
                                                  : DasUtil.dasParents(object).transform(DasUtil.TO_NAME).toList();
  }

  @Override
  public @Nullable DasSymbol getTargetSymbol() {
    // Each call resolves the pointer again, and the result can be null.
    return mySymbolPointer.getSymbol();
  }

  @Override
  public boolean isHidden() {
    return false;
  }

  @Override
  public @Nullable PsiElement getQualifier() {
    return null;
  }

  @Override
  public @Nullable PsiElement getImmediateTarget() {
    return null;
  }

  @Override
  public @Nullable PsiElement getImmediateQualifier() {
    return null;
  }

  @Override
  public @NotNull SqlResolveResult hide() {
    // Hiding returns the same instance, and isHidden stays false.
    return this;
  }

  @Override
  public @Nullable PsiElement getElement() {
    return null;
  }

  @Override
  public boolean isValidResult() {
    return true;
  }

  public @Nullable List<String> getQualification() {
    return myQualification;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SqlQualifiedResolveResult result = (SqlQualifiedResolveResult)o;

    // The comparison uses the symbols resolved now from both pointers, not the pointers
    // themselves, followed by the qualification lists.
    if (!Objects.equals(getTargetSymbol(), result.getTargetSymbol())) return false;
    if (!Objects.equals(myQualification, result.myQualification)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = 0;
    DasSymbol symbol = getTargetSymbol();
    // This mirrors equals; a null symbol or a null qualification contributes 0, so a result with
    // both null hashes to 0.
    result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
    result = 31 * result + (myQualification != null ? myQualification.hashCode() : 0);
    return result;
  }
}
