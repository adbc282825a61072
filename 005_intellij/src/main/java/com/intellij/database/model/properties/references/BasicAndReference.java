/*
 * Combines two references into a conjunction, so a target must satisfy both. create drops a null
 * side, which means an instance always holds two non-null parts. Resolution lists candidates from
 * the first reference and keeps only those the second accepts. Queries for name, object id, parent
 * name and sub-reference take the first reference's answer and fall back to the second. Export and
 * import pair the two parts through the And1 and And2 tags, so importProperties must read the same
 * tags that exportProperties wrote.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicAndReference implements BasicReference {
  /**
   * Both parts are non-null by construction through create, and their order matters because every
   * lookup method prefers ref1.
   */
  public final BasicReference ref1, ref2;

  private BasicAndReference(@NotNull BasicReference ref1, @NotNull BasicReference ref2) {
    this.ref1 = ref1;
    this.ref2 = ref2;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BasicAndReference)) return false;

    BasicAndReference reference = (BasicAndReference)o;
    return ref1.equals(reference.ref1) && ref2.equals(reference.ref2);
  }

  @Override
  public int hashCode() {
    return Objects.hash(ref1, ref2);
  }

  /**
   * Returns the other argument when one is null, and null when both are, so no conjunction is ever
   * built around a missing part; for example create(null, r) yields r itself rather than a
   * wrapper.
   */
  public static @Nullable BasicReference create(@Nullable BasicReference ref1, @Nullable BasicReference ref2) {
    if (ref1 == null) return ref2;
    if (ref2 == null) return ref1;
    return new BasicAndReference(ref1, ref2);
  }

  @Override
  public @NotNull <S extends BasicElement> BasicReference simplify(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, ?> meta, @NotNull BasicResolveAssistant assistant) {
    BasicReference s1 = ref1.simplify(source, meta, assistant);
    BasicReference s2 = ref2.simplify(source, meta, assistant);
    // Returns this when neither part changed, which keeps identity for unchanged references;
    // otherwise the pair is rebuilt through create.
    return s1 == ref1 && s2 == ref2 ? this : create(s1, s2);
  }

  @Override
  @NotNull
  public <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull BasicResolveAssistant assistant) {
    // ref2 never resolves on its own here; it only filters ref1's candidates through matches.
    return ref1.multiResolve(source, meta, assistant).filter(t -> ref2.matches(source, meta, t));
  }

  @Override
  public <S extends BasicElement, T extends BasicElement> boolean matches(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull T target) {
    return ref1.matches(source, meta, target) && ref2.matches(source, meta, target);
  }

  @Override
  @Nullable
  public String getName() {
    String name = ref1.getName();
    return name != null ? name : ref2.getName();
  }

  @Override
  public long getObjectId() {
    long id = ref1.getObjectId();
    // Long.MIN_VALUE is treated as the no-id value, so ref2's id is used only when ref1 has none.
    return id != Long.MIN_VALUE ? id : ref2.getObjectId();
  }

  @Override
  public @Nullable String getParentName(int i) {
    String name = ref1.getParentName(i);
    return name != null ? name : ref2.getParentName(i);
  }

  @Override
  public @Nullable BasicReference subReference() {
    BasicReference res = ref1.subReference();
    if (res == null) res = ref2.subReference();
    return res;
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> consumer) {
    ref1.exportProperties(BasicRefImporter.wrap(consumer, "And1"));
    ref2.exportProperties(BasicRefImporter.wrap(consumer, "And2"));
  }

  @Override
  public boolean isEquivalent(BasicReference ref) {
      // True only when both parts are equivalent to the given reference, which is compared whole
      // against each side.
      return ref1.isEquivalent(ref) && ref2.isEquivalent(ref);
  }

  public static @Nullable BasicReference importProperties(@NotNull NameValueGetter<String> properties,
                                                          @NotNull Function<? super NameValueGetter<String>, ? extends BasicReference> sub) {
    NameValueGetter<String> w1 = BasicRefImporter.wrap(properties, "And1");
    // A missing or unreadable first part aborts the import with null, even if an And2 part is
    // present.
    BasicReference ref1 = w1 == null ? null : sub.fun(w1);
    if (ref1 == null) return null;

    NameValueGetter<String> w2 = BasicRefImporter.wrap(properties, "And2");
    BasicReference ref2 = w2 == null ? null : sub.fun(w2);
    // ref2 may be null here, and then create returns ref1 alone rather than a conjunction.
    return create(ref1, ref2);
  }

  @Override
  public String toString() {
    return "[" + ref1 + "] && [" + ref2 + "]";
  }
}
