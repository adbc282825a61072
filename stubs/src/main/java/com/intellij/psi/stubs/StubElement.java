// Stand-in for the platform's StubElement: a node of a file's stub tree, the light copy of its PSI that indexes read.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayFactory;

import java.util.List;

public interface StubElement<T extends PsiElement> {
  IStubElementType<?, ?> getStubType();

  StubElement<?> getParentStub();

  List<StubElement<?>> getChildrenStubs();

  T getPsi();

  /** The PSI of the nearest enclosing stub whose PSI is of the class; null if none. */
  <E extends PsiElement> E getParentStubOfType(Class<E> parentClass);

  /** The PSI of the child stubs of the type. */
  <E extends PsiElement> E[] getChildrenByType(IElementType elementType, ArrayFactory<? extends E> f);
}
