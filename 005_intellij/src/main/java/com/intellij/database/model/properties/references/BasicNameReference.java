/*
 * A reference in the database model that finds its target by name, optionally narrowed by a forced
 * object kind and an identity path, and carrying plain and unrestricted flags. The factory methods
 * pick an anonymous subclass that overrides only what differs from the defaults, so the base
 * instance stores just the name. multiResolve filters the meta targets by forced kind, finds a
 * search root through the resolve assistant, then looks up elements by name and filters them by
 * identity. matches applies the kind, name-casing and identity checks to a single target, and the
 * export and import methods use the keys "Name", "Plain", "Unrestricted", "Kind" and "Identity".
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.util.BasicPaths;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicNameReference implements BasicReference {
  public final String name;

  private BasicNameReference(@NotNull String name) {
    // The name goes through DbUtil.intern before it is stored; equals and hashCode still compare
    // names by value.
    this.name = DbUtil.intern(name);
  }

  @Override
  public @Nullable String getName() {
    return name;
  }

  @Override
  public boolean isCrossPortable() {
    return true;
  }

  /**
   * Defaults to false; only the subclasses built in create return true.
   */
  public boolean isUnrestricted() {
    return false;
  }

  /**
   * Null means no identity filter, both in multiResolve and in matches.
   */
  public @Nullable String getIdentity() {
    return null;
  }

  @SuppressWarnings("SameReturnValue")
  protected @NotNull ObjectKind getForcedKind() {
    return ObjectKind.NONE;
  }

  @Override
  public @NotNull ObjectKind getKind(@NotNull BasicMetaReferenceDesc<?, ?> meta) {
    ObjectKind kind = getForcedKind();
    return kind != ObjectKind.NONE ? kind : BasicReference.super.getKind(meta);
  }

  @Override
  public long getObjectId() {
    // A name reference carries no object id, so every instance returns Long.MIN_VALUE.
    return Long.MIN_VALUE;
  }

  /**
   * Forced kind and identity are compared along with the name and flags. hashCode uses the same
   * fields to stay consistent with this.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The check is instanceof, so two references built by different anonymous subclasses are equal
    // when all five compared values agree.
    if (!(o instanceof BasicNameReference)) return false;

    BasicNameReference reference = (BasicNameReference)o;

    return name.equals(reference.name)
           && isPlain() == reference.isPlain()
           && isUnrestricted() == reference.isUnrestricted()
           && getForcedKind() == reference.getForcedKind()
           && Objects.equals(getIdentity(), reference.getIdentity());
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, isPlain(), isUnrestricted(), getForcedKind(), getIdentity());
  }

  public static @Nullable BasicNameReference create(@Nullable String name) {
    return create(name, false);
  }

  public static @Nullable BasicNameReference create(@Nullable String name, ObjectKind forcedKind) {
    return create(name, false, false, forcedKind);
  }

  public static @Nullable BasicNameReference create(@Nullable String name, boolean plain) {
    return create(name, plain, false);
  }

  public static @Nullable BasicNameReference create(@Nullable String name, boolean plain, boolean unrestricted) {
    return create(name, plain, unrestricted, ObjectKind.NONE);
  }

  public static @Nullable BasicNameReference create(@Nullable String name, boolean plain, boolean unrestricted, ObjectKind forcedKind) {
    return create(name, plain, unrestricted, forcedKind, null);
  }

  public static @Nullable BasicNameReference create(@NotNull DasObject object) {
    // plain is the inverse of quoted, and an identity is attached only when the object is a
    // BasicElement.
    return create(object.getName(), !object.isQuoted(), false, ObjectKind.NONE, object instanceof BasicElement ? BasicPaths.getIdentity((BasicElement)object) : null);
  }

  public static @Nullable BasicNameReference create(@Nullable String name,
                                                    boolean plain, boolean unrestricted, ObjectKind forcedKind, @Nullable String identity) {
    // A null or empty name yields null unless there is an identity or the reference is plain; for
    // example create("") returns null while create("", true) returns a plain reference. The
    // unrestricted flag and a forced kind do not prevent null.
    if (isDefault(name) && identity == null && !plain) return null;
    // Only reached with plain or an identity set, so the name is kept as an empty string.
    if (name == null) name = "";

    // With no forced kind and no identity, one of four fixed subclasses covers each
    // plain/unrestricted pair, and none of them captures extra fields.
    if (forcedKind == ObjectKind.NONE && identity == null) {
      return !unrestricted
             ? !plain ? new BasicNameReference(name) : new BasicNameReference(name) {
                 @Override public boolean isPlain() {
                   return true;
                 }
               }
             : !plain ? new BasicNameReference(name) {
                   @Override public boolean isUnrestricted() {
                     return true;
                   }
                 }
                     : new BasicNameReference(name) {
                         @Override public boolean isUnrestricted() {
                           return true;
                         }
                         @Override public boolean isPlain() {
                           return true;
                         }
                       };
    }

    // General case: the subclass captures all four values and returns them from the overrides.
    return new BasicNameReference(name) {
      @Override
      public @Nullable String getIdentity() {
        return identity;
      }

      @Override
      public boolean isUnrestricted() {
        return unrestricted;
      }

      @Override
      public boolean isPlain() {
        return plain;
      }

      @Override
      protected @NotNull ObjectKind getForcedKind() {
        return forcedKind;
      }
    };
  }

  public static boolean isDefault(@Nullable String name) {
    return name == null || name.isEmpty();
  }

  @Override
  public @NotNull <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(
    @NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull BasicResolveAssistant assistant
  ) {
    // Delegates with the reference's own unrestricted flag.
    return multiResolve(source, meta, isUnrestricted(), assistant);
  }

  public @NotNull <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(
    @NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, boolean unrestricted, @NotNull BasicResolveAssistant assistant
  ) {
    BasicMetaObject<? extends T>[] targets = filteredTargets(meta.targets);

    BasicElement base = BasicMetaUtils.getResolveBase(source, meta, assistant);
    // Without a resolve base nothing can be found, so the result is empty rather than null.
    if (base == null) return JBIterable.empty();

    // Unrestricted with no base ref searches from the assistant's root for the meta scope, and
    // unrestricted with a base ref searches from the base itself. Restricted asks
    // getRestrictedRoot with 1 and the kind-filtered targets.
    BasicElement root = unrestricted
                        ? meta.getBaseRef() == null
                          ? assistant.getRoot(base, meta.getScope())
                          : base
                        : assistant.getRestrictedRoot(base, 1, targets);
    if (root == null) return JBIterable.empty();

    String identity = getIdentity();
    JBIterable<T> res = assistant.findAllByNameInScope(root, name, targets);

    // With an identity, only elements whose BasicPaths identity equals it exactly are kept.
    return identity == null ? res : res.filter(element -> identity.equals(BasicPaths.getIdentity(element)));
  }

  @Override
  public <S extends BasicElement, T extends BasicElement> boolean matches(
    @NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull T target
  ) {
    ObjectKind forced = getForcedKind();
    // Here the target kind must equal the forced kind; synonyms are not let through the way
    // filteredTargets lets them through.
    if (forced != ObjectKind.NONE && forced != target.getKind()) return false;
    if (!nameMatches(target)) return false;
    String id = getIdentity();

    return id == null || id.equals(BasicPaths.getIdentity(target));
  }

  private <T extends BasicElement> boolean nameMatches(@NotNull T target) {
    // The casing source is the nearest parent that is a CasingProvider, then the target's model,
    // then DasUtil.NO_CASING_PROVIDER.
    CasingProvider p = DasUtil.getParentOfClass(target, CasingProvider.class, false);
    if (p == null) p = target.getModel();
    if (p == null) p = DasUtil.NO_CASING_PROVIDER;

    Casing casing = p.getCasing(target.getKind(), target);
    // Passes true when the reference is plain or the target is unquoted; an EXACT result makes the
    // name comparison case-sensitive, any other result ignores case.
    Case c = casing.choose(isPlain() || !target.isQuoted());

    return Comparing.equal(name, target.getName(), c == Case.EXACT);
  }

  /**
   * Two passes, one to count and one to copy, so the new array has the exact size. Example:
   * targets of kinds TABLE, VIEW and SYNONYM with forced kind TABLE give a count of 2 and a new
   * array holding TABLE and SYNONYM. The original array is returned when no kind is forced or
   * every target is accepted.
   */
  public <T extends BasicElement> BasicMetaObject<? extends T> [] filteredTargets(BasicMetaObject<? extends T>[] targets) {
    ObjectKind forcedKind = getForcedKind();
    if (forcedKind == ObjectKind.NONE) return targets;

    int cnt = 0;
    for (BasicMetaObject<? extends T> target : targets) {
      if (isAccepted(target, forcedKind)) cnt++;
    }
    if (cnt == targets.length) return targets;

    //noinspection unchecked
    BasicMetaObject<? extends T>[] filtered = new BasicMetaObject[cnt];
    cnt = 0;
    for (BasicMetaObject<? extends T> target : targets) {
      if (isAccepted(target, forcedKind)) {
        filtered[cnt] = target;
        cnt++;
      }
    }

    return filtered;
  }

  private static boolean isAccepted(BasicMetaObject<?> target, ObjectKind forcedKind) {
    // Synonym targets are kept whatever the forced kind is.
    return target.kind == forcedKind || target.kind == ObjectKind.SYNONYM;
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> consumer) {
    // A null or empty name writes no "Name" entry; importName turns the missing entry back into
    // "".
    exportName(name, "Name", consumer);
    if (isPlain()) consumer.accept("Plain", "true");
    if (isUnrestricted()) consumer.accept("Unrestricted", "true");
    ObjectKind forcedKind = getForcedKind();
    // The kind is written as its code, which getForcedKind(properties) reads back through
    // ObjectKind.getKind.
    if (forcedKind != ObjectKind.NONE) consumer.accept("Kind", forcedKind.code());
    String identity = getIdentity();
    if (identity != null) consumer.accept("Identity", identity);
  }

  @Override
  public boolean isEquivalent(BasicReference ref) {
    // Compares only the names and ignores flags, kind and identity; plain and non-plain references
    // to "T" are equivalent but not equal.
    return StringUtil.equals(name, ref.getName());
  }

  public static @Nullable BasicNameReference importProperties(@NotNull NameValueGetter<String> properties) {
    // A missing "Name" with no "Plain" and no "Identity" entry makes create return null.
    return create(importName("Name", properties),
                  isPlain(properties), isUnrestricted(properties), getForcedKind(properties), properties.get("Identity"));
  }

  static boolean isPlain(@NotNull NameValueGetter<String> properties) {
    return "true".equals(properties.get("Plain"));
  }

  static boolean isUnrestricted(@NotNull NameValueGetter<String> properties) {
    return "true".equals(properties.get("Unrestricted"));
  }

  static ObjectKind getForcedKind(@NotNull NameValueGetter<String> properties) {
    String code = properties.get("Kind");
    // A missing or unrecognised kind code ends up as NONE, so no kind is forced.
    ObjectKind res = code == null ? null : ObjectKind.getKind(code);

    return res == null ? ObjectKind.NONE : res;
  }

  public static @NotNull String importName(String propName, @NotNull NameValueGetter<String> properties) {
    String name = properties.get(propName);
    return name == null ? "" : name;
  }

  public static void exportName(String name, String propName, @NotNull NameValueConsumer<? super String> consumer) {
    if (!isDefault(name)) {
      consumer.accept(propName, name);
    }
  }

  @Override
  public String toString() {
    // Flags, kind and identity appear only when they differ from their defaults.
    return "name=" + name +
           (isPlain() ? "; plain" : "") +
           (isUnrestricted() ? "; unrestricted" : "") +
           (getForcedKind() != ObjectKind.NONE ? "; kind=" + getForcedKind().code() : "") +
           (getIdentity() != null ? "; identity=" + getIdentity() : "");
  }
}
