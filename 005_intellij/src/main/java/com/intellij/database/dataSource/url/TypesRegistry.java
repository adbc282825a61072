/*
 * Keeps an application-wide table that maps a type name to a TypeDescriptor, so that a type name
 * plus an optional configuration becomes a compiled regex Pattern for URL template parameters. The
 * table holds fixed built-in descriptors plus those that extension-point factories contribute, and
 * it is rebuilt, debounced, whenever that extension point changes. Each rebuild fills a fresh map
 * and then swaps it into a volatile field, so readers see either the old table or the new one
 * whole. getPattern looks up the descriptor and delegates to it; the "variants" type builds an
 * alternation from a key=value list read by parseConfiguration.
 */
package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.url.template.PatternBuilder;
import com.intellij.database.dataSource.url.template.TextDecomposition;
import com.intellij.database.util.RunnableWithDebounce;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.util.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlinx.coroutines.CoroutineScope;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseBundle.message;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.toLowerCase;

@Service
public final class TypesRegistry implements TextDecomposition.PatternFactory {
  /**
   * Factories registered here add descriptors after the built-ins on every rebuild.
   */
  private static final ExtensionPointName<TypeDescriptorFactory> EP_NAME =
    ExtensionPointName.create("com.intellij.database.urlParamEditorProvider");

  /**
   * The nested class union adds '-', '_' and '.' to Unicode letters, marks and digits.
   */
  @Language("regexp") public static final String HOST_PATTERN = "[\\p{L}\\p{M}\\p{N}[-_.]]+";
  /**
   * Hex groups may be empty, so each group followed by a colon matches zero to four hex digits.
   */
  @Language("regexp") public static final String IPV6_COLON_PATTERN = "(?:\\p{XDigit}{0,4}:){0,7}\\p{XDigit}{1,4}";  // w/o optional ipv6-scope and "::" short cut
  @Language("regexp") public static final String IPV6_DOT_QUAD_PATTERN = "(?:\\p{XDigit}{0,4}:){1,6}\\p{Digit}{1,3}(?:\\.\\p{Digit}{1,3}){3}"; // w/o optional <optional ipv6-
  // scope>: and "::" short cut
  @Language("regexp") public static final String IPV6_PATTERN = IPV6_COLON_PATTERN + "|" + IPV6_DOT_QUAD_PATTERN; // w/o optional <optional
  // ipv6-scope>: and "::" short cut
  @Language("regexp") public static final String HOST_N_IPV6_PATTERN = IPV6_PATTERN + "|" + HOST_PATTERN;
  @Language("regexp") public static final String PARAMETER_PATTERN = "[^;=&]+";
  /**
   * Only the digit count is limited, so "99999" matches even though it is above 65535.
   */
  @Language("regexp") public static final String PORT_PATTERN = "[\\p{N}]{1,5}";
  @Language("regexp") public static final String DB_PATTERN = "[\\p{L}\\p{M}\\p{N}[-_.#+$]]+";
  /**
   * The lookahead refuses values that start with "//". The lazy quantifier takes as few characters
   * as the enclosing pattern allows. A lone "/" is a separate alternative.
   */
  @Language("regexp") public static final String FILE_PATH_PATTERN = "(?!//)[^;?&]+?|/";
  @Language("regexp") public static final String USER_PATTERN = "[\\p{L}\\p{M}\\p{N}[-_.#+$]]+";
  @Language("regexp") public static final String PASSWORD_PATTERN = "[^&=;)/:@]+";
  @Language("regexp") public static final String PATH_PATTERN = "(?!//)[^;?&]+?|/";
  @Language("regexp") public static final String IDENTIFIER_PATTERN = "[^&=;)/:@]+";
  /**
   * Category strings are stored on each descriptor; the three-argument factory uses the medium
   * one.
   */
  public static final String CATEGORY_LARGE_TEXT = "large_text";
  public static final String CATEGORY_MEDIUM_TEXT = "medium_text";
  public static final String CATEGORY_SMALL_TEXT = "small_text";

  /**
   * Replaced as a whole on each rebuild and never changed in place, so readers need no locking.
   */
  private volatile Map<String, TypeDescriptor> myTypes;

  public static TypesRegistry getInstance() {
    return ApplicationManager.getApplication().getService(TypesRegistry.class);
  }

