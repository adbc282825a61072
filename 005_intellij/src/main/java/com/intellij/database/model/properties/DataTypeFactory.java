/*
 * Builds DataType values and interns them, mostly by parsing text such as a type name with a
 * bracketed argument and a trailing suffix. The parser cuts the text into a name, an argument and
 * a suffix, and splits the name into schema, package and type name. It then reads the argument as
 * size, scale and unit, as a list of enum values, or keeps it verbatim. Each method that builds a
 * new instance passes it through one shared weak interning map, so equal types share an object.
 * serialize appends the JDBC type and flag letters to the specification, and deserialize strips
 * them in reverse order to steer the same parser.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.Stack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Utility class for creating data types. Should be used instead of {@link DataType#DataType} to intern the created objects.
 */
public abstract class DataTypeFactory {
    /**
     * Matches a whole argument with whitespace allowed anywhere, case-insensitively: group 1 is
     * the size (digits, "*" or "max"), group 3 is an optional signed scale after a comma, and
     * group 4 is an optional unit word; for example "10, 2 bytes" gives size 10, scale 2, unit
     * "bytes".
     */
    private static final Pattern INNER_PATTERN = Pattern.compile("^\\s*(\\d+|\\*|max)\\s*(,\\s*(-?\\d+))?\\s*(chars?|bytes?|digits?|octets?|codeunits16?|codeunits32?)?\\s*$", Pattern.CASE_INSENSITIVE);
    /**
     * Weak keys and weak values let an interned type drop out of the map once nothing else holds
     * it.
     */
    private static final ConcurrentMap<DataType, DataType> ourInterner = CollectionFactory.createConcurrentWeakKeyWeakValueMap();
    /**
     * Matched case-insensitively against the name before the bracket, so "ENUM('a','b')" is also
     * read as a value list.
     */
    private static final Set<String> ENUMS_SETS = CollectionFactory.createCaseInsensitiveStringSet(Arrays.asList(
            "enum",
            "enum8",
            "enum16",
            "set"
    ));

    @NotNull
    public static DataType of(@NotNull String specification) {
        return of(specification, 0, false, false, null, false);
    }

    @NotNull
    public static DataType withTypeName(@NotNull DataType type, @NotNull String typeName) {
        return of(type.schemaName, type.packageName, typeName, type.size, type.scale, type.sizeUnit, type.suffix, type.sizeUnitExplicit, type.vagueArg, type.enumValues, type.custom, type.jdbcType);
    }

    @NotNull
    public static DataType withSuffix(@NotNull DataType type, @Nullable String suffix) {
        if (Objects.equals(type.suffix, suffix)) return type;
        return of(type.schemaName, type.packageName, type.typeName, type.size, type.scale, type.sizeUnit, suffix, type.sizeUnitExplicit, type.vagueArg, type.enumValues, type.custom, type.jdbcType);
    }

    @NotNull
    public static DataType dropSuffix(@NotNull DataType type) {
        return withSuffix(type, null);
    }

