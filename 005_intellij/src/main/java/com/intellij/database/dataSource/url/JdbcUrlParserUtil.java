/*
 * Chooses the JDBC URL parser that best fits a URL, pulls host/port pairs out of a parsed URL, and
 * decides whether a connection point is bound to one object (such as a database) and how to
 * re-point it. Parser selection tries every candidate, keeps only those that accept and parse the
 * URL, and ranks them by how many parameters they filled. The bounds logic reads the driver's
 * Bounds: the object kind the connection is tied to, an ordered list of rewrite parameters, each
 * flagged as living in the URL (true) or in connection properties (false), and a default value.
 * findParameter reads the current bound value, parsing the URL lazily through LazyStatefulParser.
 * The outOfBounds methods compare that value with the name of the needed path's ancestor of the
 * bound kind, and rebound wraps the point in an Adapter that overrides either the URL or the
 * properties.
 */
package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriver.Bounds;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JdbcUrlParserUtil {
  @Nullable
  public static JdbcUrlParser stateful(@Nullable StatelessJdbcUrlParser parser) {
    return parser == null ? null : parser.createStateful();
  }

  @Nullable
  public static StatelessJdbcUrlParser select(@NotNull Collection<StatelessJdbcUrlParser> parsers, @NotNull String url) {
    // A null location type turns off location filtering, so every parser in the collection is a
    // candidate.
    return select(parsers, url, null);
  }

  @Nullable
  public static StatelessJdbcUrlParser select(@NotNull Collection<StatelessJdbcUrlParser> parsers, @NotNull String url, @Nullable StatelessJdbcUrlParser.LocationType loc) {
    // Starting below zero lets the first valid parser win even when it fills no parameters (rank
    // 0). The strict comparison keeps the earlier parser on ties: with A filling host and port
    // (rank 2) and B filling only host (rank 1), A is chosen whatever their order.
    StatelessJdbcUrlParser chosen = null;
    int rank = -1;
    for (StatelessJdbcUrlParser p : parsers) {
      if (loc != null && !p.getPossibleLocations().contains(loc)) {
        continue;
      }
      if (!p.isUrlValueValid(url)) {
        continue;
      }
      // parsed returns null when the stateful parser reports the text invalid, and getRank gives
      // such a parser rank 0.
      int curRank = getRank(parsed(p, url));
      if (curRank > rank) {
        chosen = p;
        rank = curRank;
      }
    }
    return chosen;
  }

  @Nullable
  public static JdbcUrlParser parsed(@Nullable StatelessJdbcUrlParser parser, @Nullable String url) {
    if (url == null) {
      return null;
    }
    JdbcUrlParser stateful = stateful(parser);
    if (stateful == null) {
      return null;
    }
    stateful.setUrlText(url);
    // An invalid parse is reported as null, so callers never receive a parser holding half-parsed
    // state.
    return stateful.isValid() ? stateful : null;
  }

  public static int getRank(@Nullable JdbcUrlParser parsed) {
    // The rank is the count of parameters whose value is non-empty; for example, a URL yielding
    // host "db1", port "" and database "main" ranks 2.
    int curRank = 0;
    if (parsed != null) {
      for (String parameter : parsed.getParameterNames()) {
        if (StringUtil.isNotEmpty(parsed.getParameter(parameter))) {
          curRank++;
        }
      }
    }
    return curRank;
  }

  @Nullable
  public static StatelessJdbcUrlParser select(@NotNull RawConnectionConfig config) {
    return select(config, config.getUrl());
  }

  @Nullable
  public static StatelessJdbcUrlParser select(@NotNull RawConnectionConfig config, @Nullable String url) {
    if (url == null) {
      return null;
    }
    // When the connection point names a driver, only that driver's parsers are tried, and a miss
    // returns null instead of falling back to the registered drivers.
    if (config instanceof DatabaseConnectionPoint) {
      DatabaseDriver driver = ((DatabaseConnectionPoint)config).getDatabaseDriver();
      if (driver != null) {
        return select(driver.getJDBCUrlParsers(), url);
      }
    }
    // Without a driver, every registered driver is scanned by driver class.
    return select(config, url, DatabaseDriverManager.getInstance().getDrivers());
  }

  @Nullable
  public static StatelessJdbcUrlParser select(@NotNull RawConnectionConfig config,
                                              @NotNull String url,
                                              Collection<? extends DatabaseDriver> drivers) {
    for (DatabaseDriver driver : drivers) {
      // Objects.equals makes two null driver classes match. The first matching driver whose
      // parsers accept the URL wins, so the iteration order of the collection decides among
      // drivers sharing a class.
      if (!Objects.equals(config.getDriverClass(), driver.getDriverClass())) {
        continue;
      }
      StatelessJdbcUrlParser parser = select(driver.getJDBCUrlParsers(), url);
      if (parser != null) {
        return parser;
      }
    }
    return null;
  }

  public static boolean areParametersValidFor(@NotNull StatelessJdbcUrlParser parser, @NotNull Map<String, String> parameters) {
    for (Map.Entry<String, String> entry  : parameters.entrySet()) {
      // Empty values are not checked, so blank optional fields never fail validation.
      if (StringUtil.isEmpty(entry.getValue())) {
        continue;
      }
      StatelessParametersHolder.ParameterInfo info = parser.getParameterInfo(entry.getKey());
      // Because && binds tighter than ||, this fails when the parser does not know the key, or
      // when the parameter is unquoted and its value is rejected; quoted parameters pass without a
      // value check.
      if (info == null || info.getQuote() == null && !info.isValueValid(entry.getValue())) {
        return false;
      }
    }
    return true;
  }

  @Nullable
  public static JdbcUrlParser parsed(@Nullable RawConnectionConfig config, @Nullable String url) {
    if (config == null) {
      return null;
    }
    StatelessJdbcUrlParser parser = select(config, url);
    return parsed(parser, url);
  }

  @Nullable
  public static JdbcUrlParser parsed(@Nullable RawConnectionConfig config) {
    // A null config gives a null URL, which the two-argument overload turns into a null result.
    String url = config == null ? null : config.getUrl();
    return parsed(config, url);
  }

  @Nullable
  public static HostPort extractFirstHostPort(@NotNull Collection<StatelessJdbcUrlParser> parsers,
                                              @NotNull String url,
                                              @Nullable Ref<JdbcUrlParser> p) {
    List<HostPort> hostsPorts = extractHostsPorts(parsers, url, p);
    // Only the first pair is returned; an empty list gives null.
    return hostsPorts.isEmpty() ? null : hostsPorts.get(0);
  }

  @NotNull
  public static List<HostPort> extractHostsPorts(@NotNull Collection<StatelessJdbcUrlParser> parsers,
                                                 @NotNull String url,
                                                 @Nullable Ref<JdbcUrlParser> p) {
    // Only parsers usable for remote locations are considered. select returns a stateless parser,
    // so the URL is parsed again here to obtain a stateful one.
    JdbcUrlParser parser = stateful(select(parsers, url, StatelessJdbcUrlParser.LocationType.REMOTE));
    if (parser != null) {
      parser.setUrlText(url);
    }
    if (parser != null && parser.isValid()) {
      // The caller's Ref is filled only after a successful parse and is left untouched otherwise.
      if (p != null) {
        p.set(parser);
      }
      List<String> hosts = parser.getParameters("host");
      List<String> ports = parser.getParameters("port");
      // Hosts and ports are paired by index, so unequal counts give an empty list rather than a
      // guessed pairing; for example, hosts [a, b] with ports [5432] yields nothing.
      if (hosts.size() != ports.size()) {
        return Collections.emptyList();
      }
      List<HostPort> hostsPorts = new ArrayList<>();
      for (int i = 0; i < hosts.size(); i++) {
        String host = hosts.get(i);
        String port = ports.get(i);
        if (StringUtil.isEmpty(port)) {
          // fall back to the parser's default port
          port = parser.getParameterDefValue("port");
        }
        // A pair is dropped when its host is empty or its port stays empty even after the default
        // lookup.
        if (!StringUtil.isEmpty(host) && !StringUtil.isEmpty(port)) {
          hostsPorts.add(new HostPort(host, port));
        }
      }
      return hostsPorts;
    }
    return Collections.emptyList();
  }

  @Nullable
  public static DatabaseConnectionPoint connectedTo(@NotNull DatabaseConnectionPoint connectionPoint, @NotNull ObjectPath needed) {
    // Returns the same point when no rebinding is needed, an Adapter pointing at the needed object
    // when rebinding is possible, and null when the bound cannot be determined or rewritten.
    Bounds bounds = getBounds(connectionPoint);
    if (areBoundsInapplicable(bounds, connectionPoint.isReadOnly())) {
      return connectionPoint;
    }
    //noinspection ConstantConditions
    if (connectionPoint.getDataSource().isRewriteBounds() && !bounds.rewriteParameters.isEmpty()) {
      // A needed path with no ancestor of the bound kind places no demand on the binding, so the
      // current connection serves it.
      String neededParam = getObjectItem(needed, bounds.boundTo);
      if (neededParam == null) {
        return connectionPoint;
      }

      LazyStatefulParser parser = new LazyStatefulParser(connectionPoint);
      String parameter = findParameter(parser, connectionPoint, bounds.rewriteParameters, null);
      // Failure means no value was found, the URL could not be parsed, and the first rewrite
      // parameter lives in the URL; the connection cannot be rebound, so null is returned.
      if (isBoundDetectionFailed(bounds, parser, parameter)) return null;
      // When detection is unsure, the comparison is skipped and the point is rebound
      // unconditionally, because the current value may differ from the needed one.
      if (!isBoundDetectionUnsure(bounds, parser, parameter)) {
        // An empty or missing value means the driver's default applies; paramOutOfBounds compares
        // names case-insensitively.
        if (StringUtil.isEmpty(parameter)) parameter = bounds.defaultValue;
        if (!paramOutOfBounds(parameter, neededParam)) return connectionPoint;
      }

      return rebound(parser, connectionPoint, bounds, neededParam);
    }
    return null;
  }

  private static boolean isBoundDetectionUnsure(Bounds bounds, LazyStatefulParser parser, String parameter) {
    return parameter == null && parser.getParser() == null &&
           ContainerUtil.exists(bounds.rewriteParameters, pair -> pair.second);
  }

  private static boolean isBoundDetectionFailed(Bounds bounds, LazyStatefulParser parser, String parameter) {
    // Callers check that rewriteParameters is non-empty before reaching this, so index 0 exists.
    return parameter == null && parser.getParser() == null && bounds.rewriteParameters.get(0).second;
  }

  public static boolean isBounded(@NotNull DatabaseConnectionPoint connectionPoint) {
    Bounds bounds = getBounds(connectionPoint);
    // Bounds marked read-only-only apply to writable points; otherwise any point whose driver
    // declares bounds is bounded.
    return bounds != null && (!bounds.inReadOnlyMode || connectionPoint.isReadOnly());
  }

  public static boolean isDatabaseBounded(@NotNull DatabaseConnectionPoint connectionPoint) {
    if (!isBounded(connectionPoint)) {
      return false;
    }
    Bounds bounds = getBounds(connectionPoint);
    return bounds != null && bounds.boundTo == ObjectKind.DATABASE;
  }

  @Nullable
  public static Bounds getBounds(@Nullable DatabaseConnectionPoint connectionPoint) {
    return getBounds(connectionPoint == null ? null : connectionPoint.getDatabaseDriver());
  }

  @Nullable
  private static Bounds getBounds(@Nullable DatabaseDriver driver) {
    return driver == null ? null : driver.getConnectionBounds();
  }

  public static boolean isReboundable(@NotNull DatabaseConnectionPoint connectionPoint) {
    // Rebinding needs both the data source's opt-in flag and at least one rewrite parameter.
    if (!connectionPoint.getDataSource().isRewriteBounds()) {
      return false;
    }
    Bounds bounds = getBounds(connectionPoint);
    //noinspection ConstantConditions
    return bounds != null && !bounds.rewriteParameters.isEmpty();
  }

  @Nullable
  private static DatabaseConnectionPoint rebound(@NotNull LazyStatefulParser parser,
                                                 @NotNull DatabaseConnectionPoint connectionPoint,
                                                 @NotNull Bounds bounds,
                                                 @NotNull String neededParam) {
    //noinspection ConstantConditions
    if (!bounds.rewriteParameters.isEmpty() && connectionPoint.getDataSource().isRewriteBounds()) {
      // The flag on the chosen pair decides the mechanism: true rewrites a URL parameter, false
      // overrides a connection property.
      Pair<String, Boolean> param = chooseRewriteParameter(parser, connectionPoint, bounds);
      if (param.second) {
        // This is the same lazily parsed instance findParameter used, so setParameter changes it
        // in place and getUrlText returns the edited URL.
        JdbcUrlParser urlParser = parser.getParser();
        if (urlParser == null) {
          return null;
        }
        urlParser.setParameter(param.first, neededParam);
        // The rewritten URL is computed once here; the Adapter returns this fixed text on every
        // call.
        String rewritten = urlParser.getUrlText();
        return new DatabaseConnectionPoint.Adapter(connectionPoint) {
          @Override
          public String getUrl() {
            return rewritten;
          }
        };
      }
      else {
        return new DatabaseConnectionPoint.Adapter(connectionPoint) {
          @NotNull
          @Override
          public Properties getConnectionProperties() {
            // The override is applied on each call on top of whatever properties the wrapped point
            // returns.
            Properties properties = super.getConnectionProperties();
            properties.setProperty(param.first, neededParam);
            return properties;
          }
        };
      }
    }
    return null;
  }

  private static Pair<String, Boolean> chooseRewriteParameter(@NotNull LazyStatefulParser parser,
                                                              @NotNull DatabaseConnectionPoint connectionPoint,
                                                              @NotNull Bounds bounds) {
    Ref<Integer> index = Ref.create();
    // Preference order: the parameter where a value was actually found, then the first
    // property-based entry, then the first entry. For example, with [(db, true), (prop, false)]
    // and no value found, (prop, false) is chosen.
    findParameter(parser, connectionPoint, bounds.rewriteParameters, index);
    if (!index.isNull()) {
      return bounds.rewriteParameters.get(index.get());
    }

    List<Pair<String, Boolean>> parameters = bounds.rewriteParameters;
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0; i < parameters.size(); i++) {
      Pair<String, Boolean> p = parameters.get(i);
      if (!p.second) return p;
    }
    return bounds.rewriteParameters.get(0);
  }

  public static boolean outOfBounds(@NotNull DatabaseConnectionPoint connectionPoint, @NotNull SearchPath path, @NotNull ObjectPath needed) {
    Bounds bounds = getBounds(connectionPoint);
    if (bounds == null) {
      return false;
    }
    // b is the needed path's ancestor of the bound kind; without one, the needed object is never
    // out of bounds.
    ObjectPath b = needed.findParent(bounds.boundTo, false);
    if (b == null) {
      return false;
    }
    // Ancestors are compared with ==, so a search path element counts only when it yields that
    // same instance.
    return ContainerUtil.find(path.elements, element -> element.findParent(bounds.boundTo, false) == b) == null;
  }

  public static boolean outOfBounds(@NotNull DatabaseConnectionPoint connectionPoint, @NotNull ObjectPath needed) {
    Bounds bounds = getBounds(connectionPoint);
    if (areBoundsInapplicable(bounds, connectionPoint.isReadOnly())) {
      return false;
    }

    if (connectionPoint.getDataSource().isRewriteBounds() && !bounds.rewriteParameters.isEmpty()) {
      String neededParam = getObjectItem(needed, bounds.boundTo);
      if (neededParam == null) {
        return false;
      }

      LazyStatefulParser parser = new LazyStatefulParser(connectionPoint);
      String parameter = findParameter(parser, connectionPoint, bounds.rewriteParameters, null);
      // An unsure detection is reported as out of bounds.
      if (isBoundDetectionUnsure(bounds, parser, parameter)) return true;
      if (StringUtil.isEmpty(parameter)) parameter = bounds.defaultValue;

      return paramOutOfBounds(parameter, neededParam);
    }
    return false;
  }

  public static boolean outOfBounds(@NotNull DatabaseConnectionPoint connectionPoint, @NotNull TreePattern needed) {
    Bounds bounds = getBounds(connectionPoint);
    if (areBoundsInapplicable(bounds, connectionPoint.isReadOnly())) {
      return false;
    }

    if (connectionPoint.getDataSource().isRewriteBounds() && !bounds.rewriteParameters.isEmpty()) {
      // The pattern's group for the bound kind is matched against the current value with mixed
      // casing, instead of a plain name comparison.
      TreePatternNode.Group neededParam = needed.root.getGroup(bounds.boundTo);
      if (neededParam == null) {
        return false;
      }

      LazyStatefulParser parser = new LazyStatefulParser(connectionPoint);
      String parameter = findParameter(parser, connectionPoint, bounds.rewriteParameters, null);
      if (isBoundDetectionUnsure(bounds, parser, parameter)) return true;
      if (StringUtil.isEmpty(parameter)) parameter = bounds.defaultValue;

      return paramOutOfBounds(parameter, neededParam);
    }
    return false;
  }

  public static String getBoundParameter(@NotNull DatabaseConnectionPoint connectionPoint) {
    Bounds bounds = getBounds(connectionPoint);
    if (areBoundsInapplicable(bounds, connectionPoint.isReadOnly()) || bounds == null || bounds.rewriteParameters.isEmpty()) {
      return null;
    }

    LazyStatefulParser parser = new LazyStatefulParser(connectionPoint);
    String parameter = findParameter(parser, connectionPoint, bounds.rewriteParameters, null);
    // nullize turns an empty default into null, so callers get either a non-empty name or null.
    if (StringUtil.isEmpty(parameter)) parameter = bounds.defaultValue;

    return StringUtil.nullize(parameter);
  }

  public static boolean outOfBounds(@NotNull DatabaseConnectionPoint connectionPoint, @Nullable ObjectPath current, @NotNull ObjectPath needed) {
    if (current == null) {
      return outOfBounds(connectionPoint, needed);
    }
    // With a known current path, both names come from paths, so the URL is never parsed.
    return outOfBounds(connectionPoint.getDatabaseDriver(), connectionPoint.isReadOnly(), current, needed);
  }

  public static boolean outOfBounds(@Nullable DatabaseDriver driver, boolean isReadOnly, @NotNull ObjectPath current, @NotNull ObjectPath needed) {
    Bounds bounds = getBounds(driver);
    if (areBoundsInapplicable(bounds, isReadOnly)) {
      return false;
    }

    String neededParam = getObjectItem(needed, bounds.boundTo);
    if (neededParam == null) {
      return false;
    }

    // A current path without an ancestor of the bound kind gives null, which paramOutOfBounds
    // treats as out of bounds.
    return paramOutOfBounds(getObjectItem(current, bounds.boundTo), neededParam);
  }

  private static boolean paramOutOfBounds(@Nullable String currentParameter, @NotNull String neededParam) {
    if (currentParameter == null) {
      return true;
    }
    // The comparison ignores case: current "Sales" and needed "sales" are within bounds.
    return !neededParam.equalsIgnoreCase(currentParameter);
  }

  private static boolean paramOutOfBounds(@Nullable String currentParameter, @NotNull TreePatternNode.Group neededParam) {
    if (currentParameter == null) {
      return true;
    }
    return !neededParam.matchedChildren(ObjectName.plain(currentParameter), CasingProvider.MIXED_CASING, null);
  }

  private static boolean areBoundsInapplicable(@Nullable Bounds bounds, boolean isReadOnly) {
    // Precedence gives bounds == null || (!isReadOnly && bounds.inReadOnlyMode): read-only-only
    // bounds are ignored for writable points.
    return bounds == null || !isReadOnly && bounds.inReadOnlyMode;
  }

  @Nullable
  public static ObjectPath toBound(@NotNull DatabaseConnectionPoint connectionPoint, @Nullable ObjectPath path) {
    // Returns the needed path cut down to its ancestor of the bound kind when it lies outside the
    // bounds, and null otherwise.
    if (path != null && outOfBounds(connectionPoint, path)) {
      Bounds bounds = getBounds(connectionPoint);
      return bounds == null ? null : getObjectPathTo(path, bounds.boundTo);
    }
    return null;
  }

  @Nullable
  public static String getObjectItem(@Nullable ObjectPath path, @NotNull ObjectKind kind) {
    ObjectPath p = getObjectPathTo(path, kind);
    return p == null ? null : p.getName();
  }

  @Nullable
  public static ObjectPath getObjectPathTo(@Nullable ObjectPath path, @NotNull ObjectKind kind) {
    return path == null ? null : path.findParent(kind, false);
  }

  @Nullable
  private static String findParameter(@NotNull LazyStatefulParser parser,
                                      @NotNull DatabaseConnectionPoint connectionPoint,
                                      @NotNull List<Pair<String, Boolean>> params,
                                      @Nullable Ref<Integer> idx) {
    // Properties are copied only once a property-based entry is reached, and at most once per
    // call.
    Map<Object, Object> properties = null;
    for (int i = 0; i < params.size(); i++) {
      Pair<String, Boolean> param = params.get(i);
      String value;
      // If the URL cannot be parsed, the search stops at the first URL-based entry and returns
      // null even if later property entries hold values; idx stays unset.
      if (param.second) {
        JdbcUrlParser urlParser = parser.getParser();
        if (urlParser == null) {
          return null;
        }
        // An empty URL parameter counts as absent, so the search goes on to the next entry.
        value = StringUtil.nullize(urlParser.getParameter(param.first));
      }
      else {
        if (properties == null) properties = new HashMap<>(connectionPoint.getConnectionProperties());
        // Non-String property values are treated as absent.
        value = ObjectUtils.tryCast(properties.get(param.first), String.class);
      }
      if (value != null) {
        // Recording the index lets chooseRewriteParameter rewrite the very parameter the value
        // came from.
        if (idx != null) idx.set(i);
        return value;
      }
    }
    return null;
  }

  public static boolean isAuthSupported(@NotNull StatelessParametersHolder parametersHolder) {
    Collection<String> parameters = parametersHolder.getParameterNames();
    // Either a user or a password parameter is enough to count as supporting authentication.
    return parameters.contains("password") || parameters.contains("user");
  }

  /**
   * Parses the config's URL on the first getParser call and caches the outcome, so one bounds
   * check parses it at most once.
   */
  private static final class LazyStatefulParser {
    private Ref<JdbcUrlParser> myParser;
    private final RawConnectionConfig myConfig;

    private LazyStatefulParser(RawConnectionConfig config) {
      this.myConfig = config;
    }

    @Nullable
    JdbcUrlParser getParser() {
      if (myParser == null) {
        // The Ref is created even when parsing returns null, so a failed parse is cached and not
        // retried.
        myParser = Ref.create(parsed(myConfig));
      }
      return myParser.get();
    }
  }
}
