/*
 * Wraps another Domain, keeping its conversion point and simple name and forwarding operation
 * support, cardinality, compatibility, trimming and full name to it. isSuitable adds one extra
 * test on top of the name and alias match, so a column must pass both. The concrete subclasses
 * narrow the delegate and then wrap it again, so the extra test is kept after narrowing.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CustomSuitabilityDomain extends Domain implements DomainWrapper {
  private final Domain myDelegate;

  public CustomSuitabilityDomain(@NotNull Domain delegate) {
    // Name and point are copied from the delegate at construction, but aliases are not. The
    // wrapper's own alias list starts empty, so isSuitable matches only the delegate's simple name
    // unless withAliases is called on the wrapper.
    super(delegate.getPoint(), delegate.simpleName());
    myDelegate = delegate;
  }

  @NotNull
  @Override
  public OperationSupport getOperationSupport() {
    // supports() reaches this delegate's support object but passes the wrapper itself as the
    // domain.
    return myDelegate.getOperationSupport();
  }

  @NotNull
  @Override
  public Cardinality cardinality() {
    Cardinality cardinality = myDelegate.cardinality();
    return cardinality;
  }

  @NotNull
  @Override
  public Compatibility getCompatibility(@NotNull Domain domain) {
    return myDelegate.getCompatibility(domain);
  }

  @Override
  @NotNull
  public Domain unwrap() {
    Domain myDelegate = this.myDelegate;
    return myDelegate;
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    return myDelegate.trim(o);
  }

  @NotNull
  @Override
  public String name() {
    return myDelegate.name();
  }

  @Override
  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    // The && short-circuits, so the custom check runs only when the type name matches.
    return super.isSuitable(descriptor) && isCustomSuitable(descriptor);
  }

  protected final Domain getDelegate() {
    return myDelegate;
  }

  // Extra check applied on top of the name-based suitability of the delegate
  protected abstract boolean isCustomSuitable(@NotNull ColumnDescriptor descriptor);

  public abstract static class SizeDomain extends CustomSuitabilityDomain {
    private final int mySize;

    public SizeDomain(@NotNull Domain delegate, int size) {
      super(delegate);
      mySize = size;
    }

    protected final int getSize() {
      return mySize;
    }

  }

  public static class LessOrEqual extends SizeDomain {
    public LessOrEqual(@NotNull Domain delegate, int size) {
      super(delegate, size);
    }

    @Override
    protected boolean isCustomSuitable(@NotNull ColumnDescriptor descriptor) {
      // Accepts only sized columns whose size is at most the bound: with a bound of 255, size 255
      // passes and 256 fails. Descriptors that are not a SizeProvider never match.
      return descriptor instanceof SizeProvider && getSize() >= ((SizeProvider)descriptor).getSize();
    }

    @Override
    public @NotNull Domain narrow(@NotNull Domain domain) {
      // Narrows the delegate and wraps it again with the same bound, so the size test survives
      // narrowing.
      return new LessOrEqual(getDelegate().narrow(domain), getSize());
    }

    @Override
    public @NotNull Domain narrow(@NotNull SizeProvider provider) {
      return new LessOrEqual(getDelegate().narrow(provider), getSize());
    }
  }

  public static class Greater extends SizeDomain {
    public Greater(@NotNull Domain delegate, int size) {
      super(delegate, size);
    }

    @Override
    protected boolean isCustomSuitable(@NotNull ColumnDescriptor descriptor) {
      // For sized columns this is the exact complement of LessOrEqual: with a bound of 255, size
      // 256 passes and 255 fails.
      return descriptor instanceof SizeProvider && getSize() < ((SizeProvider)descriptor).getSize();
    }

    @Override
    public @NotNull Domain narrow(@NotNull Domain domain) {
      return new Greater(getDelegate().narrow(domain), getSize());
    }

    @Override
    public @NotNull Domain narrow(@NotNull SizeProvider provider) {
      return new Greater(getDelegate().narrow(provider), getSize());
    }
  }
}
