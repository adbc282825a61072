/*
 * Builds the type registry for the MySQL family: the constructor registers one domain per SQL type
 * name through the inherited add. Each domain carries its value range or size, conversion point
 * and, for many types, LIKE support. The sizedFloats flag decides whether double, float and real
 * are registered as pairs of precision-aware Mysql wrappers or as plain float domains. The texts
 * flag decides whether the text and char types are registered at all. The json type is limited to
 * a version range that depends on the Dbms passed in, and a private year domain maps two-digit
 * years and turns out-of-range values into zero.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.BaseDomainRegistry;
import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.BitDomain;
import com.intellij.database.data.types.domain.BooleanDomain;
import com.intellij.database.data.types.domain.Compatibility;
import com.intellij.database.data.types.domain.CustomSuitabilityDomain;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.Float1Domain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.MysqlFloatDomain;
import com.intellij.database.data.types.domain.MysqlNumber2Domain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.OperationSupport;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.util.Version;
import com.intellij.database.util.VersionRange;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class MysqlBaseDomains extends BaseDomainRegistry {
  /**
   * Signed mediumint spans -8388608..8388607; the unsigned mediumint upper bound is 16777215.
   */
  private static final int MIN_MYSQL_MEDIUM_INT = -8388608;
  private static final int MAX_MYSQL_MEDIUM_INT = 8388607;
  /**
   * Derives the unsigned bound from the signed one: 8388607 * 2 + 1 = 16777215, matching the range
   * in the comment above.
   */
  private static final int MAX_MYSQL_MEDIUM_INT_UNSIGNED = MAX_MYSQL_MEDIUM_INT * 2 + 1;
  private static final int MAX_PRECISION = 53;
  private static final int MAX_SCALE = 30;

  protected static final int MAX_CHAR = 255;
  protected static final long MAX_LONG = 16777215; // 'LONG' is a datatype synonym for 'MEDIUMTEXT'
  protected static final int MAX_VARBINARY = 65535;
  protected static final int MAX_VARCHAR = 21844;
  /**
   * The long cast keeps the arithmetic out of int: 2 * 2147483647 + 1 = 4294967295, which in int
   * arithmetic would overflow to -1.
   */
  protected static final long INTEGER_UNSIGNED_MAX = 2 * ((long)Integer.MAX_VALUE) + 1;

  public MysqlBaseDomains(@NotNull Dbms dbms) {
    // Passes true for both flags, so the sized float wrappers and all text types are registered.
    this(dbms, true, true);
  }

  public MysqlBaseDomains(@NotNull Dbms dbms, boolean sizedFloats, boolean texts) {
    // "bit" is registered twice, and the two suitability wrappers split on the threshold 1: the
    // boolean form applies at or below it, and the binary form of up to 64 applies above it.
    add(new CustomSuitabilityDomain.LessOrEqual(new BooleanDomain("bit", ConversionPoint.BOOLEAN), 1));
    add(new CustomSuitabilityDomain.Greater(new BitDomain("bit", ConversionPoint.BINARY, 64, -1, true, false), 1));
    add(new BooleanDomain("bool", ConversionPoint.BOOLEAN));

    add(new IntegerDomain("mediumint", ConversionPoint.NUMBER, MIN_MYSQL_MEDIUM_INT, MAX_MYSQL_MEDIUM_INT));
    add(new IntegerDomain("mediumint unsigned", ConversionPoint.NUMBER, 0, MAX_MYSQL_MEDIUM_INT_UNSIGNED));
    add(new YearDomain());

    add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE).withAliases("int"));
    // The unsigned integer range exceeds int, which is why its upper bound is the long constant
    // INTEGER_UNSIGNED_MAX.
    add(new IntegerDomain("integer unsigned", ConversionPoint.UNSIGNED_NUMBER, 0, INTEGER_UNSIGNED_MAX).withAliases("int unsigned"));


    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, -32768, 32767));
    add(new IntegerDomain("smallint unsigned", ConversionPoint.UNSIGNED_NUMBER, 0, 65535));
    add(new IntegerDomain("tinyint", ConversionPoint.NUMBER, -128, 127));
    add(new IntegerDomain("tinyint unsigned", ConversionPoint.UNSIGNED_NUMBER, 0, 255));
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new IntegerDomain("bigint unsigned", ConversionPoint.UNSIGNED_NUMBER, 0, DomainRegistry.CommonLimits.BIGINT_UNSIGNED_MAX));

    if (sizedFloats) {
      // With sizedFloats, "double precision" gets two domains under the same name: a
      // precision/scale form (up to 53 digits, scale 30) and a plain range form covering the full
      // double range.
      add(new MysqlNumber2Domain(new Number2Domain("double precision", ConversionPoint.DOUBLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)).withAliases("double"));
      add(new MysqlFloatDomain(new FloatDomain("double precision", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE)).withAliases("double"));
    }
    else {
      add(new FloatDomain("double precision", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE).withAliases("double"));
    }
    // Decimal shares the precision cap of 53 and the scale cap of 30 with the sized float forms.
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_SCALE, true).withAliases("dec"));

    add(new SimpleDomain("date", ConversionPoint.DATE).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    // Fractional seconds allow up to 6 digits, and timestamp and datetime below both convert
    // through the TIMESTAMP point.
    add(new FractionDomain("time", ConversionPoint.TIME, 6, -1, false).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, 6, -1, false).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    add(new FractionDomain("datetime", ConversionPoint.TIMESTAMP, 6, -1, false).withOperationSupport(OperationSupport.SUPPORTS_LIKE));

    // When texts is false, none of these types are added, including char, varchar and nvarchar.
    if (texts) {
      add(new TextDomain("tinytext", ConversionPoint.VARCHAR, MAX_CHAR));
      add(new TextDomain("text", ConversionPoint.TEXT, MAX_VARBINARY));
      add(new TextDomain("mediumtext", ConversionPoint.CLOB, MAX_LONG).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
      // Longtext and longblob use the unsigned int maximum 4294967295 as their size limit.
      add(new TextDomain("longtext", ConversionPoint.CLOB, INTEGER_UNSIGNED_MAX).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
      add(new TextDomain("char", ConversionPoint.CHAR, MAX_CHAR, 1, true, false));
      // The mandatory default length uses integer division: 21844 / 5 = 4368.
      add(new TextDomain("varchar", ConversionPoint.VARCHAR, MAX_VARCHAR, TextDomain.Length.mandatory(MAX_VARCHAR / 5, true)));
      add(new TextDomain("nvarchar", ConversionPoint.NVARCHAR, MAX_VARCHAR, TextDomain.Length.mandatory(MAX_VARCHAR / 5, true)));
    }

    add(new BinaryDomain("binary", ConversionPoint.BINARY, MAX_CHAR, -1, true, false).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    add(new BinaryDomain("blob", ConversionPoint.BLOB, MAX_VARBINARY).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    add(new BinaryDomain("tinyblob", ConversionPoint.BLOB, MAX_CHAR).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    add(new BinaryDomain("mediumblob", ConversionPoint.BLOB, MAX_LONG).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    add(new BinaryDomain("longblob", ConversionPoint.BLOB, INTEGER_UNSIGNED_MAX).withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    // The default varbinary length is 65535 / 5 = 13107.
    add(new BinaryDomain("varbinary", ConversionPoint.VARBINARY, MAX_VARBINARY, TextDomain.Length.mandatory(MAX_VARBINARY / 5, true)).withOperationSupport(OperationSupport.SUPPORTS_LIKE));

    if (sizedFloats) {
      add(new MysqlNumber2Domain(new Number2Domain("float", ConversionPoint.SINGLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)));
      add(new MysqlNumber2Domain(new Number2Domain("real", ConversionPoint.SINGLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)));
      // The two limits are keyed by precision: up to 23 uses the float range, and up to 53 uses
      // the double range.
      add(new MysqlFloatDomain(new Float1Domain("float", ConversionPoint.SINGLE_PRECISION, new DomainRegistry.Limits(
        new DomainRegistry.Limit(23, -Float.MAX_VALUE, Float.MAX_VALUE),
        new DomainRegistry.Limit(53, -Double.MAX_VALUE, Double.MAX_VALUE)))));
      add(new MysqlFloatDomain(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE)));
    }
    else {
      add(new FloatDomain("float", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
      add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    }
    // Json is bounded only for MySQL (after 5.7.8) and Aurora (after 2); any other Dbms gets a
    // range ending at Version.INFINITY.
    add(new SimpleDomain("json", ConversionPoint.JSON).withOperationSupport(OperationSupport.SUPPORTS_LIKE)
      .withVersionRange(dbms.is(Dbms.MYSQL)
                        ? VersionRange.after(Version.of(5, 7, 8))
                        : dbms.is(Dbms.MYSQL_AURORA)
                          ? VersionRange.after(Version.of(2))
                          : VersionRange.before(Version.INFINITY)));
    // Enum reports full compatibility only with another SimpleDomain of the same name, and reports
    // every other target as incompatible.
    add(new SimpleDomain("enum", ConversionPoint.TEXT) {
      @NotNull
      @Override
      public Compatibility getCompatibility(@NotNull Domain target) {
        return target instanceof SimpleDomain && StringUtil.equals(target.name(), name()) ? Compatibility
          .full(cardinality(), target.getLogicType(), getLogicType()) : Compatibility.incompatible();
      }
    }.withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    // Set uses the same rule as enum: full compatibility only with a SimpleDomain named the same.
    add(new SimpleDomain("set", ConversionPoint.TEXT) {
      @NotNull
      @Override
      public Compatibility getCompatibility(@NotNull Domain target) {
        return target instanceof SimpleDomain && StringUtil.equals(target.name(), name()) ? Compatibility
          .full(cardinality(), target.getLogicType(), getLogicType()) : Compatibility.incompatible();
      }
    }.withOperationSupport(OperationSupport.SUPPORTS_LIKE));

    add(new SimpleDomain("geometry", ConversionPoint.GEOMETRY_GEOWRAPPER));
    add(new SimpleDomain("point", ConversionPoint.GEOMETRY_GEOWRAPPER));
    add(new SimpleDomain("polygon", ConversionPoint.GEOMETRY_GEOWRAPPER));
    add(new SimpleDomain("linestring", ConversionPoint.GEOMETRY_GEOWRAPPER));
    add(new SimpleDomain("multipoint", ConversionPoint.GEOMETRY_GEOWRAPPER));
    add(new SimpleDomain("multilinestring", ConversionPoint.GEOMETRY_GEOWRAPPER));
    add(new SimpleDomain("multipolygon", ConversionPoint.GEOMETRY_GEOWRAPPER));
    add(new SimpleDomain("geometrycollection", ConversionPoint.GEOMETRY_GEOWRAPPER));
  }

  /**
   * Year accepts 1901..2155 and, through trim, maps two-digit input before the range check.
   */
  private static class YearDomain extends IntegerDomain {
    public static final int MIN = 1901;
    public static final int MAX = 2155;

    YearDomain() {
      super("year", ConversionPoint.NUMBER, MIN, MAX);
      withOperationSupport(OperationSupport.SUPPORTS_LIKE);
    }

    // Two-digit years: 1..69 map to 2001..2069, 70..99 map to 1970..1999
    private static long convert(long range) {
      // Values outside 1..99 are returned unchanged: for example, 0 stays 0 and 150 stays 150.
      return range <= 69 && range >= 1 ? 2000 + range : (range >= 70 && range <= 99 ? 1900 + range : range);
    }

    @NotNull
    @Override
    protected Number trim(@NotNull Number n) {
      long num = convert(n.longValue());
      // Any value still outside 1901..2155 after conversion becomes 0: 5 becomes 2005 and is kept,
      // 85 becomes 1985 and is kept, while 0 and 150 both end up as 0.
      return num <= MAX && num >= MIN ? num : 0L;
    }
  }
}
