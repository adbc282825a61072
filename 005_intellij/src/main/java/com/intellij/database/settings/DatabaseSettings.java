/*
 * Holds the application-wide database tool settings, persisted as XML through the platform's
 * PersistentStateComponent mechanism, and serves them through the grid, CSV-format and appearance
 * settings interfaces. Callers get the shared instance from getSettings, which upgrades it the
 * first time if it has never been migrated. loadState copies stored values into the live instance,
 * restores exactly EXEC_COUNT exec options and then runs ensureDefaultsSet. ensureDefaultsSet
 * upgrades the data one version step at a time up to CURRENT_VERSION. Setters only write fields,
 * so changes reach listeners only after fireSettingsChanged bumps the modification count, clears
 * the pattern cache and publishes on three message-bus topics.
 */
package com.intellij.database.settings;

import com.intellij.database.DataGridBundle;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvFormats;
import com.intellij.database.csv.CsvFormatsSettings;
import com.intellij.database.csv.GridCsvBundle;
import com.intellij.database.csv.PersistentCsvFormat;
import com.intellij.database.datagrid.RowSortOrder;
import com.intellij.database.util.TokenPatternCache;
import com.intellij.database.util.common.TimeFunKt;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.SettingsCategory;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.psi.SqlFileResolveMode;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.intellij.util.xmlb.annotations.XCollection;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Serialized under the state name DatabaseSettings in databaseSettings.xml. Because getState
 * returns this, the instance itself is the bean the serializer reads and writes.
 */
