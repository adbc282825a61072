/*
 * Registers the SQL Server column types with the base domain registry, each as a domain object
 * fixing a type name, a conversion point, size or range limits and, for many, the grid operations
 * allowed. All registration happens in one instance initializer, so every new instance holds the
 * full set in the order listed. Integer and decimal names are added twice: once wrapped as
 * identity domains with the serial-number conversion point and once as plain numbers. Two
 * anonymous subclasses change behaviour: float narrows to its 24- or 53-size limits from a
 * column's reported size, and smalldatetime decides its own compatibility with other domains.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.data.types.BaseDomainRegistry;
import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.BinaryMaxDomain;
import com.intellij.database.data.types.domain.BooleanDomain;
import com.intellij.database.data.types.domain.Compatibility;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.Float1Domain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IdentityDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.OperationSupport;
import com.intellij.database.data.types.domain.ReadOnlyDomain;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.data.types.domain.TextMaxDomain;
import com.intellij.database.data.types.domain.UnknownDomain;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.util.Version;
import com.intellij.database.util.VersionRange;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public final class MsDomains extends BaseDomainRegistry {
  /**
   * Built with VersionRange.after from version 10.50 and attached to time, datetime2 and date at
   * the end of the initializer.
   */
  private static final VersionRange MS_2008 = VersionRange.after(Version.of(10, 50));
  /**
   * Default fractional-second digits for datetime and datetime2; package-visible, unlike the other
   * limits.
   */
  static final int TS_FRACTION = 3;
  private static final int MAX_BINARY = 8000;
  private static final int MAX_PRECISION = 38;
  private static final int MAX_TIME_FRACTION = 7;
  private static final int MAX_CHAR = 4000;
  /**
   * 2^30 - 1 = 1073741823, the length limit given to ntext, whereas text uses Integer.MAX_VALUE.
   */
  private static final long MAX_TEXT = (1L << 30) - 1;
  /**
   * money gets precision 19 and smallmoney 10, both with 4 decimal places from MONEY_SCALE.
   */
  private static final int MONEY_PRECISION = 19;
  private static final int SMALLMONEY_PRECISION = 10;
  private static final int MONEY_SCALE = 4;

  {
    // float carries two limit tiers: size 24 bounded by the float range and size 53 bounded by the
    // double range.
    add(new Float1Domain("float", ConversionPoint.SINGLE_PRECISION, new DomainRegistry.Limits(new DomainRegistry.Limit(24, -3.4028235E38f, Float.MAX_VALUE), new DomainRegistry.Limit(53, -1.7976931348623157E308, Double.MAX_VALUE))) {
      @Override
      public @NotNull Float1Domain narrow(@NotNull SizeProvider provider) {
        // Only column metadata from the data consumer is remapped; other providers go straight to
        // the base narrowing.
        if (provider instanceof DataConsumer.Column) {
          int size = provider.getSize();
          // map the reported column precision to the float(n) size
          if (size == 7 || size == 15) {
            // Example: a column reporting size 7 becomes size 24, giving min -3.4028235E38 and max
            // Float.MAX_VALUE, while size 15 becomes 53 with the double bounds; any other size,
            // say 10, falls through to super.narrow unchanged.
            size = (size == 7) ? 24 : 53;
            double min = myLimits.minValue(size).doubleValue();
            double max = myLimits.maxValue(size).doubleValue();
            return new Float1Domain(simpleName(), getPoint(), min, max, myLimits);
          }
        }

        return super.narrow(provider);
      }
    });
    // timestamp is an 8-byte binary value wrapped read-only and allowed no operations.
    add(new ReadOnlyDomain(new BinaryDomain("timestamp", ConversionPoint.BINARY, 8).withOperationSupport(OperationSupport.SUPPORTS_NOTHING)));
    // binary and varbinary pass the same arguments except the last boolean, with 8000 as the
    // second size argument beside Integer.MAX_VALUE.
    add(new BinaryMaxDomain("binary", ConversionPoint.BINARY, Integer.MAX_VALUE, MAX_BINARY, 1, false).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    add(new BinaryMaxDomain("varbinary", ConversionPoint.VARBINARY, Integer.MAX_VALUE, MAX_BINARY, 1, true).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    add(new BinaryDomain("image", ConversionPoint.GRAPHIC, Integer.MAX_VALUE).withOperationSupport(OperationSupport.SUPPORTS_NOTHING));
    add(new BooleanDomain("bit", ConversionPoint.BOOLEAN).withOperationSupport(OperationSupport.SUPPORTS_NOTHING));
    // Identity variants use the serial-number conversion point; the plain integer registrations
    // below reuse the same names with the number conversion point.
    add(new IdentityDomain(new IntegerDomain("int", ConversionPoint.SERIAL_NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE)));
    add(new IdentityDomain(new IntegerDomain("smallint", ConversionPoint.SERIAL_NUMBER, Short.MIN_VALUE, Short.MAX_VALUE)));
    add(new IdentityDomain(new IntegerDomain("tinyint", ConversionPoint.SERIAL_NUMBER, Byte.MIN_VALUE, Byte.MAX_VALUE)));
    add(new IdentityDomain(new IntegerDomain("bigint", ConversionPoint.SERIAL_NUMBER, Long.MIN_VALUE, Long.MAX_VALUE)));
    add(new IntegerDomain("int", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    add(new IntegerDomain("tinyint", ConversionPoint.NUMBER, Byte.MIN_VALUE, Byte.MAX_VALUE));
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    // decimal, dec and numeric take 38 for both limits, while their identity variants below pass 0
    // as the second limit.
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new Number2Domain("dec", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new Number2Domain("numeric", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new IdentityDomain(new Number2Domain("decimal", ConversionPoint.SERIAL_NUMBER, MAX_PRECISION, 0, true)));
    add(new IdentityDomain(new Number2Domain("dec", ConversionPoint.SERIAL_NUMBER, MAX_PRECISION, 0, true)));
    add(new IdentityDomain(new Number2Domain("numeric", ConversionPoint.SERIAL_NUMBER, MAX_PRECISION, 0, true)));
    // Money types allow only numeric equality among grid operations.
    add(new Number2Domain("smallmoney", ConversionPoint.MONEY, SMALLMONEY_PRECISION, MONEY_SCALE, false).withOperationSupport(OperationSupport.SUPPORTS_NUMERIC_EQUALS));
    add(new Number2Domain("money", ConversionPoint.MONEY, MONEY_PRECISION, MONEY_SCALE, false).withOperationSupport(OperationSupport.SUPPORTS_NUMERIC_EQUALS));
    add(new TextDomain("text", ConversionPoint.TEXT, Integer.MAX_VALUE).withOperationSupport(OperationSupport.SUPPORTS_LIKE_ONLY));
    add(new TextDomain("ntext", ConversionPoint.NTEXT, MAX_TEXT).withOperationSupport(OperationSupport.SUPPORTS_LIKE_ONLY));
    add(new TextDomain("sysname", ConversionPoint.TEXT, Integer.MAX_VALUE));
    add(new SimpleDomain("uniqueidentifier", ConversionPoint.UUID_TEXT).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    add(new TextDomain("nchar", ConversionPoint.NCHAR, MAX_CHAR, 1, true, false));
    add(new TextDomain("char", ConversionPoint.CHAR, MAX_CHAR, 1, true, false));
    // varchar and nvarchar pass MAX_BINARY, 8000, as their second size argument, the same value
    // the binary types use.
    add(new TextMaxDomain("varchar", ConversionPoint.VARCHAR, Integer.MAX_VALUE, MAX_BINARY, 1));
    add(new TextMaxDomain("nvarchar", ConversionPoint.NVARCHAR, Integer.MAX_VALUE, MAX_BINARY, 1));
    add(new TextDomain("xml", ConversionPoint.XML, Integer.MAX_VALUE).withOperationSupport(OperationSupport.SUPPORTS_NOTHING));
    add(new FractionDomain("datetime", ConversionPoint.TIMESTAMP, TS_FRACTION, -1, false).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    // smalldatetime is registered with 0 fractional digits.
    add(new FractionDomain("smalldatetime", ConversionPoint.TIMESTAMP, 0, -1, false) {
      @Override
      public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
        // Same name ignoring case gives full compatibility, any other domain whose logical type is
        // TIMESTAMP is compatible but lossy, and everything else is incompatible.
        return StringUtil.equalsIgnoreCase(simpleName(), domain.simpleName())
               ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
               : domain.getLogicType() == LogicalType.TIMESTAMP
                 ? Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType())
                 : Compatibility.incompatible();
      }
    });
    // These types are registered by name only as unknown domains, with no limits or operations
    // given here.
    add(new UnknownDomain("hierarchyid"));
    add(new UnknownDomain("datetimeoffset"));
    add(new UnknownDomain("geometry"));
    add(new UnknownDomain("geography"));

    // date/time types limited to MS_2008 and later
    add(new FractionDomain("time", ConversionPoint.TIME, MAX_TIME_FRACTION, MAX_TIME_FRACTION, true).withOperationSupport(OperationSupport.SUPPORTS_LIKE).withVersionRange(MS_2008));
    add(new FractionDomain("datetime2", ConversionPoint.TIMESTAMP, TS_FRACTION, -1, false).withOperationSupport(OperationSupport.SUPPORTS_LIKE).withVersionRange(MS_2008));
    add(new SimpleDomain("date", ConversionPoint.DATE).withOperationSupport(OperationSupport.SUPPORTS_LIKE_ONLY).withVersionRange(MS_2008));
  }
}
