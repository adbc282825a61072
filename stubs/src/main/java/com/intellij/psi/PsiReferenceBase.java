// Stand-in for the platform's PsiReferenceBase: a reference from a range of an element's text.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private TextRange myRangeInElement;
  private final boolean mySoft;

  protected PsiReferenceBase(T element, TextRange rangeInElement, boolean soft) {
    myElement = element;
    myRangeInElement = rangeInElement;
    mySoft = soft;
  }

  /** A reference to a target that is known already. */
  public static <T extends PsiElement> PsiReferenceBase<T> createSelfReference(T element, PsiElement resolveTo) {
    return new Immediate<>(element, resolveTo);
  }

  @Override public T getElement() { return myElement; }

  @Override public TextRange getRangeInElement() { return myRangeInElement; }

  public void setRangeInElement(TextRange rangeInElement) { myRangeInElement = rangeInElement; }

  /** The referring text: the element's text in the range. */
  public String getValue() { return myRangeInElement.substring(myElement.getText()); }

  @Override public String getCanonicalText() { return getValue(); }

  @Override public boolean isSoft() { return mySoft; }

  @Override public boolean isReferenceTo(PsiElement element) { return element != null && element.equals(resolve()); }

  /** The host's PSI is read-only: a reference can't rename or rebind its text. */
  @Override public PsiElement handleElementRename(String newElementName) { throw new IncorrectOperationException("read-only PSI"); }

  @Override public PsiElement bindToElement(PsiElement element) { throw new IncorrectOperationException("read-only PSI"); }

  /** A reference to a given target, over the whole element until a range is set. */
  public static class Immediate<T extends PsiElement> extends PsiReferenceBase<T> {
    private final PsiElement myResolveTo;

    public Immediate(T element, PsiElement resolveTo) {
      super(element, new TextRange(0, element.getTextLength()), true);
      myResolveTo = resolveTo;
    }

    @Override public PsiElement resolve() { return myResolveTo; }
  }
}
