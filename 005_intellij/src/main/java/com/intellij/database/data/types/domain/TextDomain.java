/*
 * Describes a text column type whose size is tracked by a maximum length and a Length policy, and
 * answers how other domains convert into it, how it narrows and how it is named. The convenience
 * constructors reduce their flags to a Length, which the main constructor stores beside the raw
 * maximum and a cardinality built from that maximum. getEffectiveLength falls back to the policy's
 * default when the stored length is not positive. getCompatibility, both narrow overloads and name
 * all depend on that effective length. The narrow overloads build new instances through create,
 * which keeps the same name, conversion point and policy.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextDomain extends Domain {

  /**
   * Implemented by non-text domains that should report a substitute logical type when they are
   * compared against text in getCompatibility.
   */
  public interface TextPreferable {
    @NotNull
    LogicalType getFakeType();
  }

  private final Cardinality.TextCardinality myCardinality;
  private final Length myLengthCaps;
  private final long myLength;

  public TextDomain(@NotNull String simpleName, @NotNull ConversionPoint descriptor, long length) {
    this(simpleName, descriptor, length, Length.NONE);
  }

  public TextDomain(@NotNull String simpleName, @NotNull ConversionPoint descriptor, long maximum,
                    long lengthCap, boolean isOptional, boolean isVariable) {
    // An optional policy with a cap of -1 uses the maximum as its default, so (255, -1, optional)
    // yields a default of 255. A fixed policy with a cap of -1 becomes the shared NONE policy.
    this(simpleName, descriptor, maximum, isOptional ? Length.optional(lengthCap == -1 ? maximum : lengthCap, isVariable) : Length.fixed(lengthCap, isVariable));
  }

  public TextDomain(@NotNull String simpleName, @NotNull ConversionPoint descriptor, long maximum, Length lengthCaps) {
    super(descriptor, simpleName);
    myLength = maximum;
    myCardinality = new Cardinality.TextCardinality(maximum);
    myLengthCaps = lengthCaps;
  }

  public boolean isVariable() {
    return myLengthCaps.isVariable();
  }

  @NotNull
  @Override
  public Compatibility getCompatibility(@NotNull Domain domain) {
    Compatibility compatibility;
    // Binary sources are never compatible. They count as lossless only when their upper bound fits
    // in this domain's effective length.
    if (domain instanceof BinaryDomain) {
      compatibility = compareWithLength((BinaryDomain)domain);
    }
    else if (domain instanceof TextDomain) {
      // A text source with effective length 50 fits fully into a target of 100, while 200 into 100
      // is compatible but lossy.
      compatibility = ((TextDomain)domain).getEffectiveLength() <= getEffectiveLength() ?
                      Compatibility.full(cardinality(), domain.getLogicType(), getLogicType()) :
                      Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    else {
      // Any other domain is reported as incompatible but lossless, named by its fake type when it
      // is a TextPreferable.
      compatibility = Compatibility.incompatibleLossless(cardinality(), getLogicalType(domain), getLogicType());
    }
    return compatibility;
  }

  @NotNull
  private static LogicalType getLogicalType(@NotNull Domain domain) {
    return domain instanceof TextPreferable ? ((TextPreferable)domain).getFakeType() : domain.getLogicType();
  }

  @NotNull
  private Compatibility compareWithLength(@NotNull BinaryDomain domain) {
    return domain.getEffectiveUpperBound() <= getEffectiveLength() ?
           Compatibility.incompatibleLossless(cardinality(), domain.getLogicType(), getLogicType()) :
           Compatibility.incompatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
  }

  @NotNull
  @Override
  public Cardinality cardinality() {
    return myCardinality;
  }

  public long getLength() {
    return myLength;
  }

  public long getEffectiveLength() {
    // For example, a stored length of 0 with a default of 255 gives 255, and a stored length of 40
    // gives 40.
    return myLengthCaps.getEffectiveLength(myLength);
  }

  @Nullable
  @Override
  public Object trim(@NotNull final Object object) {
    // A length of 0 or less means no limit. Values that are not strings pass through unchanged.
    if (getLength() <= 0 || !(object instanceof String)) return object;
    final String s = (String)object;
    // Cuts to the raw stored length, not the effective length, so with length 3 the value "abcdef"
    // becomes "abc". Shorter strings are returned whole.
    return s.substring(0, (int)Math.min(getLength(), s.length()));
  }

  public long getDefaultValue() {
    return myLengthCaps.defaultLength;
  }

  @NotNull
  @Override
  public Domain narrow(@NotNull Domain domain) {
    // Fixed policies, including NONE, never narrow and keep this exact instance.
    if (!myLengthCaps.isNarrowable()) return this;
    final Domain result;
    if (domain instanceof BinaryDomain) {
      result = create(Math.min(((BinaryDomain)domain).getEffectiveUpperBound(), getEffectiveLength()));
    }
    else if (domain instanceof TextDomain) {
      result = create(Math.min(((TextDomain)domain).getEffectiveLength(), getEffectiveLength()));
    }
    else {
      result = this;
    }
    return result;
  }

  @NotNull
  @Override
  public Domain narrow(@NotNull SizeProvider provider) {
    if (!myLengthCaps.isNarrowable()) return this;
    int length = provider.getSize();
    // A positive size is capped by the current effective length, so a size of 10 against 255 gives
    // 10. A size of zero or less falls back to the policy default, which can be -1 for mandatory
    // policies.
    return create(length > 0 ? Math.min(length, getEffectiveLength()): myLengthCaps.defaultLength);
  }

  protected Domain create(long length) {
    return new TextDomain(simpleName(), getPoint(), length, myLengthCaps);
  }

  @NotNull
  @Override
  public String name() {
    // An optional policy with default 255 shows "simpleName(100)" for length 100, but uses the
    // plain name for 255 or for a non-positive length. Mandatory policies always show the length,
    // and fixed ones never do.
    return myLengthCaps.shouldAddLength(getLength()) ? simpleName() + "(" + getEffectiveLength() + ")" : super.name();
  }

  public static final class Length {
    public final long defaultLength;
    /**
     * Three states drive the policy: TRUE means mandatory, FALSE means fixed, and null means
     * optional.
     */
    public final Boolean hasCustomLength;
    public final boolean variable;

    public static final Length NONE = new Length(-1, false, true);
    public static final Length MANDATORY = new Length(-1, true, false);
    public static final Length MANDATORY_VAR = new Length(-1, true, true);

    public static Length mandatory(boolean isVariable) {
      // Returns a shared constant rather than a new instance.
      return isVariable ? MANDATORY_VAR : MANDATORY;
    }

    public static Length fixed(long defaultValue, boolean isVariable) {
      // Passing -1 returns NONE, which is fixed and variable regardless of isVariable.
      return defaultValue == -1 ? NONE : new Length(defaultValue, false, isVariable);
    }

    public static Length mandatory(long defaultValue, boolean isVariable) {
      return defaultValue == -1 ? mandatory(isVariable) : new Length(defaultValue, true, isVariable);
    }

    public static Length optional(long defaultValue, boolean isVariable) {
      // Passing -1 returns a mandatory policy instead, because an optional length needs a default
      // to compare against.
      return defaultValue == -1 ? mandatory(isVariable) : new Length(defaultValue, null, isVariable);
    }

    private Length(long defaultValue, @Nullable Boolean hasCustomLength, boolean isVariable) {
      this.defaultLength = defaultValue;
      this.hasCustomLength = hasCustomLength;
      this.variable = isVariable;
    }


    public boolean isNarrowable() {
      return !isFixed();
    }

    public boolean isOptional() {
      return hasCustomLength == null;
    }

    public boolean isFixed() {
      return Boolean.FALSE.equals(hasCustomLength);
    }

    public boolean shouldAddLength(long length) {
      return !isFixed() && (!isOptional() || length != defaultLength && length > 0);
    }

    public long getEffectiveLength(long length) {
      return length > 0 ? length : defaultLength;
    }

    public boolean isVariable() {
      return variable;
    }
  }
}
