/*
 * Holds a mutable driver description. The id and predefined flag are fixed at construction;
 * everything else is set afterwards. URL parsers are built lazily from the templates and cached
 * until a template is added, and both location support and URL matching go through that cache.
 * copy builds a new holder whose collections are filled from this one's, and hasDriverFiles also
 * counts a driver class that is already loadable. The collection getters hand out the live fields,
 * so callers' edits change this driver.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.dataSource.url.template.StatelessTemplateJdbcUrlParser;
import com.intellij.database.dataSource.url.template.StatelessTextDecomposition;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A driver as the {@link DatabaseDriverManager} keeps it: its class, its URL templates (each read with the parameter
 * types of the application's {@link TypesRegistry}), its options and properties, and the files it loads from.
 */
public final class DatabaseDriverImpl extends UserDataHolderBase implements DatabaseDriver {
  private static final Logger LOG = Logger.getInstance(DatabaseDriverImpl.class);

  /**
   * Fixed for the driver's life; copy reuses it when no new id is given.
   */
  private final String myId;
  private String myName;
  private String myComment;
  private String myDriverClass;
  private String mySqlDialect;
  private Dbms myForcedDbms;
  private final boolean myPredefined;
  private Bounds myBounds;
  private String myVmOptions;
  private final List<UrlTemplate> myUrlTemplates = new ArrayList<>();
  /**
   * The parsers built from myUrlTemplates; null means they are rebuilt on the next
   * getJDBCUrlParsers call.
   */
  private List<StatelessJdbcUrlParser> myParsers;
  /**
   * Holds only options set explicitly; getOption falls back to each option's default otherwise.
   */
  private final Map<Option<?>, Object> myOptions = new LinkedHashMap<>();
  private final Map<String, String> myDriverProperties = new LinkedHashMap<>();
  private final Map<String, String> myVmEnv = new LinkedHashMap<>();
  private final Map<String, String> myAdditionalProperties = new LinkedHashMap<>();
  private final List<ArtifactRef> myArtifacts = new ArrayList<>();
  private final List<SimpleClasspathElement> myNativeLibraryPaths = new ArrayList<>();
  private final List<SimpleClasspathElement> myClasspathElements = new ArrayList<>();
  /**
   * Not final, because setAdditionalClasspathElements replaces the whole list.
   */
  private List<SimpleClasspathElement> myAdditionalClasspathElements = new ArrayList<>();
  private final Set<Constraint> myConstraints = new LinkedHashSet<>();

  public DatabaseDriverImpl(@NotNull String id, @NotNull String name, boolean predefined) {
    myId = id;
    myName = name;
    myPredefined = predefined;
  }

