/*
 * Defines typed identities of model elements, each carrying its meta-object, plus static helpers
 * that narrow an untyped identity to one element type or return null. The tryCast overloads test
 * by class kind, by the exact meta-object instance, or by kind and data factory of a context
 * meta-object's inner meta. tryCastAsTarget lets a reference descriptor map the identity's meta
 * onto its target meta, then reuses the instance-comparing tryCast. Every helper returns null for
 * a null identity.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.ContextMetaObjectFactory;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * n.b.: works only for proxy-identities
 */
public interface ElementIdentity<E extends BasicElement> {
  /**
   * @see ElementMatcher#create(ElementIdentity, BasicMetaObject)
   * @see ElementMatcher#getMetaChildren(BasicMetaObject)
   */
  @NotNull
  BasicMetaObject<E> getMetaObject();

  /**
   * Has a sense only for proxy-identities
   */
  @SuppressWarnings("unchecked")
  static <E extends BasicElement> ElementIdentity<E> tryCast(@Nullable ElementIdentity<?> identity,
                                                             @NotNull Class<E> clazz) {
    // The unchecked cast happens only after kindOf confirms the meta-object belongs to the
    // requested element class.
    return identity != null && identity.getMetaObject().kindOf(clazz) ? (ElementIdentity<E>)identity : null;
  }

  /**
   * Has a sense only for proxy-identities
   */
  @SuppressWarnings("unchecked")
  static <E extends BasicElement> ElementIdentity<E> tryCast(@Nullable ElementIdentity<?> identity,
                                                             @NotNull BasicMetaObject<E> meta) {
    // Reference comparison: a distinct meta-object that describes the same kind does not match.
    return identity != null && identity.getMetaObject() == meta ? (ElementIdentity<E>)identity : null;
  }

  @SuppressWarnings("unchecked")
  static <E extends BasicElement> ElementIdentity<E> tryCast(@Nullable ElementIdentity<?> identity,
                                                             @NotNull ContextMetaObjectFactory.BasicContextMetaObject<E> meta) {
    if (identity == null) return null;
    BasicMetaObject<?> m = identity.getMetaObject();
    // Matches by kind and an equal data factory, not by meta-object instance, so identities made
    // from different wrappers around an equivalent inner meta still pass.
    return (m.kind == meta.getInner().kind && m.dataFactory.equals(meta.getInner().dataFactory)) ? (ElementIdentity<E>)identity : null;
  }

  /**
   * Has a sense only for proxy-identities
   */
  static <E extends BasicElement> ElementIdentity<E> tryCastAsTarget(@Nullable ElementIdentity<?> identity,
                                                                     @NotNull BasicMetaReferenceDesc<?, E> desc) {
    if (identity == null) return null;
    BasicMetaObject<?> m = identity.getMetaObject();
    // The descriptor returns null when m cannot serve as this reference's target.
    BasicMetaObject<E> casted = desc.tryCastAsTarget(m);
    // The result passes only if the descriptor returned the very meta-object the identity already
    // carries.
    return casted == null ? null : tryCast(identity, casted);
  }
}
