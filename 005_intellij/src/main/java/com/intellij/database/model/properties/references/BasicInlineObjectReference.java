/*
 * Wraps a data object so that a reference carries its target by value instead of pointing into the
 * model. Name, kind, object id and quoting all come from the held object, while resolve and
 * multiResolve find nothing and getInlineData returns the object. The factories fix the object's
 * frozen state, copying it first whenever that state would have to change, and equality and
 * hashing both count that state. exportProperties writes an "Inline" marker ahead of the object's
 * own properties, and importProperties checks for that marker before rebuilding a frozen object of
 * the descriptor's single target type.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDataObject;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaId;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.util.BasicPaths;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicInlineObjectReference implements BasicReference {
  /**
   * Public and final, so callers can read the inline object directly; it is never null, because
   * create returns null instead of wrapping a null target.
   */
  public final BasicDataObject myTarget;

  /**
   * Casts to BasicDataObject, so any other element type throws ClassCastException; a null target
   * gives a null reference.
   */
  public static @Nullable BasicInlineObjectReference create(@Nullable BasicElement target) {
    return create((BasicDataObject)target, true);
  }

  /**
   * Asks for a target that this call does not freeze: a frozen argument is replaced by its copy,
   * and freeze is never called on this path.
   */
  public static @Nullable BasicInlineObjectReference createMutable(@Nullable BasicElement target) {
    return create((BasicDataObject)target, false);
  }

  private static @Nullable BasicInlineObjectReference create(@Nullable BasicDataObject target, boolean fr) {
    if (target != null) {
      // A copy is taken only when the frozen flag differs from the requested one, so the caller's
      // object is not frozen by this method; e.g. create with an unfrozen object freezes a copy
      // and leaves the argument alone.
      if (fr != target.isFrozen()) target = target.copy();
      if (fr) target.freeze();
    }
    return target == null ? null : new BasicInlineObjectReference(target);
  }

  private BasicInlineObjectReference(@NotNull BasicDataObject target) { myTarget = target; }

  @Override
  public @Nullable String getName() {return myTarget.getName();}

  @Override
  public boolean isPortable() { return true; }

  @Override
  public boolean isPlain() {
    return !BasicPaths.isQuoted(myTarget);
  }

  @Override
  public @NotNull ObjectKind getKind(@NotNull BasicMetaReferenceDesc<?, ?> meta) {
    return myTarget.getKind();
  }

  @Override
  public long getObjectId() {
    // Only identified elements carry an id, and any other held object reports Long.MIN_VALUE.
    BasicIdentifiedElement ie = ObjectUtils.tryCast(myTarget, BasicIdentifiedElement.class);
    return ie != null ? ie.getObjectId() : Long.MIN_VALUE;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BasicInlineObjectReference)) return false;

    BasicInlineObjectReference reference = (BasicInlineObjectReference)o;
    // References to equal objects still differ when one target is frozen and the other is not,
    // which keeps results of create and createMutable apart.
    return BasicMetaUtils.equals(myTarget, reference.myTarget) && myTarget.isFrozen() == reference.myTarget.isFrozen();
  }

  @Override
  public int hashCode() {
    // Adding 1 for a frozen target keeps hashCode consistent with equals, which also compares the
    // frozen flag.
    return BasicMetaUtils.hashCode(myTarget) + (myTarget.isFrozen() ? 1 : 0);
  }

  @Override
  public <S extends BasicElement, T extends BasicElement> boolean matches(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull T target) {
    // Compares contents rather than identity, so a model element equal to the inline object counts
    // as a match.
    return BasicMetaUtils.equals(myTarget, target);
  }

  @Override
  public @Nullable <T extends BasicElement> T getInlineData(@NotNull BasicMetaReferenceDesc<?, T> meta) {
    // Returns the held object only when its meta object is listed in meta.targets; the unchecked
    // cast to T rests on that check.
    return ArrayUtil.indexOf(meta.targets, myTarget.getMetaObject()) != -1 ? (T)myTarget : null;
  }

  @Override
  public @Nullable <S extends BasicElement, T extends BasicElement> T resolve(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull BasicResolveAssistant assistant) {
    // Nothing is looked up in the model; the object is reachable only through getInlineData or
    // myTarget.
    return null;
  }

  @Override
  public @NotNull <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull BasicResolveAssistant assistant) {
    return JBIterable.empty();
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> consumer) {
    // The method reference adapts the wildcard consumer into a NameValueConsumer<String> that can
    // be passed on to the target.
    NameValueConsumer<String> wrapped = consumer::accept;
    // Written before the object's own properties; importProperties treats any non-null value under
    // this name as the sign of an inline reference.
    wrapped.accept("Inline", "1");
    myTarget.exportProperties(wrapped);
  }

  @Override
  public boolean isEquivalent(BasicReference ref) {
    // Compares names only, null-safely, so two unnamed inline objects are equivalent whatever
    // their contents.
    return StringUtil.equals(getName(), ref.getName());
  }

  @Override
  public String toString() {
    return "resolved=" + myTarget;
  }

  public static @Nullable BasicInlineObjectReference importProperties(@NotNull BasicMetaObject<?> meta,
                                                                      @NotNull BasicMetaId refId,
                                                                      @NotNull NameValueGetter<String> properties) {
    // Without the marker, null is returned and nothing else is read from the properties.
    if (properties.get("Inline") == null) return null;
    BasicMetaReferenceDesc<?, ?> refDesc = BasicMetaUtils.getReferenceDesc(meta.getField(refId));
    if (refDesc == null) throw new AssertionError("Reference expected, got " + refId);
    // The rebuilt object's type comes from the descriptor, so a reference field with zero or
    // several target types cannot be imported and fails with AssertionError.
    if (refDesc.targets.length != 1) throw new AssertionError("One target expected for " + refId + ", got " + Arrays.toString(refDesc.targets));
    BasicModElement res = (BasicModElement)refDesc.targets[0].newDataObject();
    res.importProperties(properties);
    BasicDataObject.freeze(res);
    return create(res);
  }
}
