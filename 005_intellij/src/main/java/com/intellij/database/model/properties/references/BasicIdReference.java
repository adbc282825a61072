/*
 * Refers to an element by its numeric object id, reserving Long.MIN_VALUE as the "no id" value.
 * create returns null for that value, so every instance carries a real id. Resolution finds a root
 * from the resolve base and asks the assistant for all elements with this id, while matching
 * compares ids directly. importId and exportId round-trip the id as a decimal string under a given
 * key.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicIdReference implements BasicReference {
  private final long objectId;

  private BasicIdReference(long objectId) {
    this.objectId = objectId;
  }

  @Override
  public @Nullable String getName() {
    return null;
  }

  @Override
  public long getObjectId() {
    return objectId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BasicIdReference)) return false;
    BasicIdReference that = (BasicIdReference)o;
    return objectId == that.objectId;
  }

  @Override
  public int hashCode() {
    return Objects.hash(objectId);
  }

  @Override
  public <S extends BasicElement, T extends BasicElement> boolean matches(
    @NotNull S el, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull T alsoc) {
    // Only identified elements carry an object id, so a candidate of any other type never matches.
    return alsoc instanceof BasicIdentifiedElement && ((BasicIdentifiedElement)alsoc).getObjectId() == objectId;
  }

  public static @Nullable BasicIdReference create(long objectId) {
    return isDefault(objectId) ? null : new BasicIdReference(objectId);
  }

  public static boolean isDefault(long objectId) {
    return objectId == Long.MIN_VALUE;
  }

  @Override
  public @NotNull <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(
    @NotNull S el, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull BasicResolveAssistant a) {
    // With no target kinds nothing can be found, so the resolve base is not even computed.
    if (meta.targets.length == 0) return JBIterable.empty();
    BasicElement base = BasicMetaUtils.getResolveBase(el, meta, a);
    if (base == null) return JBIterable.empty();
    // Without a base reference, the search root is looked up from the base using the meta's scope.
    // With a base reference, the base itself serves as the root.
    BasicElement root = meta.getBaseRef() == null ? a.getRoot(base, meta.getScope()) : base;
    if (root == null) return JBIterable.empty();
    return a.findAllById(root, objectId, meta);
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> out) {
    exportId(objectId, "Id", out);
  }

  public static @Nullable BasicIdReference importProperties(@NotNull NameValueGetter<String> parser) {
    return create(importId("Id", parser));
  }

  public static long importId(String key, @NotNull NameValueGetter<String> parser) {
    String id = parser.get(key);
    // A missing key and unparsable text both yield Long.MIN_VALUE. For example, "42" gives 42 but
    // "12x" gives MIN_VALUE, and create then returns null.
    return id == null ? Long.MIN_VALUE : StringUtil.parseLong(id, Long.MIN_VALUE);
  }

  public static void exportId(long id, String key, @NotNull NameValueConsumer<? super String> out) {
    // Skipping the default keeps the round trip consistent, because an absent key imports back as
    // Long.MIN_VALUE.
    if (!isDefault(id)) out.accept(key, Long.toString(id));
  }

  @Override
  public String toString() {
    return "id=" + objectId;
  }
}