  @Override
  public @NotNull String getId() {
    return myId;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  public void setName(@NotNull String name) {
    myName = name;
  }

  @Override
  public @Nullable String getComment() {
    return myComment;
  }

  public void setComment(@Nullable String comment) {
    myComment = comment;
  }

  @Override
  public @Nullable String getDriverClass() {
    return myDriverClass;
  }

  public void setDriverClass(@Nullable String driverClass) {
    myDriverClass = driverClass;
  }

  @Override
  public String getSqlDialect() {
    return mySqlDialect;
  }

  public void setSqlDialect(@Nullable String sqlDialect) {
    mySqlDialect = sqlDialect;
  }

  @Override
  public @Nullable Dbms getForcedDbms() {
    return myForcedDbms;
  }

  public void setForcedDbms(@Nullable Dbms dbms) {
    myForcedDbms = dbms;
  }

  @Override
  public boolean isPredefined() {
    return myPredefined;
  }

  @Override
  public @Nullable Bounds getConnectionBounds() {
    return myBounds;
  }

  public void setConnectionBounds(@Nullable Bounds bounds) {
    myBounds = bounds;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getOption(@NotNull Option<T> option) {
    // containsKey is used rather than a null check, so an option explicitly set to null returns
    // null, not its default.
    return myOptions.containsKey(option) ? (T)myOptions.get(option) : option.getDefault();
  }

  @Override
  public <T> void setOption(@NotNull Option<T> option, T value) {
    myOptions.put(option, value);
  }

  @Override
  public @Nullable String getVmOptions() {
    return myVmOptions;
  }

  public void setVmOptions(@Nullable String vmOptions) {
    myVmOptions = vmOptions;
  }

  public @NotNull List<UrlTemplate> getUrlTemplates() {
    return myUrlTemplates;
  }

  /** Adds a URL format; the parsers are read again from the templates when next asked for. */
  public void addUrlTemplate(@NotNull UrlTemplate template) {
    myUrlTemplates.add(template);
    // Resetting the cache makes the next getJDBCUrlParsers call include the new template.
    myParsers = null;
  }

  @Override
  public @NotNull List<StatelessJdbcUrlParser> getJDBCUrlParsers() {
    // Works on a local copy of the field, so the list returned is the one found or built in this
    // call.
    List<StatelessJdbcUrlParser> parsers = myParsers;
    if (parsers == null) {
      parsers = new ArrayList<>();
      for (UrlTemplate template : myUrlTemplates) {
        // An invalid template is logged and skipped, so the list can be shorter than the
        // templates, or empty. The template is not tried again until the cache is reset.
        try {
          parsers.add(new StatelessTemplateJdbcUrlParser(template.name(), StatelessTextDecomposition.build(template.template(), TypesRegistry.getInstance())));
        }
        catch (StatelessTextDecomposition.InvalidTemplateException e) {
          LOG.warn("Driver " + myId + ": invalid URL template " + template.template(), e);
        }
      }
      myParsers = parsers;
    }
    return parsers;
  }

  @Override
  public @NotNull EnumSet<StatelessJdbcUrlParser.LocationType> getSupportedLocations() {
    // Collects the union of every parser's possible locations; it is empty when no template
    // parsed.
    EnumSet<StatelessJdbcUrlParser.LocationType> result = EnumSet.noneOf(StatelessJdbcUrlParser.LocationType.class);
    for (StatelessJdbcUrlParser parser : getJDBCUrlParsers()) {
      result.addAll(parser.getPossibleLocations());
    }
    return result;
  }

  @Override
  public boolean matchesUrl(@NotNull String url) {
    for (StatelessJdbcUrlParser parser : getJDBCUrlParsers()) {
      // The first parser that accepts the URL wins; with no parsers, no URL matches.
      if (parser.isUrlValueValid(url)) return true;
    }
    return false;
  }

  /** The first template's text. */
  @Override
  public @NotNull String getSampleUrl() {
    // Empty when no template has been added.
    return myUrlTemplates.isEmpty() ? "" : myUrlTemplates.get(0).template();
  }

  @Override
  public Map<String, String> getDriverProperties() {
    return myDriverProperties;
  }

  @Override
  public Map<String, String> getVmEnv() {
    return myVmEnv;
  }

  @Override
  public @NotNull List<ArtifactRef> getArtifacts() {
    return myArtifacts;
  }

  @Override
  public List<SimpleClasspathElement> getNativeLibraryPaths() {
    return myNativeLibraryPaths;
  }

  @Override
  public List<SimpleClasspathElement> getClasspathElements() {
    return myClasspathElements;
  }

  @Override
  public List<SimpleClasspathElement> getAdditionalClasspathElements() {
    return myAdditionalClasspathElements;
  }

  @Override
  public void setAdditionalClasspathElements(List<SimpleClasspathElement> elements) {
    // Copied so that later changes to the caller's list do not reach this driver.
    myAdditionalClasspathElements = new ArrayList<>(elements);
  }

  /** Files of the driver's own, or its class already on this process's class path (the served JDBC drivers). */
  @Override
  public boolean hasDriverFiles() {
    // Any class-path entry counts, without checking that its files exist.
    if (!myClasspathElements.isEmpty() || !myAdditionalClasspathElements.isEmpty()) return true;
    if (myDriverClass == null) return false;
    try {
      // Passing false loads the class without running its static initializer; the lookup uses this
      // class's loader.
      Class.forName(myDriverClass, false, DatabaseDriverImpl.class.getClassLoader());
      return true;
    }
    catch (ClassNotFoundException e) {
      return false;
    }
  }

  @Override
  public LocalDataSource createDataSource(@Nullable String url) {
    // A null URL falls back to the sample URL, which is empty when there are no templates.
    return LocalDataSource.fromDriver(this, url != null ? url : getSampleUrl(), false);
  }

  @Override
  public @NotNull DatabaseDriver copy(@Nullable String id, boolean copyArtifacts) {
    // a copy under a new id is the user's driver of that name; under the same id it stands for this one
    DatabaseDriverImpl copy = id != null ? new DatabaseDriverImpl(id, id, false) : new DatabaseDriverImpl(myId, myName, myPredefined);
    // Scalar fields are copied one by one. The collections are the copy's own containers filled
    // with this driver's entries, so the entries are shared but the containers are not.
    copy.myComment = myComment;
    copy.myDriverClass = myDriverClass;
    copy.mySqlDialect = mySqlDialect;
    copy.myForcedDbms = myForcedDbms;
    copy.myBounds = myBounds;
    copy.myVmOptions = myVmOptions;
    // The parser cache is not copied; the copy builds its own from these templates when first
    // asked.
    copy.myUrlTemplates.addAll(myUrlTemplates);
    copy.myOptions.putAll(myOptions);
    copy.myDriverProperties.putAll(myDriverProperties);
    copy.myVmEnv.putAll(myVmEnv);
    copy.myAdditionalProperties.putAll(myAdditionalProperties);
    // Artifacts are copied only on request, while class-path and native-library entries are always
    // copied.
    if (copyArtifacts) copy.myArtifacts.addAll(myArtifacts);
    copy.myNativeLibraryPaths.addAll(myNativeLibraryPaths);
    copy.myClasspathElements.addAll(myClasspathElements);
    copy.myAdditionalClasspathElements.addAll(myAdditionalClasspathElements);
    copy.myConstraints.addAll(myConstraints);
    return copy;
  }

  @Override
  public @NotNull Set<Constraint> getConstraints() {
    return myConstraints;
  }

  @Override
  public @Nullable String getAdditionalProperty(@NotNull String name) {
    return myAdditionalProperties.get(name);
  }

  @Override
  public void setAdditionalProperty(@NotNull String name, @Nullable String value) {
    // A null value removes the name, so getAdditionalProperty then returns null, as for a name
    // never set.
    if (value == null) myAdditionalProperties.remove(name);
    else myAdditionalProperties.put(name, value);
  }

  /** The icon of the driver's product. */
  @Override
  public Icon getIcon(int flags) {
    return DbImplUtilCore.getDbms(this).getIcon();
  }

  @Override
  public String toString() {
    // A driver named Demo with id demo prints as "Demo (demo)".
    return myName + " (" + myId + ")";
  }
}