  /**
   * The table is filled before the listener is attached, so get works as soon as the service
   * exists.
   */
  private TypesRegistry(@NotNull CoroutineScope cs) {
    updateState();
    // Debouncing lets several extension changes close together cause a single rebuild.
    Runnable handler = new RunnableWithDebounce(cs, () -> updateState());
    EP_NAME.addChangeListener(cs, handler);
  }

  private void updateState() {
    Map<String, TypeDescriptor> newTypes = new HashMap<>();

    put(newTypes, createTypeDescriptor("identifier", IDENTIFIER_PATTERN, message("TypeDescriptor.param.identifier")));
    put(newTypes, createTypeDescriptor("param", PARAMETER_PATTERN, message("TypeDescriptor.param.param")));
    put(newTypes, createTypeDescriptor("user", USER_PATTERN, message("TypeDescriptor.param.user")));
    put(newTypes, createTypeDescriptor("password", PASSWORD_PATTERN, message("TypeDescriptor.param.password")));
    put(newTypes, createTypeDescriptor("host", HOST_PATTERN, message("TypeDescriptor.param.host")));
    put(newTypes, createTypeDescriptor("host_ipv6", HOST_N_IPV6_PATTERN, message("TypeDescriptor.param.host_ipv6")));
    put(newTypes, createTypeDescriptor("ipv6", IPV6_PATTERN, message("TypeDescriptor.param.ipv6")));
    put(newTypes, createTypeDescriptor("port", PORT_PATTERN, message("TypeDescriptor.param.port"), CATEGORY_SMALL_TEXT));
    put(newTypes, createTypeDescriptor("database", DB_PATTERN, message("TypeDescriptor.param.database")));
    put(newTypes, createTypeDescriptor("file", FILE_PATH_PATTERN, message("TypeDescriptor.param.file"), CATEGORY_LARGE_TEXT));
    put(newTypes, createTypeDescriptor("path", PATH_PATTERN, message("TypeDescriptor.param.path"), CATEGORY_LARGE_TEXT));
    put(newTypes, createTypeDescriptor("path_db", PATH_PATTERN, message("TypeDescriptor.param.path_db"), CATEGORY_LARGE_TEXT));
    put(newTypes, createTypeDescriptor("true_box", DB_PATTERN, message("TypeDescriptor.param.true_box"), CATEGORY_SMALL_TEXT));
    put(newTypes, createVariantTypeDescriptor("variants", message("TypeDescriptor.param.variants")));
    // A factory that gives a name already used, built-in or from another factory, trips the assert
    // in put.
    for (TypeDescriptorFactory factory : EP_NAME.getExtensionList()) {
      factory.createTypeDescriptor(desc -> put(newTypes, desc));
    }
    // Published only after every descriptor is in, so a half-built map is never seen.
    myTypes = newTypes;
  }

  /**
   * Returns null when no descriptor is registered for the type name.
   */
  @Override
  public @Nullable Pattern getPattern(@NotNull String type, @Nullable String configuration, @Nullable String patternOverride) {
    TypeDescriptor descriptor = get(type);
    return descriptor == null ? null : descriptor.getPattern(configuration, patternOverride);
  }

  /**
   * The duplicate check works only with assertions enabled; otherwise the later descriptor
   * silently replaces the earlier one.
   */
  private static void put(Map<String, TypeDescriptor> newTypes, @NotNull TypeDescriptor desc) {
    TypeDescriptor prev = newTypes.put(desc.getName(), desc);
    assert prev == null;
  }

  public @Nullable TypeDescriptor get(@NotNull String type) {
    return myTypes.get(type);
  }

  public static TypeDescriptor createTypeDescriptor(@NotNull String name, @NotNull String regex,
                                                    @NlsContexts.Label @NotNull String defaultCaption) {
    return createTypeDescriptor(name, regex, defaultCaption, CATEGORY_MEDIUM_TEXT);
  }

  public static TypeDescriptor createTypeDescriptor(@NotNull String name, @NotNull String regex,
                                                    @NlsContexts.Label @NotNull String defaultCaption, @NotNull String category) {
    return new TypesRegistry.TypeDescriptorImpl(name, regex, defaultCaption, category);
  }

  public static TypeDescriptor createVariantTypeDescriptor(@NotNull String name,
                                                           @NlsContexts.Label @NotNull String defaultCaption) {
    return new VariantTypeDescriptor(name, defaultCaption);
  }

