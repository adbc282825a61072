// Stand-in for the platform's PsiTreeUtil.
package com.intellij.psi.util;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class PsiTreeUtil {
  @SafeVarargs
  public static PsiElement skipSiblingsBackward(PsiElement element, Class<? extends PsiElement>... elementClasses) {
    if (element == null) return null;
    for (PsiElement e = element.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (!isInstance(e, elementClasses)) return e;
    }
    return null;
  }

  /** The nearest parent of the element (not the element itself) of the class; null when there is none. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement e = element == null ? null : element.getParent(); e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  private static boolean isInstance(PsiElement e, Class<? extends PsiElement>[] classes) {
    for (Class<? extends PsiElement> c : classes) if (c.isInstance(e)) return true;
    return false;
  }

  /** The first leaf under the element (the element itself when it has no children). */
  public static PsiElement getDeepestFirst(PsiElement element) {
    PsiElement result = element;
    while (result.getFirstChild() != null) result = result.getFirstChild();
    return result;
  }

  /** As {@link #getDeepestFirst}. */
  public static PsiElement firstChild(PsiElement element) { return getDeepestFirst(element); }

  /** The leaf before the element in the file, null at the start. */
  public static PsiElement prevLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getPrevSibling() == null) e = e.getParent();
    if (e == null) return null;
    e = e.getPrevSibling();
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  /** The leaf after the element in the file, null at the end. */
  public static PsiElement nextLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getNextSibling() == null) e = e.getParent();
    if (e == null) return null;
    return getDeepestFirst(e.getNextSibling());
  }

  /** The child of [ancestor] on the way down to [descendant] (the element itself when it is a child); null when [descendant] is not below [ancestor]. */
  public static PsiElement findPrevParent(PsiElement ancestor, PsiElement descendant) {
    for (PsiElement e = descendant; e != null; e = e.getParent()) {
      if (e.getParent() == ancestor) return e;
    }
    return null;
  }

  /** The nearest parent of the element of the class (the element itself too unless [strict]); null when there is none. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    for (PsiElement e = element == null ? null : strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** As above, but the search stops (giving null) at a parent of one of the [stopAt] classes. */
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict,
                                                         Class<? extends PsiElement>... stopAt) {
    for (PsiElement e = element == null ? null : strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
      for (Class<? extends PsiElement> stop : stopAt) if (stop.isInstance(e)) return null;
    }
    return null;
  }

  /** The first sibling after the element that is no white space; null when there is none. */
  public static PsiElement skipWhitespacesForward(PsiElement element) {
    return skipSiblingsForward(element, PsiWhiteSpace.class);
  }

  /** The first sibling after the element that is neither white space nor a comment; null when there is none. */
  public static PsiElement skipWhitespacesAndCommentsForward(PsiElement element) {
    return skipSiblingsForward(element, PsiWhiteSpace.class, PsiComment.class);
  }

  @SafeVarargs
  private static PsiElement skipSiblingsForward(PsiElement element, Class<? extends PsiElement>... elementClasses) {
    if (element == null) return null;
    for (PsiElement e = element.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (!isInstance(e, elementClasses)) return e;
    }
    return null;
  }

  /** The leaf before the element that shows text (no white space, not empty); null at the start. */
  public static PsiElement prevVisibleLeaf(PsiElement element) {
    PsiElement e = prevLeaf(element);
    while (e != null && (e instanceof PsiWhiteSpace || e.getTextLength() == 0)) e = prevLeaf(e);
    return e;
  }

  /**
   * The first of the element and its following siblings (its following siblings only, when strict) whose node is of
   * the type; the consumer, if any, is given each sibling passed over. Null when there is none.
   */
  public static PsiElement findSiblingForward(PsiElement element, IElementType elementType, Consumer<? super PsiElement> consumer) {
    return findSiblingForward(element, elementType, true, consumer);
  }

  public static PsiElement findSiblingForward(PsiElement element, IElementType elementType, boolean strict,
                                              Consumer<? super PsiElement> consumer) {
    for (PsiElement e = strict ? element.getNextSibling() : element; e != null; e = e.getNextSibling()) {
      if (e.getNode() != null && e.getNode().getElementType() == elementType) return e;
      if (consumer != null) consumer.accept(e);
    }
    return null;
  }

  /** The first child of the element of the class; null when there is none. */
  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  /** The first child of the element of any of the classes; null when there is none. */
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getChildOfAnyType(PsiElement element, Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(child)) return (T)child;
      }
    }
    return null;
  }

  /** Whether the ancestor stands among the element's contexts (or is the element itself, unless strict). */
  public static boolean isContextAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (PsiElement e = element == null ? null : strict ? element.getContext() : element; e != null; e = e.getContext()) {
      if (e == ancestor) return true;
    }
    return false;
  }

  /** The nearest context of the element (not the element itself) of the class; null when there is none. */
  public static <T extends PsiElement> T getContextOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement e = element == null ? null : element.getContext(); e != null; e = e.getContext()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** The nearest element that holds both; null when they are in different trees. */
  public static PsiElement findCommonParent(PsiElement a, PsiElement b) {
    java.util.Set<PsiElement> ancestors = new java.util.HashSet<>();
    for (PsiElement e = a; e != null; e = e.getParent()) ancestors.add(e);
    for (PsiElement e = b; e != null; e = e.getParent()) if (ancestors.contains(e)) return e;
    return null;
  }

  /** The children of the element of the class; null when there are none (or no element). */
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T[] getChildrenOfType(PsiElement element, Class<T> aClass) {
    List<T> children = getChildrenOfTypeAsList(element, aClass);
    return children.isEmpty() ? null : children.toArray((T[])java.lang.reflect.Array.newInstance(aClass, children.size()));
  }

  /** The children of the element of the class, in order; empty when there are none. */
  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  /** The first element under the element (depth first, the element itself not counted) of the class; null when none. */
  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
      T found = findChildOfType(child, aClass);
      if (found != null) return found;
    }
    return null;
  }

  /** As {@link #findChildOfType(PsiElement, Class)}; when not strict, the element itself counts first. */
  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass, boolean strict) {
    if (!strict && aClass.isInstance(element)) return aClass.cast(element);
    return findChildOfType(element, aClass);
  }

  /** The first element under the element (depth first, the element itself not counted) of any of the classes; null when none. */
  @SafeVarargs
  public static <T extends PsiElement> T findChildOfAnyType(PsiElement element, Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      for (Class<? extends T> c : classes) if (c.isInstance(child)) return c.cast(child);
      T found = findChildOfAnyType(child, classes);
      if (found != null) return found;
    }
    return null;
  }

  /** The nearest parent of the element (not the element itself) of any of the classes; null when there is none. */
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement e = element == null ? null : element.getParent(); e != null; e = e.getParent()) {
      for (Class<? extends T> c : classes) if (c.isInstance(e)) return c.cast(e);
    }
    return null;
  }

  /** The first sibling after the element of the class; null when there is none. */
  public static <T extends PsiElement> T getNextSiblingOfType(PsiElement sibling, Class<T> aClass) {
    for (PsiElement e = sibling == null ? null : sibling.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** The nearest sibling before the element of the class; null when there is none. */
  public static <T extends PsiElement> T getPrevSiblingOfType(PsiElement sibling, Class<T> aClass) {
    for (PsiElement e = sibling == null ? null : sibling.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** The farthest parent of the element (not the element itself) of the class; null when there is none. */
  public static <T extends PsiElement> T getTopmostParentOfType(PsiElement element, Class<T> aClass) {
    T result = null;
    for (T e = getParentOfType(element, aClass); e != null; e = getParentOfType(e, aClass)) result = e;
    return result;
  }

  /** The element or its nearest parent of one of the classes; null when there is none. */
  @SafeVarargs
  public static PsiElement getNonStrictParentOfType(PsiElement element, Class<? extends PsiElement>... classes) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      if (isInstance(e, classes)) return e;
    }
    return null;
  }

  /** Whether the ancestor holds the element among its parents (or is the element itself, unless strict). */
  public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (PsiElement e = element == null ? null : strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (e == ancestor) return true;
    }
    return false;
  }

  /** The last leaf under the element (the element itself when it has no children). */
  public static PsiElement getDeepestLast(PsiElement element) {
    PsiElement result = element;
    while (result.getLastChild() != null) result = result.getLastChild();
    return result;
  }

  /** The leaf after the element that shows text (no white space, not empty); null at the end. */
  public static PsiElement nextVisibleLeaf(PsiElement element) {
    PsiElement e = nextLeaf(element);
    while (e != null && (e instanceof PsiWhiteSpace || e.getTextLength() == 0)) e = nextLeaf(e);
    return e;
  }

  /** The first leaf under the element that shows text (no white space, not empty), else the next such leaf after it. */
  public static PsiElement getDeepestVisibleFirst(PsiElement element) {
    PsiElement first = getDeepestFirst(element);
    return first instanceof PsiWhiteSpace || first.getTextLength() == 0 ? nextVisibleLeaf(first) : first;
  }

  /** The nearest sibling before the element that is neither white space nor a comment; null when there is none. */
  public static PsiElement skipWhitespacesAndCommentsBackward(PsiElement element) {
    return skipSiblingsBackward(element, PsiWhiteSpace.class, PsiComment.class);
  }

  /** The nearest context of the class, from the element itself unless strict; null when there is none. */
  public static <T extends PsiElement> T getContextOfType(PsiElement element, Class<T> aClass, boolean strict) {
    if (element != null && !strict && aClass.isInstance(element)) return aClass.cast(element);
    return getContextOfType(element, aClass);
  }

  /** As {@link #getContextOfType(PsiElement, Class, boolean)}, giving up at a context of a stop class. */
  @SafeVarargs
  public static <T extends PsiElement> T getContextOfType(PsiElement element, Class<T> aClass, boolean strict,
                                                          Class<? extends PsiElement>... stopAt) {
    for (PsiElement e = element == null ? null : strict ? element.getContext() : element; e != null; e = e.getContext()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
      for (Class<? extends PsiElement> stop : stopAt) if (stop.isInstance(e)) return null;
    }
    return null;
  }

  /** The nearest context (not the element itself) of any of the classes; null when there is none. */
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getContextOfType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement e = element == null ? null : element.getContext(); e != null; e = e.getContext()) {
      for (Class<? extends T> c : classes) if (c.isInstance(e)) return (T)e;
    }
    return null;
  }

  /** The leaf before the element, passing over empty leaves when asked. */
  public static PsiElement prevLeaf(PsiElement element, boolean skipEmptyElements) {
    PsiElement leaf = prevLeaf(element);
    while (skipEmptyElements && leaf != null && leaf.getTextLength() == 0) leaf = prevLeaf(leaf);
    return leaf;
  }

  /** The leaf before the element that is neither white space nor a comment; null at the start. */
  public static PsiElement prevCodeLeaf(PsiElement element) {
    PsiElement leaf = prevLeaf(element);
    while (leaf instanceof PsiWhiteSpace || leaf instanceof PsiComment) leaf = prevLeaf(leaf);
    return leaf;
  }

  /** The nearest preceding sibling whose node is of the type; the consumer, if any, is given each sibling passed over. */
  public static PsiElement findSiblingBackward(PsiElement element, IElementType elementType, Consumer<? super PsiElement> consumer) {
    for (PsiElement e = element.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (e.getNode() != null && e.getNode().getElementType() == elementType) return e;
      if (consumer != null) consumer.accept(e);
    }
    return null;
  }

  /** The children of the element of the class (this host keeps no stubs: its PSI children). */
  public static <T extends PsiElement> List<T> getStubChildrenOfTypeAsList(PsiElement element, Class<? extends T> aClass) {
    return getChildrenOfTypeAsList(element, aClass);
  }

  /** The element of the class around the offset's leaf, starting at the offset when strictStart; null when there is none. */
  public static <T extends PsiElement> T findElementOfClassAtOffset(com.intellij.psi.PsiFile file, int offset, Class<T> aClass, boolean strictStart) {
    T result = getParentOfType(file.findElementAt(offset), aClass, false);
    return result == null || strictStart && result.getTextRange().getStartOffset() != offset ? null : result;
  }
}
