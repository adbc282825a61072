/*
 * Defines how a database dialect maps a column descriptor to a data-type domain, and publishes
 * registries through a per-DBMS extension point. Limits holds tiers of numeric bounds keyed by a
 * maximum parameter, such as a precision, and answers bound queries by picking the first tier
 * whose parameter reaches the request. VersionedDomainRegistry wraps another registry and hides
 * any domain its version does not support.
 */
package com.intellij.database.data.types;

import com.intellij.database.DbmsExtension;
import com.intellij.database.data.types.domain.Compatibility;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.util.Version;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public interface DomainRegistry {
  DbmsExtension<DomainRegistry> EP = new DbmsExtension<>("com.intellij.database.domainRegistry");

  /**
   * Given a reference domain s, builds a comparator that orders other domains by the natural order
   * of their Compatibility with s.
   */
  Function<Domain, Comparator<Domain>> COMPARATOR_GENERATOR = s -> (o1, o2) -> {
    Compatibility p1 = o1.getCompatibility(s);
    Compatibility p2 = o2.getCompatibility(s);
    return p1.compareTo(p2);
  };

  @Nullable
  Domain getDomain(@NotNull ColumnDescriptor descriptor);

  @NotNull
  @Unmodifiable
  Collection<Domain> getDomains();

  /**
   * One tier: the largest parameter it covers, with the smallest and largest values allowed up to
   * that parameter; tiers order by that parameter as a double.
   */
  class Limit implements Comparable<Limit> {
    private final Number myMaxParameter;
    private final Number myMaxValue;
    private final Number myMinValue;

    public Limit(@NotNull Number maxParameter, @NotNull Number minValue, @NotNull Number maxValue) {
      myMaxParameter = maxParameter;
      myMaxValue = maxValue;
      myMinValue = minValue;
    }

    public @NotNull Number getMaxParameter() {
      return myMaxParameter;
    }

    public @NotNull Number getMaxValue() {
      return myMaxValue;
    }

    public @NotNull Number getMinValue() {
      return myMinValue;
    }

    @Override
    public int compareTo(@NotNull Limit o) {
      return Double.compare(myMaxParameter.doubleValue(), o.myMaxParameter.doubleValue());
    }
  }

  class Limits {
    private final Limit[] myLimits;

    /**
     * Sorting here is what lets every lookup below stop at the first match, since tiers are then
     * in ascending maxParameter order.
     */
    public Limits(@NotNull Limit... limits) {
      myLimits = limits;
      Arrays.sort(myLimits);
    }

    public @NotNull Number minValue(@NotNull Number parameterValue) {
      return get(parameterValue, Limit::getMinValue);
    }

    public @NotNull Number maxValue(@NotNull Number parameterValue) {
      return get(parameterValue, Limit::getMaxValue);
    }

    /**
     * Both min() and max() read the last tier, which after sorting is the one with the largest
     * maxParameter.
     */
    public @NotNull Number min() {
      return Objects.requireNonNull(ArrayUtil.getLastElement(myLimits)).getMinValue();
    }

    public @NotNull Number max() {
      return Objects.requireNonNull(ArrayUtil.getLastElement(myLimits)).getMaxValue();
    }

    /**
     * Returns the maxParameter of the first tier, in sorted order, whose max value reaches
     * maxValue; a larger request gets the last tier's parameter.
     */
    public @NotNull Number parameterValueFromMax(@NotNull Number maxValue) {
      for (Limit limit : myLimits) {
        if (Double.compare(limit.getMaxValue().doubleValue(), maxValue.doubleValue()) >= 0) return limit.getMaxParameter();
      }
      return Objects.requireNonNull(ArrayUtil.getLastElement(myLimits)).getMaxParameter();
    }

    /**
     * Rounds up to a tier boundary: with tiers at 10 and 20, an input of 12 gives 20, 5 gives 10
     * and 30 gives 20.
     */
    public @NotNull Number minParameterValue(@NotNull Number parameterValue) {
      for (Limit limit : myLimits) {
        if (Double.compare(limit.getMaxParameter().doubleValue(), parameterValue.doubleValue()) >= 0) return limit.getMaxParameter();
      }
      return Objects.requireNonNull(ArrayUtil.getLastElement(myLimits)).getMaxParameter();
    }

    /**
     * With tiers at 10 and 20, a parameter of 15 selects the 20 tier, because it is the first
     * whose maxParameter is at least 15.
     */
    private @NotNull Number get(@NotNull Number parameter, @NotNull Function<Limit, Number> getter) {
      for (Limit limit : myLimits) {
        if (Double.compare(limit.getMaxParameter().doubleValue(), parameter.doubleValue()) >= 0) return getter.fun(limit);
      }
      // A parameter above every tier falls back to the last, largest tier.
      return getter.fun(Objects.requireNonNull(ArrayUtil.getLastElement(myLimits)));
    }
  }

  final class CommonLimits {
    public static final double BIGINT_UNSIGNED_MAX = Math.pow(2, 64) - 1;
  }

  class VersionedDomainRegistry implements DomainRegistry {
    private final DomainRegistry myDelegate;
    private final Version myVersion;

    public VersionedDomainRegistry(@NotNull DomainRegistry delegate, @NotNull Version version) {
      myDelegate = delegate;
      myVersion = version;
    }

    @Override
    public @Nullable Domain getDomain(@NotNull ColumnDescriptor descriptor) {
      // Returns the first match in the delegate's order, so that order decides which of several
      // suitable domains wins.
      return ContainerUtil.find(myDelegate.getDomains(), d -> d.isSuitable(descriptor) && d.supportedIn(myVersion));
    }

    @Override
    public @NotNull @Unmodifiable Collection<Domain> getDomains() {
      return ContainerUtil.filter(myDelegate.getDomains(), d -> d.supportedIn(myVersion));
    }
  }
}
