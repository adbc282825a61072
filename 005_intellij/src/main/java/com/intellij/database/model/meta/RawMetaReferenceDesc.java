/*
 * Describes an unresolved reference: the expected value class, pattern-style target descriptors, a
 * back-reference flag, and either a base reference or a scope. One Object field holds the base or
 * the scope. getScope and getBaseRef tell them apart with instanceof and return null for the
 * other. RawMetaObject patterns are matched against concrete meta objects, either by a template
 * meta object including its parent chain or by element class and an optional kind.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.WrapperElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RawMetaReferenceDesc<S extends BasicElement, T extends BasicElement> {
  public final Class<T> valueClass;
  public final RawMetaObject<? extends T>[] targets;
  private final boolean myBackRef;
  /**
   * Holds a BasicMetaReference or a RawMetaObject, depending on which public constructor was used.
   */
  private final Object myBaseOrScope;

  public RawMetaReferenceDesc(Class<T> valueClass, BasicMetaReference<S, ?> base, RawMetaObject<? extends T>[] targets, boolean backRef) {
    // The cast to Object selects the private constructor rather than re-entering an overloaded
    // public one.
    this(valueClass, (Object)base, targets, backRef);
  }

  public RawMetaReferenceDesc(Class<T> valueClass, RawMetaObject<?> scope, RawMetaObject<? extends T>[] targets, boolean backRef) {
    this(valueClass, (Object)scope, targets, backRef);
  }

  private RawMetaReferenceDesc(Class<T> valueClass, Object baseOrScope, RawMetaObject<? extends T>[] targets, boolean backRef) {
    myBaseOrScope = baseOrScope;
    this.valueClass = valueClass;
    this.targets = targets;
    myBackRef = backRef;
  }

  public boolean isBackRef() {
    return myBackRef;
  }

  @Nullable
  public RawMetaObject<?> getScope() {
    if (myBaseOrScope instanceof RawMetaObject) return (RawMetaObject<?>)myBaseOrScope;
    return null;
  }

  @Nullable
  public BasicMetaReference<S, ?> getBaseRef() {
    return myBaseOrScope instanceof BasicMetaReference ? (BasicMetaReference<S, ?>)myBaseOrScope : null;
  }

  @Override
  public String toString() {
    return valueClass.getSimpleName() + " raw reference";
  }

  public interface RawMetaObject<T extends BasicElement> {
    @Nullable
    BasicMetaObject<T> matched(@NotNull BasicMetaObject<?> meta);

    static <T extends BasicElement> RawMetaObject<T> rawMeta(@NotNull final BasicMetaObject<T> template) {
      return new RawMetaObject<T>() {
        @Override
        @Nullable
        public BasicMetaObject<T> matched(@NotNull BasicMetaObject<?> meta) {
          return matched(template, meta);
        }

        @Nullable
        private static <T extends BasicElement> BasicMetaObject<T> matched(BasicMetaObject<T> template, @NotNull BasicMetaObject<?> meta) {
          // Kinds must be equal and meta must cast to the template's type. Where both sides have
          // parents, the parents must match recursively. If either side lacks a parent, the parent
          // check is skipped and the cast result stands.
          if (template.kind != meta.kind) return null;
          BasicMetaObject<T> res = meta.tryCast(template);
          if (res != null) {
            BasicMetaObject<?> tParent = template.getParent(), parent = meta.getParent();
            if (tParent != null && parent != null && matched(tParent, parent) == null) return null;
          }
          return res;
        }
      };
    }

    static <T extends BasicElement> RawMetaObject<T> rawMeta(@NotNull final Class<T> clazz) {
      return rawMeta(clazz, null);
    }

    static <T extends BasicElement> RawMetaObject<T> rawMeta(@NotNull final Class<T> clazz, @Nullable final ObjectKind kind) {
      return new RawMetaObject<T>() {
        @Override
        @Nullable
        public BasicMetaObject<T> matched(@NotNull BasicMetaObject<?> meta) {
          // A null kind accepts any kind, so only the class cast decides the match.
          return kind != null && meta.kind != kind ? null : meta.tryCast(clazz);
        }
      };
    }

    static <T> RawMetaObject<WrapperElement<T>> rawWrapperMeta(@Nullable final ObjectKind kind) {
      // The double cast through Class<?> turns the raw WrapperElement class into the parameterized
      // Class the overload expects.
      return rawMeta((Class<WrapperElement<T>>)(Class<?>)WrapperElement.class, kind);
    }
  }
}
