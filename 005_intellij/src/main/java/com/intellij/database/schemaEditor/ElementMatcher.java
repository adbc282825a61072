package com.intellij.database.schemaEditor;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps element identities between models; each matcher may define its own meta tree, and
 * identities it creates are only meaningful against that tree.
 */
public interface ElementMatcher {
  /**
   * Null when there is no original owner to match against.
   */
  @Nullable
  ElementOwner getOriginalOwner();

  /**
   * find owner of element
   */
  @Nullable
  ElementOwner getOwner(@NotNull BasicElement element);

  /**
   * create new owner without parent matcher
   */
  @NotNull
  ElementOwner createOwner();

  /**
   * Releases an owner obtained from this matcher, such as one from createOwner.
   */
  void removeOwner(@NotNull ElementOwner owner);

  // todo: consider about virtual parent
  @Nullable
  ElementIdentity<?> getParent(@NotNull ElementIdentity<?> identity);

  /**
   * Not native, not direct match.
   * N.b.: usually used for selecting node in the ui, not for element match.
   *
   * @see #getMetaParent(BasicMetaObject)
   */
  @NotNull
  <E extends BasicElement> ElementIdentity<E> create(@Nullable ElementIdentity<?> parent, @NotNull BasicMetaObject<E> meta);

  /**
   * @param source source proxy identity
   * @param ref reference from original element from {@code source}
   * @param meta requested meta
   */
  @NotNull
  <S extends BasicElement, T extends BasicElement> ElementIdentity<T> createInlineRef(@NotNull ElementIdentity<S> source,
                                                                                      @NotNull BasicMetaReference<S, T> ref,
                                                                                      @NotNull BasicMetaObject<T> meta);

  /**
   * Null when the identity was not produced through an inline reference.
   */
  @Nullable
  <E extends BasicElement> BasicMetaReference<?, E> getInlineMetaRef(@NotNull ElementIdentity<E> identity);

  /**
   * Must return all possible children, each matcher can support its own meta-tree.
   * Identity create from returned meta is compatible with this matcher.
   *
   * @see ElementMatcher#create
   */
  @NotNull
  Iterable<BasicMetaObject<?>> getMetaChildren(@Nullable BasicMetaObject<?> meta);

  /**
   * Inverse of getMetaChildren; null when the meta has no parent in this matcher's tree, and a
   * null argument is accepted.
   */
  @Nullable
  BasicMetaObject<?> getMetaParent(@Nullable BasicMetaObject<?> meta);
}
