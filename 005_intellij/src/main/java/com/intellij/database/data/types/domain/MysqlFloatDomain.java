/*
 * Wraps a domain so it matches only sized columns whose size is strictly below their scale, and
 * wraps the narrowed delegate again so the rule is kept.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;

public class MysqlFloatDomain extends CustomSuitabilityDomain {
  public MysqlFloatDomain(@NotNull Domain delegate) {
    super(delegate);
  }

  @Override
  protected boolean isCustomSuitable(@NotNull ColumnDescriptor descriptor) {
    // Example: size 5 with scale 10 passes; size 10 with scale 10 fails.
    return descriptor instanceof SizeProvider && ((SizeProvider)descriptor).getSize() < ((SizeProvider)descriptor).getScale();
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain domain) {
    return new MysqlFloatDomain(getDelegate().narrow(domain));
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    return new MysqlFloatDomain(getDelegate().narrow(provider));
  }
}
