/*
 * Wraps a model object so it can act both as a symbol and as a PSI element of a project. The name,
 * kind, quoting and DBMS are read from the wrapped object on each call. The project only answers
 * the PSI side and decides validity. The wrapper reports no declarations, no context element and
 * no parent, and equality goes by the wrapped object alone.
 */
package com.intellij.sql.symbols;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A model object that is no PSI element, as a symbol and a PSI element of the project: its name, kind and quoting are
 * the object's; no SQL text declares it.
 */
public final class DasPsiWrappingSymbol extends FakePsiElement implements DasSymbol {
  private final DasObject myObject;
  private final Project myProject;

  public DasPsiWrappingSymbol(@NotNull DasObject object, @NotNull Project project) {
    myObject = object;
    myProject = project;
  }

  @Override
  public @NotNull String getName() {
    return myObject.getName();
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return myObject.getKind();
  }

  @Override
  public boolean isQuoted() {
    return myObject.isQuoted();
  }

  @Override
  public @NotNull Dbms getDbms() {
    // The DBMS is taken from the model object, because there is no PSI context whose SQL dialect
    // could give it.
    return SqlImplUtil.getDbms(myObject);
  }

  @Override
  public @NotNull DasObject getDasObject() {
    return myObject;
  }

  @Override
  public @NotNull JBIterable<? extends PsiElement> getPsiDeclarations() {
    return JBIterable.empty();
  }

  @Override
  public @Nullable PsiElement getContextElement() {
    return null;
  }

  @Override
  public boolean isValid() {
    // Only the project's disposal is checked; the wrapped object itself is not consulted.
    return !myProject.isDisposed();
  }

  @Override
  public PsiElement getParent() {
    // No parent, since the wrapper sits in no PSI tree.
    return null;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public boolean equals(Object o) {
    // The project is ignored here, so two wrappers of the same object made for different projects
    // are equal; hashCode below uses only the object to match.
    return o instanceof DasPsiWrappingSymbol && myObject.equals(((DasPsiWrappingSymbol)o).myObject);
  }

  @Override
  public int hashCode() {
    return myObject.hashCode();
  }
}
