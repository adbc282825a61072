/*
 * Wraps a domain so it matches only sized columns whose size is at least their scale, the exact
 * complement of MysqlFloatDomain's test, and keeps the rule when narrowing.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;

public class MysqlNumber2Domain extends CustomSuitabilityDomain {
  public MysqlNumber2Domain(@NotNull Domain delegate) {
    super(delegate);
  }

  @Override
  protected boolean isCustomSuitable(@NotNull ColumnDescriptor descriptor) {
    // Example: size 10 with scale 10 passes, size 5 with scale 10 fails, and descriptors that are
    // not sized never match.
    return descriptor instanceof SizeProvider && ((SizeProvider)descriptor).getSize() >= ((SizeProvider)descriptor).getScale();
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain domain) {
    return new MysqlNumber2Domain(getDelegate().narrow(domain));
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    return new MysqlNumber2Domain(getDelegate().narrow(provider));
  }
}
