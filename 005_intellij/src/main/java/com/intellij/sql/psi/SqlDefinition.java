package com.intellij.sql.psi;

import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element that defines a named database object (a table, a column, a routine, a variable, an alias).
 */
public interface SqlDefinition extends SqlElement, PsiNameIdentifierOwner {
  @NotNull Dbms getDbms();
  @Nullable SqlNameElement getNameElement();
  @NotNull ObjectKind getKind();
  boolean isNameQuoted();
}