  /**
   * Lower-cases the name and turns each non-word character into '_', e.g. "Host-Name" gives
   * "TypeDescriptor.param.host_name".
   */
  public static @NotNull String getParameterKey(@NotNull String param) {
    return "TypeDescriptor.param." + toLowerCase(param).replaceAll("[^\\w]", "_");
  }
  /**
   * Returns the key/value pairs only when consecutive matches cover the whole string; null or
   * empty input, or any stray text, gives null. Example: "a=x,b=y" gives [(a,x),(b,y)], and "a="
   * gives [(a,"")].
   */
  public static @Nullable List<Pair<String, String>> parseConfiguration(@Nullable String configuration) {
    if (isEmpty(configuration)) {
      return null;
    }
    List<Pair<String, String>> res = new ArrayList<>();
    Matcher matcher = VariantTypeDescriptor.CONFIG_PATTERN.matcher(configuration);

    int start = 0;
    while (matcher.find(start)) {
      // A gap between matches means the text was skipped. For "a=x,,b=y" the next match starts at
      // 4, not 3, so the result is null.
      if (matcher.start() != start) {
        return null;
      }
      start = matcher.end();
      res.add(Pair.create(matcher.group(1), matcher.group(2)));
    }

    // Catches trailing text that was not consumed. For "a=x,b" no second match exists and start
    // stays at 3, so the result is null.
    if (configuration.length() != start) {
      return null;
    }

    return res;
  }


  /**
   * The consumer puts each descriptor into the map being built, and a factory may call it any
   * number of times.
   */
  public interface TypeDescriptorFactory {
    void createTypeDescriptor(@NotNull Consumer<? super TypeDescriptor> consumer);
  }

  /**
   * The configuration is ignored, and the pattern is compiled again on every call.
   */
  private static class TypeDescriptorImpl implements TypeDescriptor {
    private final String myRegex;
    private final String myName;
    private final @NlsContexts.Label String myDefaultCaption;
    private final String myCategory;

    protected TypeDescriptorImpl(@NotNull String name, @NotNull String regex,
                                 @NlsContexts.Label @NotNull String defaultCaption, @NotNull String category) {
      myRegex = regex;
      myName = name;
      myDefaultCaption = defaultCaption;
      myCategory = category;
    }

    @Override
    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    public @NotNull Pattern getPattern(@Nullable String configuration, @Nullable String patternOverride) {
      // A non-null override always replaces the stored regex.
      return Pattern.compile(patternOverride != null ? patternOverride : myRegex);
    }

    @Override
    public @NotNull String getCategory() {
      return myCategory;
    }

    @Override
    public @NlsContexts.Label @NotNull String getDefaultCaption() {
      return myDefaultCaption;
    }
  }

  private static class VariantTypeDescriptor extends TypeDescriptorImpl {
    /**
     * The first pair must begin at index 0, and each later pair begins with a comma. A key or
     * value may hold "\=", which is kept as written, and the value may be empty.
     */
    private static final Pattern CONFIG_PATTERN = Pattern.compile("(?:^|,)((?:\\\\=|[^=,])+)=((?:\\\\=|[^=,])*)");

    private VariantTypeDescriptor(@NotNull String name, @NlsContexts.Label @NotNull String defaultCaption) {
      // The stored regex is empty, so the fallback compiles "" unless an override is given.
      super(name, "", defaultCaption, "text");
    }

    @Override
    public @NotNull Pattern getPattern(@Nullable String configuration, @Nullable String patternOverride) {
      // A valid configuration takes precedence over any override; the override or the empty regex
      // is used only when the configuration is missing or malformed.
      Pattern pattern = getPattern(configuration);
      return pattern != null ? pattern : super.getPattern(configuration, patternOverride);
    }

    /**
     * Keys are ignored and only values form the alternatives. Each value is quoted so that it
     * matches literally: "a=x,b=y.z" accepts "x" or "y.z", and the '.' is not a wildcard.
     */
    public static @Nullable Pattern getPattern(@Nullable String configuration) {
      List<Pair<String, String>> parsed = parseConfiguration(configuration);
      if (parsed == null) {
        return null;
      }
      PatternBuilder builder = PatternBuilder.build("");
      boolean first = true;
      for (Pair<String, String> pair : parsed) {
        if (!first) builder.append("|");
        first = false;
        builder.append(Pattern.quote(pair.second));
      }
      return builder.compile();
    }
  }
}
