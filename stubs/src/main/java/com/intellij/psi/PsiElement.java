// Stand-in for the platform's PsiElement: a node of a file's syntax tree.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.UserDataHolder;

public interface PsiElement extends UserDataHolder, Iconable {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  Project getProject();

  PsiFile getContainingFile();

  PsiElement getParent();

  PsiElement[] getChildren();

  PsiElement getFirstChild();

  default PsiElement getLastChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[children.length - 1];
  }

  /** Where the element may be used: anywhere in the project unless it says otherwise. */
  default com.intellij.psi.search.SearchScope getUseScope() {
    return com.intellij.psi.search.GlobalSearchScope.allScope(getProject());
  }

  /** The element's icon: none unless it says otherwise. */
  @Override
  default javax.swing.Icon getIcon(int flags) { return null; }

  /** The element this one stands in: its parent, as no element here is injected or made for another. */
  default PsiElement getContext() { return getParent(); }
  /** Where navigation to the element goes: the element itself unless it says otherwise. */
  default PsiElement getNavigationElement() { return this; }

  PsiElement getPrevSibling();

  PsiElement getNextSibling();

  String getText();

  TextRange getTextRange();

  default int getTextOffset() { return getTextRange().getStartOffset(); }

  default int getTextLength() { return getTextRange().getLength(); }

  default int getStartOffsetInParent() {
    PsiElement parent = getParent();
    return parent == null ? 0 : getTextRange().getStartOffset() - parent.getTextRange().getStartOffset();
  }

  ASTNode getNode();

  default void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }

  /** The language of the element; null when the file type has none known here. */
  default com.intellij.lang.Language getLanguage() {
    PsiFile file = getContainingFile();
    return file != null && file != this ? file.getLanguage() : null;
  }

  default boolean isValid() { return true; }

  default PsiManager getManager() { return PsiManager.getInstance(getProject()); }

  /** The first of the element's references; null when it has none. */
  default PsiReference getReference() {
    PsiReference[] references = getReferences();
    return references.length == 0 ? null : references[0];
  }

  default boolean textContains(char c) { return getText().indexOf(c) >= 0; }

  default boolean textMatches(CharSequence text) { return getText().contentEquals(text); }

  /** The user data that copies of the element keep; here the element's own user data. */
  default <T> T getCopyableUserData(com.intellij.openapi.util.Key<T> key) {
    return getUserData(key);
  }

  default <T> void putCopyableUserData(com.intellij.openapi.util.Key<T> key, T value) {
    putUserData(key, value);
  }

  /** Tree edits: the stand-in's trees are built whole from their file's text, so an edit goes through the document. */
  default PsiElement addBefore(PsiElement element, PsiElement anchor) { throw treeEdit(); }

  default PsiElement addAfter(PsiElement element, PsiElement anchor) { throw treeEdit(); }

  default PsiElement add(PsiElement element) { throw treeEdit(); }

  default PsiElement replace(PsiElement newElement) { throw treeEdit(); }

  default void delete() { throw treeEdit(); }

  default void deleteChildRange(PsiElement first, PsiElement last) { throw treeEdit(); }

  private static UnsupportedOperationException treeEdit() {
    return new UnsupportedOperationException("The stand-in PSI tree is built from its file's text; edit the document instead");
  }

  /** The references the element holds; none unless it says so. */
  default PsiReference[] getReferences() { return new PsiReference[0]; }

  /** The symbol references the element's own text holds; none by default. */
  default java.util.Collection<? extends com.intellij.model.psi.PsiSymbolReference> getOwnReferences() { return java.util.List.of(); }

  /** Elements here are parsed from files on disk. */
  default boolean isPhysical() { return true; }

  /** The deepest element under this one whose text holds the offset (relative to this element's file); null if none. */
  default PsiElement findElementAt(int offset) {
    for (PsiElement child : getChildren()) {
      TextRange range = child.getTextRange();
      if (range.getStartOffset() <= offset && offset < range.getEndOffset()) {
        PsiElement deeper = child.findElementAt(offset);
        return deeper != null ? deeper : child;
      }
    }
    return null;
  }

  /**
   * The reference at the offset (from this element's start): of the deepest element there, or of one of its parents
   * up to this one, whose range holds the offset; null if none.
   */
  default PsiReference findReferenceAt(int offset) {
    int base = getTextRange().getStartOffset();
    PsiElement deepest = findElementAt(base + offset);
    for (PsiElement e = deepest != null ? deepest : this; e != null; e = e == this ? null : e.getParent()) {
      int start = e.getTextRange().getStartOffset() - base;
      for (PsiReference r : e.getReferences()) {
        TextRange range = r.getRangeInElement();
        if (start + range.getStartOffset() <= offset && offset <= start + range.getEndOffset()) return r;
      }
    }
    return null;
  }

  default void acceptChildren(PsiElementVisitor visitor) {
    for (PsiElement child : getChildren()) child.accept(visitor);
  }

  /** Whether the element stands for the same thing as the other; by default only the same element does. */
  default boolean isEquivalentTo(PsiElement another) { return this == another; }
}