    /**
     * Parses a data type like {@code int(100)} and creates the corresponding {@link DataType} instance.
     */
    @ApiStatus.Internal
    @NotNull
    public static DataType of(@NotNull String specification, int jdbcType, boolean custom, boolean hasPackage, @Nullable Variant v, boolean explicitUnits) {
        final Trio trio = smartSplit(specification);
        if (trio.inner != null) {
            // Reads as (v == null && name is enum/set) || v == ENUM: an explicit variant overrides
            // the name check, and VAGUE or SIZED never yields an enum.
            if (v == null && ENUMS_SETS.contains(trio.primary) || v == Variant.ENUM) {
                return createEnumOrRet(trio, custom, hasPackage, jdbcType);
            }

            final TypeAsParts packAndName = splitPackAndName(trio.primary, hasPackage);
            // The VAGUE variant skips matching so the argument is always kept verbatim as
            // vagueArg.
            final Matcher m = v == Variant.VAGUE ? null : INNER_PATTERN.matcher(trio.inner);
            final boolean ok = m != null && m.matches();
            // With no variant given, a type counts as custom exactly when its name carries a
            // schema qualifier; a deserialized variant keeps the stored flag instead.
            final boolean isCustom = v == null ? packAndName.schemaName != null : custom;

            if (ok) {
                final String sizeStr = m.group(1);
                // "*" maps to 2147483646 and "max" to Integer.MAX_VALUE, so the two stay
                // distinguishable; a digit string beyond int range makes parseInt throw
                // NumberFormatException.
                final int size = sizeStr.equals("*") ? 2147483646 : sizeStr.equalsIgnoreCase("max") ? Integer.MAX_VALUE : Integer.parseInt(sizeStr);
                final int scale = m.group(3) != null ? Integer.parseInt(m.group(3)) : 0;
                LengthUnit unit = m.group(4) != null ? LengthUnit.of(m.group(4)) : null;
                // A scale without a unit implies digits, but only when parsing plain text:
                // "numeric(10,2)" gets size 10, scale 2, unit DIGIT, and sizeUnitExplicit false.
                if (v == null && unit == null && scale != 0) unit = LengthUnit.DIGIT;
                // Only plain-text parsing decides explicitness from the text itself; with a
                // variant the flag from deserialize is kept.
                if (v == null) explicitUnits = m.group(4) != null;
                return of(packAndName.schemaName, packAndName.packageName, packAndName.typeName, size, scale, unit, trio.suffix, explicitUnits, isCustom, jdbcType);
            }
            // An argument the pattern rejects, such as "'a','b'" under a non-enum name, is stored
            // verbatim with size -1; an empty "t()" gets size -1 and a null unit.
            if (!trio.inner.isEmpty()) {
                return of(packAndName.schemaName, packAndName.packageName, packAndName.typeName, -1, 0, null, trio.suffix, false, trio.inner, null, isCustom, jdbcType);
            }
            else {
                return of(packAndName.schemaName, packAndName.packageName, packAndName.typeName, -1, 0, null, trio.suffix, false, isCustom, jdbcType);
            }
        }
        else {
            final TypeAsParts packAndName = splitPackAndName(trio.primary, hasPackage);
            // Without brackets the unit is LengthUnit.NONE rather than null, which keeps "t" apart
            // from "t()".
            return of(packAndName.schemaName, packAndName.packageName, packAndName.typeName, -1, 0, LengthUnit.NONE, trio.suffix, explicitUnits, v == null ? packAndName.schemaName != null : custom, jdbcType);
        }
    }

    @Contract(pure = true)
    private static Trio smartSplit(@NotNull String specification) {
        // "setof x" yields primary "setof" and suffix "x", with inner left null, so it takes the
        // no-argument path even if x has brackets.
        if (StringUtil.startsWithIgnoreCase(specification, "setof ")) {
            final Trio res = new Trio();
            res.primary = "setof";
            res.suffix = StringUtil.trim(specification.substring("setof ".length()));
            return res;
        }
        final int n = specification.length();
        // Both offsets start negative; p1 becomes the first '(' at nesting depth zero, and p2 its
        // closing ')'.
        int p1 = Integer.MIN_VALUE;
        int p2 = Integer.MIN_VALUE;
        // Holds the closer expected for each open quote or bracket; a quote pushes itself, so the
        // same quote character pops it.
        final Stack<Character> stack = new Stack<>();
        for (int i = 0; i < n; i++) {
            final char c = specification.charAt(i);
            final char top = stack.isEmpty() ? 0 : stack.peek();
            if (c == '(' && p1 < 0 && stack.isEmpty()) {
                p1 = i;
            }
            // A ')' closes the first group only when exactly one level is open and that level
            // expects ')', so nested brackets inside it are passed over.
            if (c == ')' && p1 >= 0 && p2 < 0 && stack.size() == 1 && top == ')') {
                p2 = i;
            }
            if (c == top) {
                stack.pop();
                // Scanning stops once the first group is fully closed, leaving the rest of the
                // text to become the suffix.
                if (stack.isEmpty() && p2 > 0) break;
            }
            else {
                switch (c) {
                    case '\"':
                    case '\'':
                        stack.push(c);
                        break;
                    case '(':
                        stack.push(')');
                        break;
                    case '[':
                        stack.push(']');
                        break;
                }
            }
        }

        final Trio trio = new Trio();
        // For "varchar(10) array" this gives primary "varchar", inner "10", suffix "array"; with
        // no closed group the whole trimmed text is the primary and inner stays null.
        if (p2 > 0) {
            assert p1 >= 0;
            trio.primary = specification.substring(0, p1).trim();
            trio.inner = specification.substring(p1 + 1, p2).trim();
            trio.suffix = specification.substring(p2 + 1).trim();
            // An empty suffix becomes null, so "int(4)" and "int(4) " build the same type.
            if (trio.suffix.isEmpty()) trio.suffix = null;
        }
        else {
            trio.primary = specification.trim();
        }
        return trio;
    }

