/*
 * Test helpers for SQL database code. They load extension beans for dialects and config URLs, and
 * create dialect-specific helper classes by reflection, falling back to a shared base class when
 * needed. They also rebuild a data source's introspection scope from its loaded schemas and read
 * directive lines such as "-- IS_AVAILABLE: " out of test file text.
 */
package com.intellij.sql.database;

import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.ConfigUrlBean;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.util.DbTestUtils;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.containers.JBIterable;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class SqlCommonTestUtilsCore {
  @TestOnly
  public static @NotNull JBIterable<DbmsExtension.Bean<SqlLanguageDialect>> loadSqlDialectBeans() {
    return loadDbmsExtensionBeans(SqlLanguageDialect.EP);
  }

  @TestOnly
  public static @NotNull JBIterable<DbmsExtension.Bean<DatabaseDialect>> loadDatabaseDialectBeans() {
    return loadDbmsExtensionBeans(DatabaseDialect.EP);
  }

  @TestOnly
  public static @NotNull <T> JBIterable<DbmsExtension.Bean<T>> loadDbmsExtensionBeans(@NotNull DbmsExtension<T> ep) {
    String epName = ep.getName();
    // SqlLanguageDialect beans are loaded as InstanceBean and all other extension points as plain
    // Bean; the raw cast is needed because a class literal cannot carry the type parameter T.
    @SuppressWarnings({"unchecked", "rawtypes"}) Class<? extends DbmsExtension.Bean<T>> component2Class = (Class)(ep == SqlLanguageDialect.EP ? DbmsExtension.InstanceBean.class : DbmsExtension.Bean.class);

    return DbTestUtils.loadBeans(epName, component2Class);
  }

  @TestOnly
  public static @NotNull List<URL> loadConfigUrls(@NotNull ExtensionPointName<ConfigUrlBean> ep) {
    return ConfigUrlBean.getUrls(loadConfigUrlBeans(ep));
  }

  @TestOnly
  public static @NotNull List<ConfigUrlBean> loadConfigUrlBeans(@NotNull ExtensionPointName<ConfigUrlBean> ep) {
    return DbTestUtils.loadBeans(ep.getName(), ConfigUrlBean.class).toList();
  }

  @SuppressWarnings("unchecked")
  public static @NotNull <T> T getDialectClass(@NotNull String dialectClass, @NotNull String suffix) {
    // Every "Dialect" in the name becomes the suffix, so "x.mysql.MysqlDialect" with suffix
    // "Formatter" becomes "x.mysql.MysqlFormatter".
    String path = dialectClass.replace("Dialect", suffix);

    try {
      return (T)ReflectionUtil.newInstance(Class.forName(path));
    }
    catch (ClassNotFoundException e) {
      // If no such class exists, the base-class name is tried, for example
      // "x.mysqlbase.MysqlBaseFormatter"; any other dialect ends in AssertionError.
      String basePath = getBaseDialectClass(path);

      if (basePath == null) throw new AssertionError(e);

      try {
        return (T)ReflectionUtil.newInstance(Class.forName(basePath));
      }
      catch (ClassNotFoundException e1) {
        throw new AssertionError(e1);
      }
    }
  }

  // Maps a dialect-specific class name to its shared base class name, or null if there is none
  private static String getBaseDialectClass(String path) {
    if (path.contains(".mysql.Mysql")) return path.replace(".mysql.Mysql", ".mysqlbase.MysqlBase");
    if (path.contains(".maria.Maria")) return path.replace(".maria.Maria", ".mysqlbase.MysqlBase");

    if (path.contains(".db2.Db2LUW")) return path.replace(".db2.Db2LUW", ".db2.Db2Base");
    // This must come after the Db2LUW check, because ".db2.Db2" also matches "Db2LUW" and would
    // give "Db2BaseLUW".
    if (path.contains(".db2.Db2")) return path.replace(".db2.Db2", ".db2.Db2Base");

    return null;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void updateScopeFromModel(LocalDataSource dataSource) {
    // The new scope is the union of one pattern per schema in the model, so introspection covers
    // exactly the schemas already loaded.
    dataSource.setIntrospectionScope(TreePatternUtils.union(JBIterable.from(((BasicModel)dataSource.getModel()).getRoot().getAllSchemas())
                                                              .map(schema -> TreePatternUtils.create(ObjectPaths.of((BasicSchema)schema)))));
  }

  public static @Nullable String findTestDirective(@NotNull String fileText, @NotNull String directive) {
    for (String line : StringUtil.splitByLines(fileText)) {
      if (line.startsWith(directive)) {
        // Only the first matching line counts; the rest after the prefix is returned untrimmed,
        // and the line must start with the directive with no indentation.
        return line.substring(directive.length());
      }
    }

    return null;
  }

  public static @NotNull List<String> findTestDirectives(@NotNull String fileText, @NotNull String directive) {
    List<String> result = new ArrayList<>();

    for (String line : StringUtil.splitByLines(fileText)) {
      if (line.startsWith(directive)) {
        result.add(line.substring(directive.length()));
      }
    }

    return result;
  }

  public static @Nullable String findTestDirectiveValue(@NotNull String fileText, @NotNull String directive) {
    // Unlike findTestDirective, this allows leading whitespace before the directive, quotes it so
    // regex characters match literally, and trims the value of the first match.
    Pattern pattern = Pattern.compile("(?:^|\\n)\\s*" + Pattern.quote(directive) + "([^\\n]*)");
    Matcher matcher = pattern.matcher(fileText);
    if (!matcher.find()) return null;
    return matcher.group(1).trim();
  }

  public static @Nullable Boolean getIsAvailableStatus(@NotNull String text) {
    // The directive includes its trailing space; if it is absent, the result is null and the
    // status is unknown.
    String status = StringUtil.trim(SqlCommonTestUtilsCore.findTestDirective(text, "-- IS_AVAILABLE: "));

    if (status == null) return null;

    return switch (status) {
      case "true" -> true;
      case "false" -> false;
      // Any value other than exactly "true" or "false" after trimming fails the test, rather than
      // being read as false.
      default -> throw new AssertionError("Boolean expected: " + status);
    };
  }
}
