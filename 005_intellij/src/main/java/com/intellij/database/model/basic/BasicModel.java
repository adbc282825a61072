/*
 * Defines a database model whose objects hang under a single root. The dialect, the top-level
 * children, the current namespace lookup and the default casing are all taken from getRoot(). Tree
 * traversal starts from the root's children and walks downward. Casing is resolved by first
 * unwrapping PSI wrappers, then climbing parents to the nearest casing provider, and only then
 * falling back to the root.
 */
package com.intellij.database.model.basic;

import com.intellij.database.Dbms;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbElement;
import com.intellij.database.model.ModelReader;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.psi.ModelNameIndex;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Casing;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A holder storing model roots and sub-roots.
 */
public interface BasicModel extends DasModel {
  @Override
  @NotNull BasicMetaModel<?> getMetaModel();

  default @NotNull Dbms getDbms() {
    return getRoot().getDbms();
  }

  @NotNull BasicRoot getRoot();

  @NotNull ModelNameIndex getNameIndex();

  @NotNull BasicResolveAssistant getResolveAssistant();

  @NotNull DasType getCacheableDasType(@NotNull DasObject o, @NotNull Supplier<? extends DasType> init);

  /**
   * Performs {@code action} on {@code this}.
   *
   * @param reader action to perform
   * @param <V>    result type
   * @return {@code reader} application result
   */
  default <V> V read(@NotNull ModelReader<? super BasicModel, V> reader) {
    return reader.perform(this);
  }

  @Override
  default boolean contains(@Nullable DasObject o) {
    // Membership is decided by the identity of the owning model, so a node from another model
    // instance is not contained even if its content is equal. Null and non-node objects yield
    // false.
    return o instanceof BasicNode && ((BasicNode)o).getModel() == this;
  }

  @Override
  default @NotNull JBIterable<@NotNull ? extends BasicElement> getModelRoots() {
    return getRoot().getDasChildren(null);
  }

  @Override
  default @Nullable DasNamespace getCurrentRootNamespace() {
    for (var namespace : getRoot().getNamespaces()) {
      // Returns the first namespace flagged current, in the root's iteration order; null if none
      // is.
      if (namespace.isCurrent()) return namespace;
    }
    return null;
  }

  @Override
  default @NotNull JBTreeTraverser<DasObject> traverser() {
    //noinspection unchecked
    return (JBTreeTraverser<DasObject>)(JBTreeTraverser<?>)basicTraverser();
  }

  default @NotNull JBTreeTraverser<BasicElement> basicTraverser() {
    // The traversal roots are the root's children, so the root itself is never among the visited
    // elements.
    return JBTreeTraverser.<BasicElement>from(BasicMixinElement::getChildren).withRoots(getRoot().getChildren());
  }

  @Override
  default @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // A PSI wrapper is peeled to the model object it wraps; anything that is not a DasObject becomes null.
    Object unwrapped = context;
    while (unwrapped instanceof DbElement) unwrapped = ((DbElement)unwrapped).getDelegate();
    // tryCast yields null for a value that is not a DasObject, which skips the parent climb and
    // goes straight to the root's casing.
    DasObject tmp = ObjectUtils.tryCast(unwrapped, DasObject.class);
    // PSI contexts skip the casing providers among their parents
    if (!(tmp instanceof PsiElement)) {
      while (tmp != null) {
        if (tmp instanceof CasingProvider) {
          // The provider receives the original context, not the unwrapped one.
          return ((CasingProvider)tmp).getCasing(kind, context);
        }
        tmp = tmp.getDasParent();
      }
    }
    // Fallback when the context is null, not a model object, a PSI element, or has no casing
    // provider among its parents.
    return getRoot().getCasing(kind, context);
  }
}
