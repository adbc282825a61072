// Stand-in for the platform's StubBasedPsiElementBase: PSI that stands on a stub or on its syntax tree. The stand-in
// host always parses files, so the elements it builds stand on their trees and have no stub.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayFactory;

import java.util.ArrayList;
import java.util.List;

public class StubBasedPsiElementBase<T extends StubElement> extends PsiElementBase implements StubBasedPsiElement<T> {
  private final T stub;

  public StubBasedPsiElementBase(T stub, IStubElementType<?, ?> nodeType) {
    super(nodeType);
    this.stub = stub;
  }

  public StubBasedPsiElementBase(ASTNode node) {
    super(node.getElementType());
    this.stub = null;
  }

  @Override public T getStub() { return stub; }

  public T getGreenStub() { return stub; }

  /** The first child of the class; null if none. */
  protected <C> C findChildByClass(Class<C> aClass) {
    for (Object c : getChildren()) if (aClass.isInstance(c)) return aClass.cast(c);
    return null;
  }

  @Override public IStubElementType getElementType() {
    IElementType type = super.getElementType();
    if (!(type instanceof IStubElementType<?, ?> stubType)) throw new IllegalStateException("Not a stub type: " + type);
    return stubType;
  }

  /** The children of the class, in order. */
  @SuppressWarnings("unchecked")
  protected <C> C[] findChildrenByClass(Class<C> aClass) {
    java.util.List<C> result = new java.util.ArrayList<>();
    for (Object c : getChildren()) if (aClass.isInstance(c)) result.add(aClass.cast(c));
    return result.toArray((C[])java.lang.reflect.Array.newInstance(aClass, result.size()));
  }

  /** The nearest parent (by stub, else in the tree) of the class; null when there is none. */
  public <E extends PsiElement> E getStubOrPsiParentOfType(Class<E> parentClass) {
    for (PsiElement e = getParentByStub(); e != null; e = e instanceof StubBasedPsiElementBase<?> b ? b.getParentByStub() : e.getParent()) {
      if (parentClass.isInstance(e)) return parentClass.cast(e);
    }
    return null;
  }

  /** The parent: the PSI of the parent stub when standing on a stub, the tree parent else. */
  public PsiElement getParentByStub() {
    if (stub != null) {
      StubElement<?> parent = stub.getParentStub();
      return parent == null ? null : parent.getPsi();
    }
    return getParent();
  }

  /** The first child of the type, from the stub when there is one, else from the tree. */
  @SuppressWarnings("unchecked")
  public <S extends StubElement<?>, Psi extends PsiElement> Psi getStubOrPsiChild(IStubElementType<S, ? extends Psi> elementType) {
    if (stub != null) {
      for (Object child : stub.getChildrenStubs()) {
        StubElement<?> s = (StubElement<?>)child;
        if (s.getStubType() == elementType) return (Psi)s.getPsi();
      }
      return null;
    }
    for (PsiElement child : getChildren()) {
      if (child.getNode() != null && child.getNode().getElementType() == elementType) return (Psi)child;
    }
    return null;
  }

  public <S extends StubElement<?>, Psi extends PsiElement> Psi[] getStubOrPsiChildren(IStubElementType<S, ? extends Psi> elementType,
                                                                                        ArrayFactory<? extends Psi> f) {
    return getStubOrPsiChildren(TokenSet.create(elementType), f);
  }

  @SuppressWarnings("unchecked")
  public <Psi extends PsiElement> Psi[] getStubOrPsiChildren(TokenSet filter, ArrayFactory<? extends Psi> f) {
    List<Psi> result = new ArrayList<>();
    if (stub != null) {
      for (Object child : stub.getChildrenStubs()) {
        StubElement<?> s = (StubElement<?>)child;
        if (filter.contains(s.getStubType())) result.add((Psi)s.getPsi());
      }
    }
    else {
      for (PsiElement child : getChildren()) {
        if (child.getNode() != null && filter.contains(child.getNode().getElementType())) result.add((Psi)child);
      }
    }
    Psi[] array = f.create(result.size());
    return result.toArray(array);
  }

  /** Nothing caches over a subtree here; subclasses drop what they computed. */
  public void subtreeChanged() {}
}