    @NotNull
    private static DataType createEnumOrRet(@NotNull Trio trio, boolean custom, boolean hasPackage, int jdbcType) {
        List<String> res = new ArrayList<>();
        // Items are split on every comma and trimmed, so "enum('a', 'b')" gives the list 'a', 'b'
        // with quotes kept; the type gets size -1 and no unit.
        for (String s : StringUtil.split(trio.inner, ",")) {
            res.add(StringUtil.trim(s));
        }
        final TypeAsParts couple = splitPackAndName(trio.primary, hasPackage);
        // Here the custom flag is used as passed and is not derived from a schema qualifier.
        return of(couple.schemaName, couple.packageName, couple.typeName, -1, 0, null, trio.suffix, false, null, List.copyOf(res), custom, jdbcType);
    }

    @NotNull
    public static DataType ofArgs(@Nullable String schemaName, @NotNull String typeName, @Nullable String vagueArg, boolean custom) {
        return ofArgs(schemaName, null, typeName, vagueArg, custom, 0);
    }

    @NotNull
    private static DataType ofArgs(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, @Nullable String vagueArg, boolean custom, int jdbcType) {
        final DataType type = new DataType(schemaName, packageName, typeName, vagueArg, custom, jdbcType);
        return intern(type);
    }

    @NotNull
    public static DataType of(@Nullable String schemaName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit, @Nullable String suffix, boolean sizeUnitExplicit, boolean custom, int jdbcType) {
        return of(schemaName, null,  typeName, size, scale, sizeUnit, suffix, sizeUnitExplicit, custom, jdbcType);
    }

    @NotNull
    public static DataType of(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit, @Nullable String suffix, boolean sizeUnitExplicit, @Nullable String vagueArg,
                              @Nullable @Unmodifiable List<String> enumValues, boolean custom, int jdbcType) {
        return intern(new DataType(schemaName, packageName, typeName, size, scale, sizeUnit, sizeUnitExplicit, vagueArg, enumValues, suffix, custom, jdbcType));
    }

    @NotNull
    public static DataType of(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit, @Nullable String suffix, boolean sizeUnitExplicit, boolean custom, int jdbcType) {
        return of(schemaName, packageName, typeName, size, scale, sizeUnit, suffix, sizeUnitExplicit, null, null, custom, jdbcType);
    }

    @NotNull
    public static DataType of(@Nullable String schemaName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit, @Nullable String suffix, boolean sizeUnitExplicit, boolean custom) {
        return of(schemaName, typeName, size, scale, sizeUnit, suffix, sizeUnitExplicit, custom, 0);
    }

    @NotNull
    public static DataType of(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit, @Nullable String suffix, boolean sizeUnitExplicit, boolean custom) {
        return of(schemaName, packageName, typeName, size, scale, sizeUnit, suffix, sizeUnitExplicit, custom, 0);
    }

    @NotNull
    public static DataType ofValues(final @Nullable String schemaName,
                                    final @Nullable String packageName,
                                    final @NotNull String typeName,
                                    final @NotNull List<String> values,
                                    final boolean custom) {
        final DataType type = new DataType(schemaName, packageName, typeName, custom, values, 0);
        return intern(type);
    }

