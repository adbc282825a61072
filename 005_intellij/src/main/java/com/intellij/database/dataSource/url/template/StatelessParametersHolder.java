/*
 * Describes a set of named parameters and the metadata for each one, such as type, default value,
 * quoting and a validity check. The delegate variant forwards both lookups to another holder, and
 * answers an empty name list and null info when that holder is absent.
 */
package com.intellij.database.dataSource.url.template;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StatelessParametersHolder {

  @NotNull Collection<String> getParameterNames();

  /**
   * Returns null both for an unknown key and for a known parameter that has no default.
   */
  default @Nullable String getParameterDefValue(@NotNull String key) {
    var info = getParameterInfo(key);
    return info == null ? null : info.getDefValue();
  }

  @Nullable ParameterInfo getParameterInfo(@NotNull String key);

  interface ParameterInfo {
    @Nullable String getName();

    @Nullable String getConfiguration();

    @NotNull String getType();

    @Nullable String getDefValue();

    @Nullable StatelessTextDecomposition.QuoteHandler getQuote();

    boolean isValueValid(@NotNull String value);

    boolean isHidden();

    boolean isExtra();
  }

  /**
   * Implementers only supply the delegate; both lookups come from the default methods below.
   */
  public interface StatelessParametersHolderDelegate extends StatelessParametersHolder {

    @Nullable StatelessParametersHolder getParametersHolderDelegate();

    @Override
    default @NotNull Collection<String> getParameterNames() {
      return getParametersHolderDelegate() != null
             ? getParametersHolderDelegate().getParameterNames()
             : Collections.emptyList();
    }

    @Override
    default @Nullable ParameterInfo getParameterInfo(@NotNull String key) {
      return getParametersHolderDelegate() != null ? getParametersHolderDelegate().getParameterInfo(key) : null;
    }
  }
}
