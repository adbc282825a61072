/*
 * Pairs a source element with a reference and that reference's meta description, and answers
 * questions about target, name and equivalence by passing them to the reference together with the
 * description and a resolve assistant. The description can be given directly or as an id. The id
 * is looked up on the source the first time getReferenceDesc runs, and the field is then
 * overwritten with the result. getTarget resolves once and caches the outcome, including a miss;
 * resolve recomputes every time and refreshes that cache, and getTargets always asks the reference
 * anew. with, withAssistant and dummyJoin each build a new instance that keeps the source and
 * replaces one collaborator.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicReferenceInfoImpl<S extends BasicElement, T extends BasicElement> implements BasicReferenceInfo<T> {

  private final S mySource;
  private final BasicResolveAssistant myResolveAssistant;
  // either a BasicMetaReferenceId (looked up lazily) or the resolved BasicMetaReferenceDesc
  private Object myRefDesc;
  private final BasicReference myReference;
  // null: not resolved yet, ObjectUtils.NULL: resolved to nothing
  private Object myTargetCache;

  public BasicReferenceInfoImpl(@NotNull S source,
                                @NotNull BasicMetaReferenceDesc<S, T> desc,
                                @NotNull BasicReference reference,
                                @NotNull BasicResolveAssistant resolveAssistant) {
    mySource = source;
    myRefDesc = desc;
    myReference = reference;
    myResolveAssistant = resolveAssistant;
  }

  public BasicReferenceInfoImpl(@NotNull S source,
                                @NotNull BasicMetaReferenceId<T> metaRefId,
                                @NotNull BasicReference reference,
                                @NotNull BasicResolveAssistant resolveAssistant) {
    mySource = source;
    myRefDesc = metaRefId;
    myReference = reference;
    myResolveAssistant = resolveAssistant;
  }

  @NotNull
  @Override
  public S getSource() {
    return mySource;
  }

  @NotNull
  @Override
  public JBIterable<T> getTargets() {
    return myReference.multiResolve(mySource, getReferenceDesc(), myResolveAssistant);
  }

  @Nullable
  @Override
  public T getTarget() {
    // A null cache means resolve has never run on this instance. After one call the cache holds
    // either the element or the NULL marker, so a target that failed to resolve is not retried
    // until resolve is called directly.
    if (myTargetCache == null) return resolve();
    return getCachedTarget();
  }

  @Nullable
  @Override
  public T getInlineData() {
    return myReference.getInlineData(getReferenceDesc());
  }

  @Nullable
  @Override
  public T getTargetOrInlineData() {
    T data = getInlineData();
    // Inline data takes priority. The reference is resolved only when it carries no inline data,
    // which avoids a lookup when the data is already embedded.
    return data == null ? getTarget() : data;
  }

  @Nullable
  private T getCachedTarget() {
    // Maps the NULL marker back to null. Any other value was stored by resolve as a T.
    return myTargetCache == ObjectUtils.NULL ? null : (T)myTargetCache;
  }

  @Nullable
  @Override
  public T resolve() {
    T res = BasicMetaUtils.resolve(mySource, getReferenceDesc(), myReference, myResolveAssistant);
    // Stores the marker rather than null so getTarget can tell a failed resolution apart from one
    // that never ran.
    myTargetCache = res == null ? ObjectUtils.NULL : res;
    return res;
  }

  @NotNull
  @Override
  public BasicMetaReferenceDesc<S, T> getReferenceDesc() {
    // The id is looked up against the source only once. Afterwards the field holds the found
    // description, or null if the source has no such meta reference, and this branch is skipped on
    // later calls.
    if (myRefDesc instanceof BasicMetaReferenceId) {
      BasicMetaReference<S, T> metaRef = asMetaRefId().find(mySource);
      myRefDesc = metaRef == null ? null : metaRef.getReferenceDesc();
    }
    return asRefDesc();
  }

  @NotNull
  private BasicMetaReferenceId<T> asMetaRefId() {
    return (BasicMetaReferenceId<T>)myRefDesc;
  }

  @NotNull
  private BasicMetaReferenceDesc<S, T> asRefDesc() {
    return (BasicMetaReferenceDesc<S, T>)myRefDesc;
  }

  @NotNull
  @Override
  public BasicReference getReference() {
    return myReference;
  }

  @Nullable
  @Override
  public String getName() {
    return myReference.getName(getTarget());
  }

  @Nullable
  @Override
  public String getNameLighter() {
    // Uses the name stored on the reference when there is one, so no resolution is triggered. Only
    // when that name is null does it fall back to getName, which resolves the target.
    String name = myReference.getName();
    if (name != null) return name;
    return getName();
  }

  @Nullable
  @Override
  public String getParentName(int d) {
    T target = getTarget();
    // Without a resolved target, the reference answers from its own stored parent names.
    if (target == null) return myReference.getParentName(d);
    BasicElement tmp = target;
    // Walks d steps up the parent chain and stops early at the root. For d = 2, starting at a
    // target with parent P and grandparent G, tmp ends at G and G's name is returned. d = 0
    // returns the target's own name, and walking past the root returns null.
    for (int i = 0; i < d && tmp != null; tmp = tmp.getParent(), i++);
    return tmp == null ? null : tmp.getName();
  }

  @Override
  public boolean isEquivalent(@Nullable BasicReferenceInfo<?> other) {
    // The cast lets the private overload read the other side's source, description and reference
    // through this class.
    return isEquivalent((BasicReferenceInfoImpl<?, ?>)other);
  }

  @Override
  public boolean matches(@NotNull BasicElement target) {
    BasicMetaReferenceDesc<S, T> desc = getReferenceDesc();
    // A target of the wrong type for the description is rejected before the reference is
    // consulted, so matches returns false without comparing unrelated elements.
    T casted = desc.tryCast(target);
    return casted != null && myReference.matches(mySource, desc, casted);
  }

  @NotNull
  @Override
  public BasicReferenceInfo<T> with(@NotNull BasicReference ref) {
    return new BasicReferenceInfoImpl<>(mySource, getReferenceDesc(), ref, myResolveAssistant);
  }

  @NotNull
  @Override
  public BasicReferenceInfo<T> withAssistant(@NotNull BasicResolveAssistant resolveAssistant) {
    return new BasicReferenceInfoImpl<>(mySource, getReferenceDesc(), myReference, resolveAssistant);
  }

  @NotNull
  @Override
  public <T2 extends BasicElement> BasicReferenceInfo<T2> dummyJoin(@NotNull BasicMetaReferenceDesc<T, T2> desc,
                                                                    @NotNull BasicReference ref) {
    // The joined description runs from this reference's target type T to T2, while the source
    // stays the same.
    return new BasicReferenceInfoImpl<>(getSource(), getReferenceDesc().dummyJoin(desc), ref, myResolveAssistant);
  }

  @Override
  public <T2 extends BasicElement> BasicReferenceInfo<T2> tryCast(@NotNull Class<T2> clazz) {
    // When the description accepts clazz, this same object is returned under the new type, not a
    // copy; otherwise the result is null.
    return getReferenceDesc().tryCast(clazz) == null ? null : (BasicReferenceInfo<T2>)this;
  }

  private <S2 extends BasicElement, T2 extends BasicElement> boolean isEquivalent(@Nullable BasicReferenceInfoImpl<S2, T2> other) {
    if (other == null) return false;
    return BasicMetaUtils.isEquivalent(getSource(), getReferenceDesc(), getReference(),
                                       other.getSource(), other.getReferenceDesc(), other.getReference());
  }
}
