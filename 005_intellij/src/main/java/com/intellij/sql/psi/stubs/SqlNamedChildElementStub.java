package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a named element that belongs to another object (a column of a table, a trigger on a table): its name
 * and its parent's name, as written.
 */
public class SqlNamedChildElementStub<T extends PsiElement> extends SqlNamedElementStub<T> {
  private final StringRef myParentName;

  public SqlNamedChildElementStub(StubElement<?> parent,
                                  @NotNull IStubElementType<?, ?> elementType,
                                  @Nullable StringRef name,
                                  @Nullable StringRef parentName) {
    super(parent, elementType, name);
    myParentName = parentName;
  }

  public @Nullable String getParentName() {
    return StringRef.toString(myParentName);
  }

  /** The parent's name as a reference of the type; null when no parent is named. */
  public @Nullable SqlReferenceExpression getParentReference(@NotNull SqlReferenceElementType type) {
    return createReference(type, getParentName());
  }
}
