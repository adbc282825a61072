/*
 * Forwards compatibility, trimming, cardinality, operation support and name to the domain it
 * wraps, and unwraps to that domain. Narrowing narrows the wrapped domain and wraps the result
 * again, so a narrowed identity domain stays an identity domain.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An auto-numbered (identity) column's type: the wrapped type, whose values the database assigns. */
public class IdentityDomain extends Domain implements DomainWrapper {
  private final Domain myDelegate;

  public IdentityDomain(@NotNull Domain delegate) {
    super(delegate.getPoint(), delegate.simpleName());
    myDelegate = delegate;
  }

  @Override
  public @NotNull Domain unwrap() {
    return myDelegate;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    return myDelegate.getCompatibility(domain);
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    return myDelegate.trim(o);
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myDelegate.cardinality();
  }

  @Override
  public @NotNull OperationSupport getOperationSupport() {
    return myDelegate.getOperationSupport();
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    // Wrapping again keeps the identity marker; returning the delegate's result alone would drop
    // it.
    return new IdentityDomain(myDelegate.narrow(provider));
  }

  @Override
  public @NotNull String name() {
    return myDelegate.name();
  }
}
