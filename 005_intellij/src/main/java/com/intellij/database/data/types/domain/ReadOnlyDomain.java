/*
 * Wraps a domain and refuses every conversion into it. Trimming and cardinality are forwarded to
 * the wrapped domain.
 */
package com.intellij.database.data.types.domain;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type whose values the database writes itself (a row version): nothing can be converted into it. */
public class ReadOnlyDomain extends Domain implements DomainWrapper {
  private final Domain myDelegate;

  public ReadOnlyDomain(@NotNull Domain delegate) {
    super(delegate.getPoint(), delegate.simpleName());
    myDelegate = delegate;
    // Operation support is set here from the delegate, whereas IdentityDomain forwards it on each
    // call.
    withOperationSupport(delegate.getOperationSupport());
  }

  @Override
  public @NotNull Domain unwrap() {
    return myDelegate;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    return Compatibility.incompatible();
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    return myDelegate.trim(o);
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myDelegate.cardinality();
  }
}
