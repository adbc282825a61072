package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of an element named by the object it acts on (an ALTER statement, a column's details clause): the target's
 * name as written and, when it is not the one its element type expects, the name of the target's reference type.
 */
public class SqlTargetNamedElementStub<T extends PsiElement> extends SqlNamedElementStub<T> {
  private final StringRef myTarget;

  public SqlTargetNamedElementStub(StubElement<?> parent, @NotNull IStubElementType<?, ?> elementType, @Nullable StringRef name,
                                   @Nullable StringRef target) {
    super(parent, elementType, name);
    myTarget = target;
  }

  public @Nullable String getTarget() {
    return StringRef.toString(myTarget);
  }
}
