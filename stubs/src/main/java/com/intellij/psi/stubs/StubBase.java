// Stand-in for the platform's StubBase: a stub tree node that knows its type, parent and children, and makes its PSI
// through its type once.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayFactory;

import java.util.ArrayList;
import java.util.List;

public class StubBase<T extends PsiElement> implements StubElement<T> {
  private final StubElement<?> myParent;
  private final IStubElementType<?, ?> myType;
  private final List<StubElement<?>> myChildren = new ArrayList<>();
  private T myPsi;

  /** A child of the parent stub (appended to its children), or a root when the parent is null. */
  @SuppressWarnings("unchecked")
  protected StubBase(StubElement<?> parent, IStubElementType<?, ?> elementType) {
    myParent = parent;
    myType = elementType;
    if (parent != null) parent.getChildrenStubs().add(this);
  }

  @Override
  public IStubElementType<?, ?> getStubType() {
    return myType;
  }

  @Override
  public StubElement<?> getParentStub() {
    return myParent;
  }

  @Override
  public List<StubElement<?>> getChildrenStubs() {
    return myChildren;
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public T getPsi() {
    if (myPsi == null) myPsi = (T)((IStubElementType)myType).createPsi(this);
    return myPsi;
  }

  @Override
  public <E extends PsiElement> E getParentStubOfType(Class<E> parentClass) {
    for (StubElement<?> s = myParent; s != null; s = s.getParentStub()) {
      PsiElement psi = s.getPsi();
      if (parentClass.isInstance(psi)) return parentClass.cast(psi);
    }
    return null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <E extends PsiElement> E[] getChildrenByType(IElementType elementType, ArrayFactory<? extends E> f) {
    List<E> result = new ArrayList<>();
    for (StubElement<?> child : myChildren) {
      if (child.getStubType() == elementType) result.add((E)child.getPsi());
    }
    return result.toArray(f.create(result.size()));
  }
}
