package com.intellij.database.model.basic;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.BasicPaths;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bottom interface for all elements.
 * <p>
 * This element does not know if it is major or not. Generally {@link BasicMajorObject}
 * is a more convenient interface to use.
 * </p>
 *
 */
public interface BasicMixinElement extends DasObject, BasicObjectNode {
  @SuppressWarnings("deprecation")
  @Override
  @NotNull
  default BasicElement extractObject() {
    // Every implementor is required to be a BasicElement for this cast to hold.
    return (BasicElement)this;
  }

  /**
   * Returns the nearest parent of the specific parent class.
   *
   * @throws IllegalArgumentException if there is no such parent
   */
  @NotNull
  static <P extends BasicElement> P parent(@NotNull BasicElement element, @NotNull Class<P> parentClass) throws IllegalArgumentException {
    P result = parentOrNull(element, parentClass);
    if (result != null) return result;

    // Thrown rather than returning null so callers can rely on a result.
    throw new IllegalArgumentException(String.format("Class %s has no parent of class %s", element.getClass().getSimpleName(), parentClass.getSimpleName()));
  }

  /**
   * Returns the nearest parent of the specific parent class or {@code null} if there is no such parent.
   */
  @Nullable
  static <P extends BasicElement> P parentOrNull(@NotNull BasicElement element, @NotNull Class<P> parentClass) throws IllegalArgumentException {
    return parentOrNull(element, parentClass, true);
  }

  /**
   * Returns the nearest parent of the specific parent class or {@code null} if there is no such parent.
   * The search stops at the root.
   * @param strict whether to start searching from the direct parent of {@code element} (true) or from {@code element} itself (false).
   */
  @Nullable
  static <P extends BasicElement> P parentOrNull(@NotNull BasicElement element,
                                                 @NotNull Class<P> parentClass,
                                                 boolean strict) throws IllegalArgumentException {
    // With strict false the element itself may match.
    for (BasicElement p = strict ? element.getParent() : element; p != null; p = p.getParent()) {
      // Subclasses match too, not only the exact class.
      if (parentClass.isAssignableFrom(p.getClass())) {
        return (P)p;
      }
      // Walking stops at a root even if that root has a parent.
      if (p instanceof BasicRoot) return null;
    }
    return null;
  }

  /**
   * @return {@link BasicDatabase} to which this element belongs to (can be itself).
   */
  @Nullable
  BasicDatabase getDatabase();

  /**
   * Returns the nearest element (narrow major element parent or itself) that is Schema.
   */
  @Nullable
  BasicSchema getSchema();

  /**
   * Returns the family the parent of this element is a part to.
   */
  @Nullable Family<@NotNull ? extends BasicElement> getParentFamily();

  /**
   * Obtains the display order index for the given parent element.
   */
  int getDisplayOrder(@NotNull BasicElement parent);

  /**
   * Calculates the object identity (as an identity string) relative to the owning root.
   *
   * @return element's identity
   */
  @NotNull
  String identity();

  /**
   * @return element's identity.
   */
  @NotNull
  String identity(boolean towardsSurrogate);

  /**
   * @return element's identity sequence, relative to the owning root.
   */
  @NotNull
  String identity(boolean postProcess, boolean externalOnly, boolean storedOnly);

  /**
   * @return all families associated with this element.
   */
  @NotNull List<@NotNull ? extends Family<@NotNull ? extends BasicElement>> getFamilies();

  /**
   * @return family for given element kind, or null if kind is not present in current parent
   */
  @Nullable Family<@NotNull ? extends BasicElement> familyOf(@NotNull ObjectKind kind);

  /**
   * Returns the direct parent (or null if there is no such parent).
   */
  @Override
  @Nullable BasicElement getParent();

  /**
   * @return all children (elements that have this element as {@link BasicMixinElement#getParent} parent) of this element.
   */
  @NotNull JBIterable<@NotNull ? extends BasicElement> getChildren();

  /**
   * Returns children of this element of specific {@code ObjectKind}.
   * For instance, only columns.
   */
  @Override
  @NotNull JBIterable<@NotNull ? extends BasicElement> getDasChildren(@Nullable ObjectKind kind);

  /**
   * Checks if the element has any children.
   */
  boolean hasChildren();

  /**
   * Finds a child of the given class and kind and with given name.
   */
  @Nullable
  static <E extends BasicElement>E findChild(@NotNull BasicElement element,
                                             @NotNull Collection<ObjectKind> kinds,
                                             @NotNull String name,
                                             @NotNull Class<E> clazz) {
    // Kinds are tried in the given order; the first hit wins.
    for (ObjectKind kind : kinds) {
      E result = findChild(element, kind, name, clazz);
      if (result != null) return result;
    }

    return null;
  }

  /**
   * Finds a kind-child of the given class and name.
   *
   * @param name name of the child of given kind
   * @param kind object's kind (e.g. column)
   * @param clazz class of requested object (e.g. BasicTableOrView)
   * @return found element (or null, if was unable to find one)
   */
  @Nullable
  static <E extends BasicElement>E findChild(@NotNull BasicElement element,
                                             @NotNull ObjectKind kind,
                                             @NotNull String name,
                                             @NotNull Class<E> clazz) {
    Family<? extends BasicElement> elements = element.familyOf(kind);
    // A kind this element does not hold yields null, not an error.
    if (elements == null) {
      return null;
    }
    // Name lookup is only meaningful for naming families; with assertions off a non-naming family
    // fails at the cast.
    assert elements instanceof NamingFamily : "Attempted to find an element by name when the family is not naming";

    BasicElement e = ((NamingFamily<? extends BasicElement>)elements).get(name);
    // A child whose class does not match is treated as absent.
    return e != null && clazz.isAssignableFrom(e.getClass()) ? (E)e : null;
  }

  /**
   * Fills whatever properties you deem useful.
   */
  void exportProperties(@NotNull NameValueConsumer<String> consumer);

  /**
   * Returns if the element is 'technical', i.e. serves for technical reasons only and will not be shown in UI.
   */
  boolean isElementSurrogate();

  /**
   * @return whether element is auto created by the driver.
   */
  boolean isAutoCreated();

  /**
   * @return predecessor elements that are replaced by this element after migration.
   */
  @NotNull Iterable<? extends BasicElement> getPredecessors();

  /**
   * Returns the element itself or its nearest parent that is a {@link CasingProvider}.
   */
  @Nullable
  static CasingProvider getCasingProvider(@Nullable BasicElement element) {
    // Recursion climbs parents until one provides casing; reaching the top gives null.
    if (element == null) return null;
    if (element instanceof CasingProvider) {
      return (CasingProvider)element;
    }
    BasicElement parent = element.getParent();
    return parent != null ? getCasingProvider(parent) : null;
  }

  /**
   * Returns the actual name in the model.
   */
  @Nullable
  String getRealName();

  /**
   * Returns the "natural" name of the element.
   */
  @Nullable String getNaturalName();

  /**
   * @return true if element needs to be quoted
   */
  @Override
  default boolean isQuoted() {
    return BasicPaths.isQuoted((BasicElement)this);
  }

  /**
   * Returns hashcode calculated in model.
   */
  int getStoredHashCode();
  
}