@State(name = "DatabaseSettings", storages = @Storage("databaseSettings.xml"), category = SettingsCategory.TOOLS)
public final class DatabaseSettings implements PersistentStateComponent<DatabaseSettings>,
                                               ModificationTracker,
                                               DataGridSettings,
                                               CsvFormatsSettings,
                                               DataGridAppearanceSettings {
  /**
   * Written into version at the end of ensureDefaultsSet. A new migration needs a new "version <
   * N" block there plus a higher value here, or already upgraded data would never run it.
   */
  private static final int CURRENT_VERSION = 10;

  static final String STATE_NAME = "databaseSettings";
  /**
   * The field initializer creates this many exec options, loadState pads or trims the loaded list
   * to this size, and getDefaultExecOption reads index 0.
   */
  static final int EXEC_COUNT = 3;

  /**
   * Codes for ExecOption.execInside, whose default is 1. The version 9 step in ensureDefaultsSet
   * raises every stored value other than 1, so renumbering these codes needs another such
   * migration step.
   */
  public static final int EXECUTE_INSIDE_SHOW_CHOOSER = 1;
  public static final int EXECUTE_INSIDE_SUBQUERY = 2;
  public static final int EXECUTE_INSIDE_SMALLEST = 3;
  public static final int EXECUTE_INSIDE_LARGEST = 4;
  public static final int EXECUTE_INSIDE_BATCH = 5;
  public static final int EXECUTE_INSIDE_WHOLE_SCRIPT = 6;
  public static final int EXECUTE_INSIDE_SCRIPT_TAIL = 7;

  /**
   * Codes for ExecOption.execOutside, whose default is EXECUTE_OUTSIDE_NOTHING.
   */
  public static final int EXECUTE_OUTSIDE_NOTHING = 1;
  public static final int EXECUTE_OUTSIDE_WHOLE_SCRIPT = 2;
  public static final int EXECUTE_OUTSIDE_SCRIPT_TAIL = 3;

  /**
   * Codes for ExecOption.execSelection, whose default is EXECUTE_SELECTION_EXACTLY_SCRIPT.
   */
  public static final int EXECUTE_SELECTION_EXACTLY_ONE = 1;
  public static final int EXECUTE_SELECTION_EXACTLY_SCRIPT = 2;
  public static final int EXECUTE_SELECTION_SMART_EXPAND = 3;

  /**
   * Only fireSettingsChanged increments this, and getModificationCount reads it. Writing a field
   * without firing leaves the count, and so any tracker comparison, unchanged.
   */
  private final AtomicLong myModificationCount = new AtomicLong();
  public enum SplitScriptMode {
    COMBINED,
    ON_STATEMENTS,
    BY_SEPARATOR
  }

  public enum ContextTemplateTarget {
    OPEN_IN_NEW_CONSOLE,
    APPEND_TO_EXISTING_CONSOLE
  }

  /**
   * fireSettingsChanged publishes on this topic by calling run(), right before the
   * DataGridSettings and CsvFormatsSettings topics.
   */
  public static final Topic<Runnable> TOPIC = Topic.create("Database settings", Runnable.class);

  /**
   * Zero means the state was never migrated, and getSettings and create react to that by calling
   * ensureDefaultsSet. alwaysWrite keeps the attribute in the XML even when it equals the default.
   */
  @Attribute("version")
  @Property(alwaysWrite = true)
  private int version = 0;

  /**
   * The OptionTag names are the XML element names in the stored file and can differ from the field
   * names, such as lob-length for bytesLimitPerValue. Renaming a tag makes existing stored values
   * stop loading.
   */
  @OptionTag("results-title-prefix")
  public String resultsTitlePrefix = null;

  @OptionTag("results-title-prefix-enabled") public boolean resultsTitlePrefixEnabled = true;
  @OptionTag("submit-immediately") public boolean submitImmediately = false;
  @OptionTag("enable-edit-sql-joins") public boolean enableEditSqlJoins = true;
  @OptionTag("enable-show-preview-for-sql-joins") public boolean enableShowPreviewForSqlJoins = true;
  /**
   * Data from before version 4 used a non-positive pageSize to turn the limit off. The version 4
   * step turns that into limitPageSize false and resets pageSize to 500.
   */
  @OptionTag("page-size") public int pageSize = 500;
  /**
   * setPageSize and setLimitPageSize set this to wall-clock milliseconds through
   * updatePageSizeTimestamp. Assigning the public fields directly leaves it stale.
   */
  @OptionTag("page-size-updated-timestamp") public long pageSizeUpdatedTimestamp = 0L;
  @OptionTag("limit-page-size") public boolean limitPageSize = true;
  /**
   * Only the version 7 step in ensureDefaultsSet reads this field. It maps the value into
   * autoTransposeMode and then clears it.
   */
  @Deprecated(forRemoval = true) @OptionTag("auto-transpose") public boolean autoTranspose = false;
  @OptionTag("auto-transpose-mode") public AutoTransposeMode autoTransposeMode = AutoTransposeMode.NEVER;
  @OptionTag("enable-local-filter-by-default") public boolean enableLocalFilterByDefault = true;
  @OptionTag("enable-paging-in-in-editor-result-by-default") public boolean enablePagingInInEditorResultsByDefault = false;
  @OptionTag("disable-grid-floating-toolbar") public boolean disableGridFloatingToolbar = false;
  @OptionTag("paging-display-mode") public PagingDisplayMode pagingDisplayMode = PagingDisplayMode.GRID_CENTER_FLOATING;
  @OptionTag("enable-immediate-completion-in-grid-cells") public boolean enableImmediateCompletionInGridCells = true;
  @OptionTag("enable-grid-floating-toolbar-customization") public boolean enableGridFloatingToolbarCustomization = true;
  @OptionTag("boolean-mode") public BooleanMode booleanMode = BooleanMode.TEXT;
  @OptionTag("detect-text-in-binary-columns") public boolean detectTextInBinaryColumns = true;
  @OptionTag("detect-uuid-in-binary-columns") public boolean detectUUIDInBinaryColumns = true;
  @OptionTag("striped-table") public boolean stripedTable = false;
  /**
   * Only the version 8 step reads this field. It moves the value into sortTables and
   * tableOrderingAsc and resets it to UNSORTED. getDefaultTableOrdering derives the ordering from
   * those two booleans, not from this field.
   */
  @OptionTag("default-ordering") @Deprecated public RowSortOrder.Type defaultTableOrdering = RowSortOrder.Type.UNSORTED;
  @OptionTag("sort-tables") public boolean sortTables = false;
  @OptionTag("table-ordering-asc") public boolean tableOrderingAsc = true;
  @OptionTag("sort-via-order-by") public boolean sortViaOrderBy = true;
  @OptionTag("always-review-parameters") public boolean alwaysReviewParameters = true;
  @OptionTag("split-statements-mode") public SplitScriptMode splitScriptMode = SplitScriptMode.COMBINED;
  @OptionTag("load-slow-documentation") public boolean loadSlowDocumentation = true;
  @OptionTag("preview-rows") public int previewRows = 10;
  @OptionTag("filters-history-size") public int filtersHistorySize = 10;
  @OptionTag("prefetch-size") public int prefetchSize = 100;
  @OptionTag("lob-length") public int bytesLimitPerValue = 200 * 1024; // 200kb
  @OptionTag("warn-unsafe-query") public boolean warnAboutUnsafeQuery = true;
  @OptionTag("show-query-output-timestamp") public boolean showQueryOutputTimestamp = false;
  @OptionTag("ddl-editor-confirm-loss") public boolean ddlConfirmLoss = true;
  @OptionTag("skip-refactoring-preview") public boolean skipRefactoringPreview = false;
  @OptionTag("notebook-mode") public boolean notebookMode = false;
  @OptionTag("focus-on-services-in-window-mode") public boolean focusOnServicesInWindowMode = false;
  @OptionTag("show-output-in-tab") public boolean showOutputInTab = false;
  @OptionTag("ignore-hidden-clients-output") public boolean showOnlySelectedClientOutput = false;
  @OptionTag("context-tempate-target") public ContextTemplateTarget contextTemplateTarget = ContextTemplateTarget.APPEND_TO_EXISTING_CONSOLE;

  public enum ShowServicesMode {
    ALL,
    QUERYOUTPUT_ERRORS_RESULTSETS,
    ERRORS_RESULTSETS,
    RESULTSETS,
    NEVER
  }
  @OptionTag("show-services-mode") public ShowServicesMode showServicesMode = ShowServicesMode.ALL;
  @OptionTag("add-to-sort-via-alt-click") public boolean addToSortViaAltClick = true;
  @OptionTag("use-custom-font") public boolean useGridCustomFont = false;
  @OptionTag("grid-font-family") public String gridFontFamily = null;
  @OptionTag("grid-font-size") public int gridFontSize = -1;
  @OptionTag("grid-line-spacing") public float gridLineSpacing = -1f;
  /**
   * Kept as a String. getTableSamplingSize and setTableSamplingSize pass it through without
   * parsing.
   */
  @OptionTag("sampling-size") public String samplingSize = "1";
  /**
   * The getter returns this live list and the setter stores the caller's list by reference, so
   * later changes to either list change the settings.
   */
  @OptionTag("disabled-aggregators") public List<String> disabledAggregators = new ArrayList<>();
  @OptionTag("widget-aggregator") public String widgetAggregator = null;
  @OptionTag("suggest-mapping-dumping") public boolean suggestMappingDumping = true;
  @OptionTag("tree-filter-is-sticky") public boolean treeFilterIsSticky = true;
  @OptionTag("enable-dbms-output") public boolean enableDbmsOutput = false;
  @OptionTag("default-console-resolve-mode") public SqlFileResolveMode defaultConsoleResolveMode = SqlFileResolveMode.PLAYGROUND;
  @OptionTag("statement-delimiter") public String statementDelimiter = "";

  /**
   * Starts as EXEC_COUNT separate default ExecOption objects, built by repeating a one-element
   * iterable three times and mapping each element to a new instance. Index 0 is the default
   * option.
   */
  @XCollection(propertyElementName = "exec-options", elementName = "exec-option", elementTypes = ExecOption.class)
  public List<ExecOption> execOptions = ContainerUtil.newArrayList(JBIterable.of("").repeat(EXEC_COUNT).map(o -> new ExecOption()));

  /**
   * With surroundWithTag false, the fields of UserPatterns are written inline in this state's XML
   * and not inside their own wrapper element. ensureDefaultsSet passes the stored version to its
   * migrate method.
   */
  @Property(surroundWithTag = false)
  public UserPatterns userPatterns = new UserPatterns();

  /**
   * ensureDefaultsSet replaces this list with the defaults when it holds no usable format, and
   * getCsvFormats falls back to the defaults the same way.
   */
  @XCollection(propertyElementName = "csv-formats", elementName = "format", elementTypes = PersistentCsvFormat.class)
  public List<PersistentCsvFormat> csvFormats = new ArrayList<>();
  @OptionTag("number-grouping-enabled") public boolean numberGroupingEnabled = false;
  /**
   * getNumberGroupingSeparator and getDecimalSeparator use only the first character of these
   * strings, and fall back to ' ' and '.' when the string is empty.
   */
  @OptionTag("number-grouping-separator") public String numberGroupingSeparator = " ";
  @OptionTag("decimal-separator") public String decimalSeparator = ".";
  @OptionTag("infinity") public String infinity = "Infinity";
  @OptionTag("nan") public String nan = "NaN";
  @OptionTag("number-pattern-enabled") public boolean numberPatternEnabled = false;
  @OptionTag("numberPattern") public String numberPattern = "";
  @OptionTag("date-time-pattern-enabled") public boolean dateTimePatternEnabled = false;
  @OptionTag("date-time-pattern") public String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
  @OptionTag("zoned-date-time-pattern-enabled") public boolean zonedDateTimePatternEnabled = false;
  @OptionTag("zoned-date-time-pattern") public String zonedDateTimePattern = "yyyy-MM-dd HH:mm:ss Z";
  @OptionTag("time-pattern-enabled") public boolean timePatternEnabled = false;
  @OptionTag("time-pattern") public String timePattern = "HH:mm:ss";
  @OptionTag("zoned-time-pattern-enabled") public boolean zonedTimePatternEnabled = false;
  @OptionTag("zoned-time-pattern") public String zonedTimePattern = "HH:mm:ss Z";
  @OptionTag("date-pattern-enabled") public boolean datePatternEnabled = false;
  @OptionTag("date-pattern") public String datePattern = "yyyy-MM-dd";
  /**
   * getEffectiveZoneId converts this text on each call through TimeFunKt.zoneIdOrNull, and the
   * result may be null.
   */
  @OptionTag("formatting-time-zone") public String formattingTimeZone = "";
  @OptionTag("open-https-enabled") public boolean isOpeningOfHttpsLinkAllowed = false;
  @OptionTag("open-http-enabled") public boolean isOpeningOfHttpLinkAllowed = false;
  @OptionTag("open-local-file-enabled") public boolean isOpeningOfLocalFileUrlAllowed = false;
  @OptionTag("open-as-http") public boolean isWebUrlWithoutProtocolIsHttp = false;

  /**
   * Transient keeps the cache out of the XML. It receives this during construction, and
   * fireSettingsChanged and initTestDefaults clear it so stale entries are not reused.
   */
  @Transient
  @SuppressWarnings("ThisEscapedInObjectConstruction")
  public final TokenPatternCache patternCache = new TokenPatternCache(this);

  @Override
  public long getModificationCount() {
    return myModificationCount.get();
  }

  @Deprecated
  public boolean getUseGridCustomFont() {
    return useGridCustomFont;
  }

  @Deprecated
  public void setUseGridCustomFont(boolean value) {
    useGridCustomFont = value;
  }

  @Deprecated
  public @Nullable String getGridFontFamily() {
    return gridFontFamily;
  }

  @Deprecated
  public void setGridFontFamily(@Nullable String value) {
    gridFontFamily = value;
  }

  @Deprecated
  public int getGridFontSize() {
    return gridFontSize;
  }

  @Deprecated
  public void setGridFontSize(int value) {
    gridFontSize = value;
  }

  @Deprecated
  public float getGridLineSpacing() {
    return gridLineSpacing;
  }

  @Deprecated
  public void setGridLineSpacing(float value) {
    gridLineSpacing = value;
  }

  @Override
  public String getTableSamplingSize() {
    return samplingSize;
  }

  @Override
  public void setTableSamplingSize(String size) {
    samplingSize = size;
  }

  @Override
  public @NotNull List<String> getDisabledAggregators() {
    return disabledAggregators;
  }

  @Override
  public void setDisabledAggregators(@NotNull List<String> aggregators) {
    disabledAggregators = aggregators;
  }

  @Override
  public String getWidgetAggregator() {
    return widgetAggregator;
  }

  @Override
  public void setWidgetAggregator(String aggregator) {
    widgetAggregator = aggregator;
  }

  @Override
  public boolean isNumberGroupingEnabled() {
    return numberGroupingEnabled;
  }

  @Override
  public char getNumberGroupingSeparator() {
    // Only the first character counts: the value ",." yields ',', and an empty value yields a
    // space.
    return numberGroupingSeparator.isEmpty() ? ' ' : numberGroupingSeparator.charAt(0);
  }

  @Override
  public char getDecimalSeparator() {
    return decimalSeparator.isEmpty() ? '.' : decimalSeparator.charAt(0);
  }

  @Override
  public @NotNull String getInfinity() {
    // notNullize turns a null infinity string into "", which keeps the @NotNull contract. getNan
    // does the same for nan.
    return StringUtil.notNullize(infinity);
  }

  @Override
  public @NotNull String getNan() {
    return StringUtil.notNullize(nan);
  }

  /**
   * The pattern text is returned only while its enabled flag is true, otherwise null, whatever the
   * text holds. The five getters below apply the same rule to their own flag and pattern pair.
   */
  @Override
  public @Nullable String getEffectiveNumberPattern() {
    return numberPatternEnabled ? numberPattern : null;
  }

  @Override
  public @Nullable String getEffectiveDateTimePattern() {
    return dateTimePatternEnabled ? dateTimePattern : null;
  }

  @Override
  public @Nullable String getEffectiveZonedDateTimePattern() {
    return zonedDateTimePatternEnabled ? zonedDateTimePattern : null;
  }

  @Override
  public @Nullable String getEffectiveTimePattern() {
    return timePatternEnabled ? timePattern : null;
  }

  @Override
  public @Nullable String getEffectiveZonedTimePattern() {
    return zonedTimePatternEnabled ? zonedTimePattern : null;
  }

  @Override
  public @Nullable String getEffectiveDatePattern() {
    return datePatternEnabled ? datePattern : null;
  }

  @Override
  public @Nullable ZoneId getEffectiveZoneId() {
    return TimeFunKt.zoneIdOrNull(formattingTimeZone);
  }

  /**
   * Reads the shared instance from getSettings, not any copy. It relies on execOptions always
   * holding EXEC_COUNT entries, and returns the live object, so changing it changes the settings.
   */
  public static @NotNull ExecOption getDefaultExecOption() {
    return getSettings().execOptions.get(0);
  }

  /**
   * When the service still has version 0, for example because loadState never ran, the defaults
   * and migrations are applied on first access while holding the instance's monitor.
   */
  public static DatabaseSettings getSettings() {
    DatabaseSettings instance = ApplicationManager.getApplication().getService(DatabaseSettings.class);
    // A null lookup result is returned unchanged, with no migration.
    if (instance != null && instance.version == 0) {
      synchronized (instance) {
        instance.ensureDefaultsSet();
      }
    }
    return instance;
  }

  /**
   * Delegates to the static method, which acts on the shared instance from getSettings. Calling it
   * on a copy or on a create() instance notifies about the shared settings, not about this object.
   */
  public void fireChanged() {
    fireSettingsChanged();
  }

  /**
   * The count is incremented and the cache cleared before anything is published, so listeners that
   * syncPublisher calls right away already see the new count and an empty cache.
   */
  public static void fireSettingsChanged() {
    DatabaseSettings instance = getSettings();
    instance.myModificationCount.incrementAndGet();
    instance.patternCache.clear();
    MessageBus bus = ApplicationManager.getApplication().getMessageBus();
    bus.syncPublisher(TOPIC).run();
    bus.syncPublisher(DataGridSettings.TOPIC).settingsChanged();
    bus.syncPublisher(CsvFormatsSettings.TOPIC).settingsChanged();
  }

  @TestOnly
  public static DatabaseSettings create() {
    DatabaseSettings settings = new DatabaseSettings();
    settings.ensureDefaultsSet();
    return settings;
  }

  /**
   * Private, so instances come from the platform's service container or XmlSerializer, which
   * create them reflectively, or from create.
   */
  private DatabaseSettings() {
  }

  @TestOnly
  public void initTestDefaults() {
    // LinkedHashSet keeps the predefined patterns first, in their order, and drops extra-provider
    // patterns that compare equal to ones already present.
    Set<UserPatterns.ParameterPattern> predef = new LinkedHashSet<>(UserPatterns.getPredefined());
    ContainerUtil.addAll(predef, new ExtraParametersProvider().getPatterns());
    getUserPatterns().patterns = new ArrayList<>(predef);
    getUserPatterns().processStrings = false;
    patternCache.clear();
    splitScriptMode = SplitScriptMode.ON_STATEMENTS;
    contextTemplateTarget = ContextTemplateTarget.APPEND_TO_EXISTING_CONSOLE;
  }

  @Override
  public @NotNull DatabaseSettings getState() {
    return this;
  }

  @TestOnly
  public DatabaseSettings copy() {
    // Round-trips this instance through XML, so the copy holds only serialized fields and gets its
    // own fresh patternCache. loadState is not called on the copy.
    return XmlSerializer.deserialize(XmlSerializer.serialize(this), DatabaseSettings.class);
  }

  @Override
  public void loadState(@NotNull DatabaseSettings state) {
    // The list is saved before copyBean replaces execOptions, so its entries can fill gaps when
    // the stored list has the wrong length.
    List<ExecOption> execOptionsPrev = execOptions;
    XmlSerializerUtil.copyBean(state, this);
    // Example: a stored list of 1 option becomes that option plus the first two previous ones; a
    // stored list of 5 keeps its first 3. A list of exactly 3 is left as loaded.
    if (execOptions.size() != EXEC_COUNT) {
      JBIterable<ExecOption> required = JBIterable.from(execOptions).append(execOptionsPrev).take(EXEC_COUNT);
      execOptions = ContainerUtil.newArrayList(required);
    }
    // Runs after copyBean, so the migration sees the version read from storage, not the version
    // the instance had before.
    ensureDefaultsSet();
  }

  @Override
  public boolean isSubmitImmediately() {
    return submitImmediately;
  }

  @Override
  public boolean isEnableEditSqlJoins() {
    return enableEditSqlJoins;
  }

  @Override
  public boolean isEnableShowPreviewForSqlJoins() {
    return enableShowPreviewForSqlJoins;
  }

  @Override
  public boolean isAddToSortViaAltClick() {
    return addToSortViaAltClick;
  }

  @Override
  public void setAddToSortViaAltClick(boolean value) {
    addToSortViaAltClick = value;
  }

  @Override
  public void setSubmitImmediately(boolean submitImmediately) {
    this.submitImmediately = submitImmediately;
  }

  @Override
  public void setEnableEditSqlJoins(boolean enableEditSqlJoins) {
    this.enableEditSqlJoins = enableEditSqlJoins;
  }

  @Override
  public void setEnableShowPreviewForSqlJoins(boolean enableShowPreviewForSqlJoins) {
    this.enableShowPreviewForSqlJoins = enableShowPreviewForSqlJoins;
  }

  @Override
  public int getPageSize() {
    return pageSize;
  }

  @Override
  public long getPageSizeUpdatedTimestamp() {
    return pageSizeUpdatedTimestamp;
  }

  /**
   * Refreshes pageSizeUpdatedTimestamp on every call, even when the value does not change.
   */
  @Override
  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
    updatePageSizeTimestamp();
  }

  @Override
  public boolean isLimitPageSize() {
    return limitPageSize;
  }

  public boolean isOpeningOfHttpsLinksAllowed() {
    return isOpeningOfHttpsLinkAllowed;
  }

  public void setIsOpeningOfHttpsLinksAllowed(boolean value) {
    isOpeningOfHttpsLinkAllowed = value;
  }

  public void setIsOpeningOfHttpLinksAllowed(boolean value) {
    isOpeningOfHttpLinkAllowed = value;
  }

  public boolean isOpeningOfHttpLinksAllowed() {
    return isOpeningOfHttpLinkAllowed;
  }

  public boolean isOpeningOfLocalFileUrlsAllowed() {
    return isOpeningOfLocalFileUrlAllowed;
  }

  public void setIsOpeningOfLocalFileUrlsAllowed(boolean value) {
    isOpeningOfLocalFileUrlAllowed = value;
  }

  public boolean isWebUrlWithoutProtocolAssumedHttp() {
    return isWebUrlWithoutProtocolIsHttp;
  }

  public void setIsWebUrlWithoutProtocolAssumedHttp(boolean value) {
    isWebUrlWithoutProtocolIsHttp = value;
  }

  /**
   * Like setPageSize, this also refreshes the page-size timestamp.
   */
  @Override
  public void setLimitPageSize(boolean limitPageSize) {
    this.limitPageSize = limitPageSize;
    updatePageSizeTimestamp();
  }

  public void updatePageSizeTimestamp() {
    this.pageSizeUpdatedTimestamp = System.currentTimeMillis();
  }

  public void setAutoTransposeMode(@NotNull AutoTransposeMode autoTransposeMode) {
    this.autoTransposeMode = autoTransposeMode;
  }

  public @NotNull AutoTransposeMode getAutoTransposeMode() {
    return autoTransposeMode;
  }

  public void setEnableLocalFilterByDefault(boolean enableLocalFilterByDefault) {
    this.enableLocalFilterByDefault = enableLocalFilterByDefault;
  }

  public boolean isEnableLocalFilterByDefault() {
    return enableLocalFilterByDefault;
  }

  public void setEnablePagingInInEditorResultsByDefault(boolean enablePagingInInEditorResultsByDefault) {
    this.enablePagingInInEditorResultsByDefault = enablePagingInInEditorResultsByDefault;
  }

  public boolean isDisableGridFloatingToolbar() {
    return disableGridFloatingToolbar;
  }

  public void setDisableGridFloatingToolbar(boolean disableGridFloatingToolbar) {
    this.disableGridFloatingToolbar = disableGridFloatingToolbar;
  }

  public @NotNull PagingDisplayMode getPagingDisplayMode() {
    return pagingDisplayMode;
  }

  public void setPagingDisplayMode(@NotNull PagingDisplayMode pagingDisplayMode) {
    this.pagingDisplayMode = pagingDisplayMode;
  }

  public boolean isEnableImmediateCompletionInGridCells() {
    return enableImmediateCompletionInGridCells;
  }

  public void setEnableImmediateCompletionInGridCells(boolean enableImmediateCompletionInGridCells) {
    this.enableImmediateCompletionInGridCells = enableImmediateCompletionInGridCells;
  }

  public boolean isFloatingToolbarCustomizable() {
    return enableGridFloatingToolbarCustomization;
  }

  public void setFloatingToolbarCustomizable(boolean value) {
    enableGridFloatingToolbarCustomization = value;
  }

  @Override
  public boolean isEnablePagingInInEditorResultsByDefault() {
    return enablePagingInInEditorResultsByDefault;
  }

  @Deprecated
  public BooleanMode getBooleanMode() {
    return booleanMode;
  }

  @Deprecated
  public void setBooleanMode(@NotNull BooleanMode mode) {
    booleanMode = mode;
  }

  public boolean isDetectTextInBinaryColumns() {
    return detectTextInBinaryColumns;
  }

  public void setDetectTextInBinaryColumns(boolean v) {
    detectTextInBinaryColumns = v;
  }

  public boolean isDetectUUIDInBinaryColumns() {
    return detectUUIDInBinaryColumns;
  }

  public void setDetectUUIDInBinaryColumns(boolean v) {
    detectUUIDInBinaryColumns = v;
  }

  @Deprecated
  public boolean isStripedTable() {
    return stripedTable;
  }

  @Deprecated
  public void setStripedTable(boolean striped) {
    stripedTable = striped;
  }

  public boolean isSortViaOrderBy() {
    return sortViaOrderBy;
  }

  public void setSortViaOrderBy(boolean value) {
    this.sortViaOrderBy = value;
  }

  public boolean isSortTables() {
    return sortTables;
  }

  public void setSortTables(boolean value) {
    this.sortTables = value;
  }

  public boolean isTableOrderingAsc() {
    return tableOrderingAsc;
  }

  public void setTableOrderingAsc(boolean value) {
    this.tableOrderingAsc = value;
  }

  /**
   * Derived from two flags. For example, sortTables true with tableOrderingAsc false gives DESC,
   * and sortTables false gives UNSORTED whatever the direction flag holds.
   */
  public @NotNull RowSortOrder.Type getDefaultTableOrdering() {
    return sortTables ? (tableOrderingAsc ? RowSortOrder.Type.ASC : RowSortOrder.Type.DESC) : RowSortOrder.Type.UNSORTED;
  }

  /**
   * UNSORTED clears only sortTables and leaves tableOrderingAsc alone, so turning sorting back on
   * later through setSortTables restores the direction used before.
   */
  public void setDefaultTableOrdering(@NotNull RowSortOrder.Type ordering) {
    if (ordering == RowSortOrder.Type.UNSORTED) {
      sortTables = false;
    }
    else {
      sortTables = true;
      tableOrderingAsc = ordering == RowSortOrder.Type.ASC;
    }
  }

  public int getPreviewRows() {
    return previewRows;
  }

  public void setPreviewRows(int rows) {
    previewRows = rows;
  }

  public boolean isLoadSlowDocumentation() {
    return loadSlowDocumentation;
  }

  public void setLoadSlowDocumentation(boolean loadSlowDocumentation) {
    this.loadSlowDocumentation = loadSlowDocumentation;
  }

  public int getFiltersHistorySize() {
    return filtersHistorySize;
  }

  public void setFiltersHistorySize(int filtersHistorySize) {
    this.filtersHistorySize = filtersHistorySize;
  }

  public int getPrefetchSize() {
    return prefetchSize;
  }

  public void setPrefetchSize(int prefetchSize) {
    this.prefetchSize = prefetchSize;
  }

  public int getBytesLimitPerValue() {
    return bytesLimitPerValue;
  }

  public void setBytesLimitPerValue(int lobLength) {
    this.bytesLimitPerValue = lobLength;
  }

  public UserPatterns getUserPatterns() {
    return userPatterns;
  }

  /**
   * Converts the stored formats to immutable ones and skips null entries. If none remain, the
   * defaults are returned, but they are not stored until setCsvFormats is called.
   */
  @Override
  @Deprecated
  public @NotNull List<CsvFormat> getCsvFormats() {
    @Unmodifiable List<CsvFormat> formats = getImmutableFormats(csvFormats);
    return formats.isEmpty() ? getDefaultFormats() : formats;
  }

  public static @NotNull List<CsvFormat> getDefaultFormats() {
    return CsvSettings.getDefaultFormats();
  }

  @Override
  @Deprecated
  public void setCsvFormats(@NotNull List<CsvFormat> formats) {
    // Replaces the whole list, wrapping each given format in a new PersistentCsvFormat.
    csvFormats = ContainerUtil.map(formats, format -> new PersistentCsvFormat(format));
  }

  /**
   * Each step runs only when the version is below its threshold, so a version 0 state runs them
   * all in order. Once version is CURRENT_VERSION, a later call runs only userPatterns.migrate and
   * the empty-formats check.
   */
  private void ensureDefaultsSet() {
    userPatterns.migrate(version);
    // When no usable format exists, the defaults are installed and the version 2, 5 and 6 format
    // steps are skipped. The version 10 step sits outside this branch and still runs.
    if (getImmutableFormats(csvFormats).isEmpty()) {
      setCsvFormats(getDefaultFormats());
    }
    else {
      // Gives formats from before version 2 new ids. A format whose id already matches a default
      // keeps it. Otherwise it takes the id of a similar default that no listed format holds yet,
      // or else a sequential number starting at "0".
      if (version < 2) {
        int idx = 0;
        for (PersistentCsvFormat format : csvFormats) {
          if (ContainerUtil.exists(getDefaultFormats(), f -> StringUtil.equals(format.id, f.id))) {
            continue;
          }
          CsvFormat similar = ContainerUtil.find(getDefaultFormats(), f -> CsvSettings.formatsSimilar(f, format));
          // The check runs against the list as it is being changed. If two formats resemble the
          // same default, the first takes that default's id and the second gets the next number.
          if (similar != null && !ContainerUtil.exists(csvFormats, f -> StringUtil.equals(f.id, similar.id))) {
            format.id = similar.id;
          }
          else {
            format.id = String.valueOf(idx++);
          }
        }
      }
      if (version < 5) {
        // Applies only to data older than version 5, and passes the pipe-separated format together
        // with the TSV format to CsvSettings.addNewFormat.
        CsvSettings.addNewFormat(csvFormats, CsvFormats.PIPE_SEPARATED_FORMAT.getValue(), CsvFormats.TSV_FORMAT.getValue());
      }
      if (version < 6) {
        // Names are compared exactly against the localized bundle text, so only formats whose name
        // equals the old default name in the current locale are renamed.
        renameFormat(DataGridBundle.message("csv.format.csv.default.old.name"), GridCsvBundle.message("csv.format.csv.default.name"));
        renameFormat(DataGridBundle.message("csv.format.tsv.default.old.name"), GridCsvBundle.message("csv.format.tsv.default.name"));
      }
    }
    // Example: pageSize 0 gives limitPageSize false and pageSize 500, while pageSize 200 gives
    // limitPageSize true and keeps 200.
    if (version < 4) {
      limitPageSize = pageSize > 0;
      if (!limitPageSize) {
        pageSize = 500;
      }
    }
    if (version < 7) {
      // A true value becomes ALWAYS and a false value becomes NEVER. The old flag is then cleared
      // so it has no effect from here on.
      autoTransposeMode = autoTranspose ? AutoTransposeMode.ALWAYS : AutoTransposeMode.NEVER;
      autoTranspose = false;
    }
    if (version < 8) {
      // This must run before the reset on the next line. For example, DESC sets sortTables true
      // and tableOrderingAsc false.
      setDefaultTableOrdering(defaultTableOrdering);
      defaultTableOrdering = RowSortOrder.Type.UNSORTED;
    }
    if (version < 9) {
      // Example: a stored execInside of 2 becomes 3, while 1 stays 1.
      execOptions.forEach(o -> {
        o.execInside = o.execInside == 1 ? o.execInside : o.execInside + 1; // every value except 1 moves up by one
      });
    }
    if (version < 10) {
      CsvSettings.addNewFormat(csvFormats, CsvFormats.SEMICOLON_SEPARATED_FORMAT.get(), CsvFormats.PIPE_SEPARATED_FORMAT.getValue());
    }

    // Set last, so every step above compares against the version that was loaded.
    version = CURRENT_VERSION;
  }

  private void renameFormat(@NotNull String oldName, @NotNull String newName) {
    for (PersistentCsvFormat format : csvFormats) {
      // A format whose name is null is skipped, because equals returns false for null.
      if (oldName.equals(format.name)) format.name = newName;
    }
  }

  private static @NotNull @Unmodifiable List<CsvFormat> getImmutableFormats(@NotNull List<PersistentCsvFormat> persistentFormats) {
    // Null list entries are skipped, and mapNotNull also drops null results of immutable(). The
    // result cannot be modified, so callers must build a new list to change it.
    return ContainerUtil.mapNotNull(persistentFormats, format -> format == null ? null : format.immutable());
  }

  @Override
  public @NotNull ModificationTracker getModificationTracker() {
    return this;
  }

  /**
   * Holds one execution preference set. The four fields are written as XML attributes of an
   * exec-option element.
   */
  @Tag("exec-option")
  public static class ExecOption {
    @Attribute("new-tab") public boolean newTab = false;
    @Attribute("exec-inside") public int execInside = EXECUTE_INSIDE_SHOW_CHOOSER;
    @Attribute("exec-outside") public int execOutside = EXECUTE_OUTSIDE_NOTHING;
    @Attribute("exec-selection") public int execSelection = EXECUTE_SELECTION_EXACTLY_SCRIPT;

    /**
     * Copies all four fields from o in place and returns this, so callers can chain it onto a new
     * instance.
     */
    public @NotNull ExecOption copyFrom(@NotNull ExecOption o) {
      newTab = o.newTab;
      execInside = o.execInside;
      execOutside = o.execOutside;
      execSelection = o.execSelection;
      return this;
    }

    /**
     * Requires exactly the same runtime class, so a subclass instance is never equal to an
     * ExecOption, and compares all four fields.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ExecOption option = (ExecOption)o;

      if (newTab != option.newTab) return false;
      if (execInside != option.execInside) return false;
      if (execOutside != option.execOutside) return false;
      if (execSelection != option.execSelection) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = (newTab ? 1 : 0);
      result = 31 * result + execInside;
      result = 31 * result + execOutside;
      result = 31 * result + execSelection;
      return result;
    }
  }
}
