/*
 * Combines an id reference and a name reference, trying the id first and falling back to the name.
 * The create factories return the lone non-null part, so an instance of this class always holds
 * both parts. Resolution returns the id's results unless they are empty, and matching accepts a
 * hit on either part. Name queries go to byName and object-id queries go to byId. Properties are
 * exported and imported for both parts through one name-value store.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicIdOrNameReference implements BasicReference {
  public final BasicIdReference byId;
  public final BasicReference byName;

  private BasicIdOrNameReference(@NotNull BasicIdReference byId, @NotNull BasicReference byName) {
    this.byId = byId;
    this.byName = byName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BasicIdOrNameReference)) return false;
    BasicIdOrNameReference that = (BasicIdOrNameReference)o;
    return byId.equals(that.byId) && byName.equals(that.byName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(byId, byName);
  }

  public static @Nullable BasicReference create(@Nullable BasicIdReference byId, @Nullable BasicReference byName) {
    // For example, create(null, n) gives n, create(i, null) gives i and create(null, null) gives
    // null. Only when both parts are present is a combined reference built.
    return byId == null ? byName : byName == null ? byId : new BasicIdOrNameReference(byId, byName);
  }

  public static @Nullable BasicReference create(long id, @Nullable String name) {
    // An id equal to Long.MIN_VALUE makes BasicIdReference.create return null. In that case only
    // the name part, if any, survives.
    return create(BasicIdReference.create(id), BasicNameReference.create(name));
  }

  @Override
  public @NotNull <S extends BasicElement> BasicReference simplify(
    @NotNull S el, @NotNull BasicMetaReferenceDesc<S, ?> meta, @NotNull BasicResolveAssistant a) {
    BasicReference simpleName = byName.simplify(el, meta, a);
    // Returns this same instance when the name part is unchanged, so callers can detect "no
    // change" by identity. Otherwise it rebuilds the reference around the same id.
    BasicReference result = simpleName == byName ? this : create(byId, simpleName);
    return result;
  }

  @Override
  public @NotNull <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(
    @NotNull S el, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull BasicResolveAssistant a) {
    JBIterable<T> it = byId.multiResolve(el, meta, a);
    // The name is resolved only when the id lookup finds nothing, so an id with no match falls
    // back to a lookup by name.
    return it.isEmpty() ? byName.multiResolve(el, meta, a) : it;
  }

  @Override
  public <S extends BasicElement, T extends BasicElement> boolean matches(
    @NotNull S el, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull T alsoc) {
    return byId.matches(el, meta, alsoc) || byName.matches(el, meta, alsoc);
  }

  @Override
  public @Nullable String getName() {
    return byName.getName();
  }

  @Override
  public long getObjectId() {
    return byId.getObjectId();
  }

  @Override
  public @Nullable String getParentName(int level) {
    return byName.getParentName(level);
  }

  @Override
  public @Nullable BasicReference subReference() {
    // Prefers the id part's sub-reference and uses the name part's only when the id part returns
    // null.
    BasicReference res = byId.subReference();
    if (res == null) res = byName.subReference();
    return res;
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> out) {
    // Both parts write to the same consumer. The id part writes its key only when the id is not
    // the default.
    byId.exportProperties(out);
    byName.exportProperties(out);
  }

  @Override
  public boolean isEquivalent(BasicReference other) {
    if (other instanceof BasicIdOrNameReference) {
      // Two combined references count as equivalent when either their ids or their names are
      // equivalent; both need not agree.
      return byId.isEquivalent(((BasicIdOrNameReference)other).byId) || byName.isEquivalent(((BasicIdOrNameReference)other).byName);
    }
    return byId.isEquivalent(other) || byName.isEquivalent(other);
  }

  public static @Nullable BasicReference importProperties(@NotNull NameValueGetter<String> parser) {
    // The name part is read through BasicParentReference from the same parser. create then drops
    // whichever part came back null.
    return create(BasicIdReference.importProperties(parser), BasicParentReference.importProperties(parser));
  }

  @Override
  public String toString() {
    return "id=[" + byId + "], name=[" + byName + "]";
  }
}
