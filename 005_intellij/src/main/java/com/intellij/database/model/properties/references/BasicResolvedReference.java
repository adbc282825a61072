/*
 * Wraps an element that is already known and presents it through the reference interface, so code
 * written for unresolved references works with it unchanged. Each resolve-style call ignores the
 * source and assistant and answers from the stored element. Resolving only checks the element's
 * type against the description, and matching is plain equality. Name, kind and id are read
 * straight from the element.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.util.BasicPaths;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicResolvedReference implements BasicReference {

  @NotNull
  public final BasicElement myTarget;

  public BasicResolvedReference(@NotNull BasicElement target) {myTarget = target;}

  @Nullable
  @Override
  public String getName() {
    return myTarget.getName();
  }

  @Override
  public boolean isPlain() {
    // The reference counts as plain when BasicPaths does not consider the target's name quoted.
    return !BasicPaths.isQuoted(myTarget);
  }

  @NotNull
  @Override
  public ObjectKind getKind(@NotNull BasicMetaReferenceDesc<?, ?> meta) {
    // The description is ignored; the kind always comes from the held element.
    return myTarget.getKind();
  }

  @Override
  public long getObjectId() {
    BasicIdentifiedElement identifiedElement = ObjectUtils.tryCast(myTarget, BasicIdentifiedElement.class);
    // Elements that are not BasicIdentifiedElement have no object id and report Long.MIN_VALUE
    // instead.
    return identifiedElement != null ? identifiedElement.getObjectId() : Long.MIN_VALUE;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BasicResolvedReference)) return false;

    BasicResolvedReference reference = (BasicResolvedReference)o;

    // Two wrappers are equal exactly when their targets are, which keeps equals consistent with
    // hashCode below.
    return myTarget.equals(reference.myTarget);
  }

  @Override
  public int hashCode() {
    return myTarget.hashCode();
  }

  @Nullable
  @Override
  public <S extends BasicElement, T extends BasicElement> T resolve(@NotNull S source,
                                                                    @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                    @NotNull BasicResolveAssistant assistant) {
    // No lookup happens. The stored element is returned if the description accepts its type,
    // otherwise null.
    return meta.tryCast(myTarget);
  }

  @Override
  public <S extends BasicElement, T extends BasicElement> boolean matches(@NotNull S source,
                                                                          @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                          @NotNull T target) {
    return myTarget.equals(target);
  }

  @NotNull
  @Override
  public <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(@NotNull S source,
                                                                                     @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                                     @NotNull BasicResolveAssistant assistant) {
    // Yields at most one element, since resolve returns at most the one stored target.
    return JBIterable.of(resolve(source, meta, assistant));
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> consumer) {
    // Export always throws, so code that writes properties out cannot be handed this reference.
    throw new UnsupportedOperationException("Resolved refs are not serializable");
  }

  @Override
  public boolean isEquivalent(BasicReference ref) {
    // Equivalence compares only names, null-safely through StringUtil.equals, so two different
    // elements with the same name count as equivalent.
    return StringUtil.equals(getName(), ref.getName());
  }

  @Override
  public String toString() {
    return "resolved=" + myTarget;
  }
}
