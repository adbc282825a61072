package com.intellij.database.schemaEditor;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.openapi.Disposable;
import com.intellij.util.containers.JBIterable;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the elements of one model state and the identities bound to them; an owner may derive from
 * an original owner and track drops and matches relative to it.
 */
public interface ElementOwner {
  /**
   * Resolution helper used when binding identities to elements in this owner.
   */
  @NotNull
  BasicResolveAssistant getResolveAssistant();

  /**
   * Listen all added elements in {@link #register(ElementIdentity, BasicElement)} or {@link #create(ElementIdentity, BasicMetaObject)}.
   * N.b.: listener isn't removed with it parent, so careful with it'es state.
   */
  void addListener(@NotNull ElementListener listener, @NotNull Disposable parentDisposable);

  /**
   * Accepts null and then returns null; also null when no element is bound to the identity.
   */
  @Nullable
  <E extends BasicElement> E findElement(@Nullable ElementIdentity<E> identity);

  /**
   * ATM works well only for the proxy identities
   */
  @Nullable
  <E extends BasicElement> ElementIdentity<E> findIdentity(@Nullable E element);

  /**
   * Always returns an identity, unlike findIdentity, which may return null for an unknown element.
   */
  @NotNull
  <E extends BasicElement> ElementIdentity<E> identify(@NotNull E element);

  /**
   * Identity of the target as reached from the source through the given reference, rather than
   * through the target's own parent.
   */
  @NotNull
  <S extends BasicElement, T extends BasicElement> ElementIdentity<T> identifyInlineRef(@NotNull S source,
                                                                                        @NotNull BasicMetaReference<S, T> ref,
                                                                                        @NotNull T target);

  /**
   * Get children for provided invalid parent identity.
   * N.b.: Parent and return identities can be not native, and therefore can't find actual elements of returned role.
   *       Identities create from provided parent and meta look like more simpler way to original children, requested meta is super.
   */
  @NotNull
  <E extends BasicElement> JBIterable<ElementIdentity<E>> getChildren(@NotNull ElementIdentity<?> parent,
                                                                      @NotNull BasicMetaObject<E> meta);

  /**
   * Get parent for provided invalid element identity.
   * N.b.: Parent and return identities can be not native, and therefore can't find actual elements of returned role.
   *       Identity create from returned values and provided identity is compatible, returned meta is super.
   */
  @Nullable
  ElementIdentity<?> getParent(@NotNull ElementIdentity<?> identity);

  /**
   * Find element by identity or return null.
   */
  @Nullable
  <E extends BasicElement> E find(@NotNull ElementIdentity<E> identity);

  /**
   * Find and create or return null.
   */
  @Nullable
  <E extends BasicElement> E findOrCreate(@NotNull ElementIdentity<E> identity);

  /**
   * Returns true if element was found previously and was dropped.
   *
   */
  boolean isDropped(@NotNull ElementIdentity<?> identity);

  <E extends BasicElement> void  drop(@NotNull ElementIdentity<E> identity);

  /**
   * Returns actual element from current state or create new one from present in parent element.
   */
  @NotNull
  <E extends BasicElement> ElementIdentity<E> create(@Nullable ElementIdentity<?> parent, @NotNull BasicMetaObject<E> meta);

  /**
   * Add registry for element in the accordance with specified parent,
   * corresponding child will be created in parent identity on request.
   * @see #getChildren(ElementIdentity, BasicMetaObject)
   */
  @NotNull
  <E extends BasicElement> ElementIdentity<E> register(@Nullable ElementIdentity<?> parent, @NotNull E element);

  /**
   * The matcher that defines which identities this owner can handle.
   */
  @NotNull
  ElementMatcher getMatcher();

  /**
   * Null for an owner with no original state behind it.
   */
  @Nullable
  ElementOwner getOriginal();

  <E extends BasicElement> void addMatch(@NotNull ElementIdentity<E> identity, @NotNull E element);

  /**
   * Create or get compatible identity and bind with provided element.
   * Has a sense only for this and {@link #addMatch(ElementIdentity, BasicElement)} methods.
   */
  <E extends BasicElement> void addMatchAndPull(@NotNull ElementIdentity<E> identity, @NotNull E element);

  /**
   * Identities already resolved or registered in this owner.
   */
  Iterable<? extends ElementIdentity<?>> getCached();

  /**
   * Fired synchronously for each element added through register or create.
   */
  interface ElementListener extends EventListener {
    /**
     * N.b.: be care about element in a provided event, it can be changed.
     */
    void onAdded(@NotNull BasicElement element, @NotNull ElementIdentity<?> identity);
  }
}
