/*
 * Models a value domain as a name with optional case-insensitive aliases, plus a conversion point
 * that supplies the logical type, plus pluggable operation support, conversion helper and version
 * range. The with* methods change this instance and return it, so configuration is chained after
 * construction and is seen by every holder of the same object. Subclasses supply compatibility,
 * trimming and cardinality. contains, supports and the default matching and version checks build
 * on those methods and on the configured fields.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.util.Version;
import com.intellij.database.util.VersionRange;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Domain {
  /**
   * Placeholder domain: its cardinality is EMPTY and it reports every domain as incompatible, so
   * contains() returns false for it unless that compatibility allows containment. trim returns its
   * input unchanged.
   */
  public static final Domain EMPTY = new Domain(ConversionPoint.UNKNOWN, "") {
    @Override
    public @NotNull Cardinality cardinality() {
      return Cardinality.EMPTY;
    }

    @Override
    public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
      return Compatibility.incompatible();
    }

    @Override
    public @NotNull Object trim(@NotNull Object o) {
      return o;
    }
  };

  private final ConversionPoint myPoint;
  private final String myName;
  private String @Nullable [] myAliases = null;
  private OperationSupport myOperationSupport;
  private TypeConversionHelper myTypeConversionHelper = TypeConversionHelper.DEFAULT_TYPE_CONVERSION_HELPER;
  private VersionRange myVersionRange = null;

  protected Domain(@NotNull ConversionPoint point, @NotNull String name) {
    myPoint = point;
    myName = name;
    myOperationSupport = OperationSupport.DEFAULT_OPERATION_SUPPORT;
  }

  public @NotNull Domain withOperationSupport(@NotNull OperationSupport operationSupport) {
    myOperationSupport = operationSupport;
    return this;
  }

  /**
   * Aliases may be set only once. A second call throws even if the first passed no aliases,
   * because an empty array is not null.
   */
  public @NotNull Domain withAliases(String @NotNull ... aliases) {
    if (myAliases == null) {
      myAliases = aliases;
      return this;
    }
    else {
      throw new IllegalStateException("Aliases already initialized");
    }
  }

  public @NotNull Domain withVersionRange(@Nullable VersionRange versionRange) {
    myVersionRange = versionRange;
    return this;
  }

  public @NotNull OperationSupport getOperationSupport() {
    OperationSupport myOperationSupport = this.myOperationSupport;
    return myOperationSupport;
  }

  public @Nullable VersionRange getVersionRange() {
    return myVersionRange;
  }

  public @NotNull Domain withTypeConversionHelper(@NotNull TypeConversionHelper helper) {
    myTypeConversionHelper = helper;
    return this;
  }

  public TypeConversionHelper getTypeConversionHelper() {
    return myTypeConversionHelper;
  }

  public @NotNull ConversionPoint getPoint() {
    ConversionPoint myPoint = this.myPoint;
    return myPoint;
  }

  public boolean contains(@NotNull Domain domain) {
    return getCompatibility(domain).isCanContains();
  }

  /**
   * By default narrowing keeps the domain as it is; both overloads are overridden by the size and
   * MySQL wrappers.
   */
  public @NotNull Domain narrow(@NotNull Domain domain) {
    return this;
  }

  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    return this;
  }

  public @NotNull String name() {
    return simpleName();
  }

  public @NlsSafe @NotNull String simpleName() {
    String myName = this.myName;
    return myName;
  }

  @Override
  public String toString() {
    return myName + " " + getPoint() + " " + getLogicType();
  }

  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    // A column matches when its type name equals the domain name or any alias, ignoring case. With
    // no aliases set, only the name is tried.
    return StringUtil.equalsIgnoreCase(myName, descriptor.getTypeName()) ||
           myAliases != null && ContainerUtil.find(myAliases, it -> StringUtil.equalsIgnoreCase(it, descriptor.getTypeName())) != null;
  }

  public boolean supportedIn(@Nullable Version version) {
    // A missing range or a missing version both count as supported; the range is consulted only
    // when both are present.
    return myVersionRange == null || version == null || myVersionRange.contains(version);
  }

  public abstract @NotNull Compatibility getCompatibility(@NotNull Domain domain);
  public abstract @Nullable Object trim(@NotNull Object o);
  public abstract @NotNull Cardinality cardinality();

  public final boolean supports(@NotNull Operation operation) {
    // Passes this domain along with the operation, so the answer can depend on which domain is
    // asking.
    return getOperationSupport().supportsOperation(this, operation);
  }

  public @NotNull LogicalType getLogicType() {
    return getPoint().getLogicalType();
  }
}