    /**
     * Splits at the last dot: "a.b.t" without packages gives schema "a.b" and type "t"; with
     * packages "p.t" gives package "p" and no schema, and "s.p.t" gives schema "s" and package
     * "p". Only the type name is trimmed.
     */
    @NotNull
    private static TypeAsParts splitPackAndName(@NotNull String string, boolean hasPackage) {
        int typeNameStartOffset = string.lastIndexOf('.');
        if (typeNameStartOffset < 0) {
            return new TypeAsParts(null, null, string.trim());
        }
        String qualifier = string.substring(0, typeNameStartOffset);
        String typeName = string.substring(typeNameStartOffset + 1).trim();
        if (!hasPackage) {
            return new TypeAsParts(qualifier, null, typeName);
        }
        int packageStartOffset = qualifier.lastIndexOf('.');
        if (packageStartOffset < 0) {
            return new TypeAsParts(null, qualifier, typeName);
        }
        String schemaName = qualifier.substring(0, packageStartOffset);
        String packageName = qualifier.substring(packageStartOffset + 1);
        return new TypeAsParts(schemaName, packageName, typeName);
    }

    @NotNull
    private static DataType intern(@NotNull DataType dataType) {
        // Returns the instance already mapped to an equal key if there is one, otherwise stores
        // and returns this one.
        return ConcurrencyUtil.cacheOrGet(ourInterner, dataType, dataType);
    }

    @NotNull
    public static String serialize(@NotNull DataType value) {
        StringBuilder res = new StringBuilder();
        // The result is spec + "|" + jdbcType + optional u, c, p + variant code; a custom sized
        // type with jdbcType 4 and spec S becomes "S|4cs".
        res.append(value.getSpecification(true, false)).append("|").append(value.jdbcType);
        if (value.sizeUnitExplicit) res.append("u");
        if (value.custom) res.append("c");
        if (value.packageName != null) res.append("p");
        res.append(Variant.of(value).code);
        return res.toString();
    }

    @NotNull
    public static DataType deserialize(@NotNull String value) {
        // The last '|' is used, so an earlier '|' inside the specification stays part of it.
        int idx = value.lastIndexOf("|");
        if (idx != -1) {
            try {
                int e = value.length();
                // Flags are peeled from the end in the reverse of serialize's order (variant, p,
                // c, u). For "S|4cs": 's' gives SIZED, no 'p', 'c' sets custom, '4' is not 'u',
                // and "4" parses as the JDBC type.
                Variant v = Variant.of(value.charAt(e - 1));
                if (v != null) e--;
                final boolean hasPackage = value.charAt(e - 1) == 'p';
                if (hasPackage) e--;
                final boolean custom = value.charAt(e - 1) == 'c';
                if (custom) e--;
                final boolean explicitUnit = value.charAt(e - 1) == 'u';
                if (explicitUnit) e--;
                // Because a variant is passed on, parsing follows the stored variant and flags
                // rather than guessing from the name.
                return of(value.substring(0, idx), Integer.parseInt(value.substring(idx + 1, e)), custom, hasPackage, v, explicitUnit);
            }
            catch (NumberFormatException e) {
            }
        }
        // Reached when there is no '|' or the JDBC part fails to parse, such as "S|"; the whole
        // text is then parsed as a plain specification.
        return of(value);
    }

    /**
     * inner null means no bracketed argument was found; suffix null means nothing follows it.
     */
    private static final class Trio {
        String primary;
        String inner;
        String suffix;
    }

    private static final class TypeAsParts {
        final String schemaName;
        final String packageName;
        final String typeName;

        TypeAsParts(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName) {
            this.schemaName = schemaName;
            this.packageName = packageName;
            this.typeName = typeName;
        }
    }

    /**
     * Contains information about DataType generated based on DataType specification (that alone doesn't indicate which DataType variant to create)
     */
    @ApiStatus.Internal
    public enum Variant {
        /**
         * When the argument is parsed as size, scale and length unit
         */
        SIZED('s'),
        /**
         * When the argument is kept as is, without parsing
         */
        VAGUE('v'),
        /**
         * When specification is recognised as {@code y(enum_value, ...)} or {@code set(value, ...)}
         */
        ENUM('e');

        private final char code;
        Variant(char code) {
            this.code = code;
        }

        @Nullable
        static Variant of(char c) {
            for (Variant v : values()) if (v.code == c) return v;
            return null;
        }

        @NotNull
        static Variant of(@NotNull DataType dt) {
            // vagueArg is checked before enumValues, so it wins if both are set.
            return dt.vagueArg != null ? VAGUE : dt.enumValues != null ? ENUM : SIZED;
        }
    }
}
