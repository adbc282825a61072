/*
 * Turns a throwable raised during database work into an ErrorInfo, which is a user-facing message
 * plus a list of suggested fixes. getErrorInfo rejects cancellations and passes through info
 * carried by a KnownDatabaseException. Otherwise it finds a root cause and picks a
 * DatabaseErrorInfo subclass by running a fixed-order chain of type and message tests. Each
 * subclass writes its text and fixes in fillInfoData; the base class runs this once, on first use,
 * and caches the result, and some subclasses log from the constructor. Static helpers match causes
 * by class name (including remote foreign wrappers), build message prefixes from SQLException
 * properties, and map an error's line, column or nearby text to an offset in the query.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.connection.throwable.KnownDatabaseException;
import com.intellij.database.connection.throwable.ReboundNotPossibleException;
import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.console.JdbcEngineUtils;
import com.intellij.database.console.SuppressUserStackTrace;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverUtils;
import com.intellij.database.dataSource.DbOptionProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactList;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactLoader;
import com.intellij.database.dataSource.ui.DesktopActionsOptionProvider;
import com.intellij.database.datagrid.GridUtilCore;
import com.intellij.database.remote.jdbc.SQLExceptionWithProperties;
import com.intellij.database.remote.toolkit.RemoteDesktopActionsHandlerImpl;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.AsyncUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.view.DatabaseCoreUiService;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.rmi.RemoteObject;
import com.intellij.ide.IdeCoreBundle;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.io.NetUtils;

import java.awt.HeadlessException;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.net.NoRouteToHostException;
import java.rmi.RemoteException;
import java.security.Security;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The three-argument getErrorInfo is protected and not final, so a dialect subclass can test for
 * its own cases and then fall back to this chain for anything else.
 */
public abstract class BaseDatabaseErrorHandler implements DatabaseErrorHandler {
  /**
   * Lets an ErrorInfo report whether it is about credentials: YES, NO or UNSURE, or null when it
   * has no answer.
   */
  public interface CredentialsErrorInfo {
    @Nullable("no answer")
    ThreeState isCredentialsProblem();
  }

  @Override
  public final @NotNull ErrorInfo getErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original) {
    if (AsyncUtil.isCancellation(original)) {
      throw new AssertionError("No PCE expected", original);
    }
    KnownDatabaseException knownException = ExceptionUtil.findCause(original, KnownDatabaseException.class);
    if (knownException != null) {
      return knownException.info;
    }
    return getErrorInfo(dataSource, original, getRootCause(original));
  }

  /**
   * Takes the deepest cause, then follows the first suppressed exception that AsyncTask does not
   * treat as frame data and recurses into it. For example, if A is caused by B, and B suppresses a
   * frame marker F and a real error C whose own root is D, the result is D. Frame-only
   * suppressions are skipped, so B is returned when they are all it has.
   */
  private static @NotNull Throwable getRootCause(@NotNull Throwable original) {
    Throwable cause = ExceptionUtil.getRootCause(original);
    for (Throwable se: cause.getSuppressed()) {
      if (!AsyncTask.isFrameData(se)) return getRootCause(se);
    }
    return cause;
  }

  /**
   * The first test that matches decides the result, so order matters. NoRouteToHostException,
   * EOFException, RemoteException and SSL handshake errors are all IOExceptions, so they must be
   * tested before the general IOException branch or they would be reported as plain I/O errors.
   */
  protected @NotNull ErrorInfo getErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
    String origMsg = GridUtilCore.getMessage(original);
    String causeMsg = GridUtilCore.getMessage(cause);

    if (cause instanceof HeadlessException) {
      return new HeadlessErrorInfo(dataSource, original, cause);
    }
    if (cause instanceof UnsupportedOperationException) {
      return new UnsupportedOperationErrorInfo(dataSource, original, cause);
    }
    else if (cause instanceof UnsatisfiedLinkError) {
      return new MissingNativeLibraryErrorInfo(dataSource, original, cause);
    }
    else if (cause.getClass().getName().contains("Ssh") ||
             cause.getClass().getName().equals("com.jcraft.jsch.JSchException")) {
      return new SshFailedErrorInfo(dataSource, original, cause);
    }
    else if (cause instanceof SQLException) {
      return new SQLErrorInfo(dataSource, original, cause);
    }
    else if (cause instanceof ClassNotFoundException) {
      return new DriverClassNotFoundErrorInfo(dataSource, original, cause);
    }
    else if (cause instanceof ExecutionException) {
      // The text of the ExecutionException is searched for wrapped class-loading errors.
      // ClassNotFoundException is tested first, so a message naming several of these errors is
      // classified by that one.
      if (causeMsg.contains("java.lang.ClassNotFoundException")) {
        return new ExecutionDriverClassNotFoundErrorInfo(dataSource, original, cause);
      }
      else if (causeMsg.contains("java.lang.InstantiationException")) {
        return new ExecutionDriverClassNotInstantiable(dataSource, original, cause);
      }
      else if (causeMsg.contains("java.lang.UnsupportedClassVersionError")) {
        return new ExecutionDriverClassIsIncompatible(dataSource, original, cause);
      }
      else {
        return new ExecutionErrorInfo(dataSource, original, cause);
      }
    }
    else if (cause instanceof RemoteException) {
      return new RemoteErrorInfo(dataSource, original, cause);
    }
    else if (causeMsg.contains("Protocol family unavailable")) {
      return new ProtocolFamilyUnavailableErrorInfo(dataSource, original, cause);
    }
    else if (isNoSslProtocol(cause)) {
      return new NoSslProtocolErrorInfo(dataSource, original, cause);
    }
    else if (cause instanceof NoRouteToHostException && NetUtils.INSTANCE.getNetworkErrorSolutionMessage(original, false) != null) {
      return new NoRouteToHostErrorInfo(dataSource, original, cause);
    }
    else if (cause instanceof EOFException && original instanceof RemoteException) {
      return new DataSourceProcessExitedErrorInfo(dataSource, original, cause);
    }
    else if (cause instanceof IOException) {
      return new IOErrorInfo(dataSource, original, cause);
    }
    else if (cause instanceof SuppressUserStackTrace) {
      return new SuppressUserStackTraceErrorInfo(dataSource, original, cause);
    }
    else if (cause instanceof JdbcEngineUtils.UnsafeUpdateRolledBackException) {
      return new UnsafeUpdateRolledBackErrorInfo(dataSource, original, cause);
    }
    else if (cause instanceof ReboundNotPossibleException) {
      return new ReboundNotPossibleErrorInfo(dataSource, (ReboundNotPossibleException)cause);
    }
    else if (cause instanceof OutOfMemoryError) {
      return new OutOfMemoryErrorInfo(dataSource, original, cause);
    }
    else if (original instanceof NoClassDefFoundError) {
      return new MissingDriverClassErrorInfo(dataSource, original, cause);
    }
    else if (original instanceof SQLException && Objects.equals(origMsg, causeMsg)) {
      return new NativeErrorInfo(dataSource, original, cause);
    }
    else {
      return new UnknownErrorInfo(dataSource, original, cause);
    }
  }

  /**
   * Fallback for causes that match no other branch. Logging the original keeps the full chain for
   * diagnosis.
   */
  protected static class UnknownErrorInfo extends DatabaseErrorInfo {
    UnknownErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void logIfNeeded() {
      LOG.warn(myOriginal);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      // appendOriginalPrefixIfNeeded may already have written the SQL error's own text, so this
      // adds the root cause's message after it.
      sb.append(GridUtilCore.getMessage(myCause));
    }
  }

  protected static class NativeErrorInfo extends DatabaseErrorInfo {
    NativeErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      // Only the original's message (with its property prefix) is shown, because the two messages
      // are identical.
      appendGenericMessage(myOriginal, sb);
    }
  }

  protected static class MissingDriverClassErrorInfo extends DatabaseErrorInfo {
    MissingDriverClassErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void logIfNeeded() {
      LOG.warn(myCause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      // The message of the original NoClassDefFoundError is shown, not the root cause's, because
      // the original is what triggered this case.
      sb.append(DatabaseBundle.message("missing.driver.class", myOriginal.getMessage()));
    }
  }

  protected static class OutOfMemoryErrorInfo extends DatabaseErrorInfo {
    OutOfMemoryErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      // When there is no data source, null is passed as the name argument to the bundle message.
      sb.append(DatabaseBundle.message("error.message.remote.oomerror", getDataSource() == null ? null : getDataSource().getName()));
    }
  }

  protected static class UnsafeUpdateRolledBackErrorInfo extends DatabaseErrorInfo {
    UnsafeUpdateRolledBackErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(GridUtilCore.getMessage(myCause));
    }
  }

  protected static class SuppressUserStackTraceErrorInfo extends DatabaseErrorInfo {
    SuppressUserStackTraceErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(GridUtilCore.getMessage(myCause));
    }
  }

  /**
   * Logs the root cause but shows the original throwable's message, which usually carries more
   * context than the low-level I/O cause.
   */
  public static class IOErrorInfo extends DatabaseErrorInfo {
    IOErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void logIfNeeded() {
      LOG.warn(myCause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      sb.append(GridUtilCore.getMessage(myOriginal));
    }
  }

  protected static class NoRouteToHostErrorInfo extends DatabaseErrorInfo {
    NoRouteToHostErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void logIfNeeded() {
      LOG.warn(myCause);
    }

    /**
     * One Fix instance is shared by every NoRouteToHostErrorInfo; applying it opens a support
     * article in the browser through DatabaseCoreUiService.
     */
    private static final Fix openUrl = new Fix() {
      @Override
      public @Nls String getName() {
        return IdeCoreBundle.message("mac15.local.network.issue.notification.button");
      }

      @Override
      public void apply(@NotNull DataContext dataContext) {
        DatabaseCoreUiService.getInstance().browse(
          "https://support.example/articles/SUPPORT-A-564/Cannot-connect-to-remote-host-No-route-to-host-macOS-15-Sequoia"
        );
      }
    };

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(GridUtilCore.getMessage(myCause));
      // The browser fix is always offered here, because getErrorInfo picks this class only when
      // NetUtils recognised the failure.
      fixes.add(openUrl);
    }
  }

  public static class NoSslProtocolErrorInfo extends DatabaseErrorInfo {
    /**
     * Name of the JVM security property and VM option that lists disabled TLS protocols and
     * algorithms.
     */
    private static final String PROPERTY_TLS_DISABLED_ALGS = "jdk.tls.disabledAlgorithms";

    protected NoSslProtocolErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(GridUtilCore.getMessage(myCause));
      addEnableDisabledProtocols(sb, fixes);
    }

    /**
     * A value set in the data source's VM options wins over the local JVM security property. For
     * example, with "SSLv3, TLSv1, TLSv1.1" disabled, the user is offered an edit of the whole
     * list plus one fix each for TLSv1 and TLSv1.1. Without a data source, no hint or fix is
     * added.
     */
    private void addEnableDisabledProtocols(@NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      if (getDataSource() == null) return;
      String disabledRemote = getPropValue(getDataSource().getVmOptions(), PROPERTY_TLS_DISABLED_ALGS);
      String disabledLocal = Security.getProperty(PROPERTY_TLS_DISABLED_ALGS);
      String disabled = disabledRemote == null ? disabledLocal : disabledRemote;
      sb.append("\n\n").append(DatabaseBundle.message("required.algorithm.may.be.disabled", disabled));
      addFix(fixes, f -> f.setOption(
          DatabaseBundle.message("edit.disabled.algorithms"),
          getDataSource(),
          PROPERTY_TLS_DISABLED_ALGS,
          disabled
      ));
      // The split regex also trims spaces around commas, so "SSLv3 , TLSv1" becomes ["SSLv3",
      // "TLSv1"]. A null value yields an empty list, which leaves only the edit fix.
      String[] list = disabled == null ? ArrayUtil.EMPTY_STRING_ARRAY : disabled.split("\\s*,\\s*");
      addEnableTls(fixes, list, "TLSv1");
      addEnableTls(fixes, list, "TLSv1.1");
    }

    private void addEnableTls(@NotNull List<Fix> fixes, String[] list, String tls) {
      if (getDataSource() == null) return;
      if (ArrayUtil.indexOf(list, tls) != -1) {
        // Rebuilds the list without the protocol to enable. For example,
        // ["SSLv3","TLSv1","TLSv1.1"] minus "TLSv1" gives "SSLv3, TLSv1.1" as the new option
        // value. An exact, case-sensitive element match is required.
        String newDisabled = StringUtil.join(JBIterable.of(list).filter(o -> !o.equals(tls)), ", ");
        addFix(fixes, f -> f.setOption(
            DatabaseBundle.message("enable.0", tls),
            getDataSource(),
            PROPERTY_TLS_DISABLED_ALGS,
            newDisabled
        ));
      }
    }
  }

  protected static class ProtocolFamilyUnavailableErrorInfo extends DatabaseErrorInfo {
    ProtocolFamilyUnavailableErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(GridUtilCore.getMessage(myCause));
      addPreferIPv4(fixes);
    }

    /**
     * Search order: first the data source's VM options, then the driver's. If either forces
     * preferIPv4Stack, the result is settled. Only when neither does, and the IDE's own JVM
     * prefers IPv4, are fixes offered that set it to false explicitly. In that case, if the data
     * source already has "false", nothing is added; otherwise a data source fix is added, and then
     * a driver fix unless the driver already has "false".
     */
    private void addPreferIPv4(@NotNull List<Fix> fixes) {
      if (getDataSource() == null) return;
      if (removeOrRemoveForced(getDataSource(), fixes, false)) return;
      DatabaseDriver driver = getDataSource().getDatabaseDriver();
      if (driver != null && removeOrRemoveForced(driver, fixes, false)) return;
      // Boolean.valueOf accepts "true" in any case, so this is a case-insensitive test on the IDE
      // JVM's system property, defaulting to false.
      boolean idePreferIPv4 = Boolean.TRUE.equals(Boolean.valueOf(System.getProperty("java.net.preferIPv4Stack", "false")));
      if (idePreferIPv4) {
        if (!removeOrRemoveForced(getDataSource(), fixes, true)) return;
        if (driver != null && !removeOrRemoveForced(driver, fixes, true)) return;
      }
    }

    /**
     * The return value says whether the search should stop. In remove mode (set false): an absent
     * property returns false; a value other than "true" returns true with no fix; "true" adds a
     * fix removing it and returns true. In set mode: an existing "false" returns false with no
     * fix; otherwise a fix setting "false" is added and true is returned.
     */
    private static boolean removeOrRemoveForced(@NotNull Object driverOrDataSource, @NotNull List<Fix> fixes, boolean set) {
      LocalDataSource ds = ObjectUtils.tryCast(driverOrDataSource, LocalDataSource.class);
      DatabaseDriver dr = ObjectUtils.tryCast(driverOrDataSource, DatabaseDriver.class);
      // The argument must be a LocalDataSource or a DatabaseDriver; the VM options come from
      // whichever one it is.
      assert ds != null || dr != null;
      String options = dr == null ? ds.getVmOptions() : dr.getVmOptions();
      String forcedVal = getPropValue(options, "java.net.preferIPv4Stack");
      if (set) {
        if ("false".equals(forcedVal)) return false;
      }
      else {
        if (forcedVal == null) return false;
        if (!"true".equals(forcedVal)) return true;
      }
      @Nls String text;
      if (set) {
        // The choice argument picks the wording: 0 for driver settings, 1 for data source
        // settings.
        text = DatabaseBundle.message("set.d.0.false.in.1.choice.0.driver.1.data.source.settings", "java.net.preferIPv4Stack", ds == null ? 0 : 1);
      }
      else {
        text = DatabaseBundle.message("remove.d.0.from.1.choice.0.driver.1.data.source.settings", "java.net.preferIPv4Stack", ds == null ? 0 : 1);
      }
      // A null value is passed for the removal fix, and "false" for the set fix.
      setOptionFix(driverOrDataSource, fixes, text, "java.net.preferIPv4Stack", set ? "false" : null);
      return true;
    }
  }

  protected static class RemoteErrorInfo extends DatabaseErrorInfo {
    RemoteErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void logIfNeeded() {
      LOG.warn(myCause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(GridUtilCore.getMessage(myCause));
    }
  }

  protected static class ExecutionErrorInfo extends DatabaseErrorInfo {
    ExecutionErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void logIfNeeded() {
      LOG.warn(myCause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(GridUtilCore.getMessage(myCause));
    }
  }

  protected static class ExecutionDriverClassIsIncompatible extends DatabaseErrorInfo {
    ExecutionDriverClassIsIncompatible(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      String causeMsg = GridUtilCore.getMessage(myCause);
      String className = "";
      // Pulls the slash-separated internal class name after the error text and converts it to
      // dotted form. For example, "java.lang.UnsupportedClassVersionError: org/foo/Driver has been
      // compiled..." gives "org.foo.Driver". With no match the name stays empty.
      Matcher matcher = Pattern.compile("java.lang.UnsupportedClassVersionError:\\s+((?:\\w+/)*\\w+)").matcher(causeMsg);
      if (matcher.find()) {
        className = matcher.group(1).replace('/', '.');
      }
      sb.append(DatabaseBundle.message("message.driver.class.wrong.version", className));
    }
  }

  protected static class ExecutionDriverClassNotInstantiable extends DatabaseErrorInfo {
    ExecutionDriverClassNotInstantiable(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      String causeMsg = GridUtilCore.getMessage(myCause);
      String className = "";
      // Captures the dotted class name after "java.lang.InstantiationException:". For example,
      // "...InstantiationException: org.foo.Driver" gives "org.foo.Driver"; with no match an empty
      // name is shown.
      Matcher matcher = Pattern.compile("java\\.lang\\.InstantiationException:\\s+((?:\\w+\\.)*\\w+)").matcher(causeMsg);
      if (matcher.find()) {
        className = matcher.group(1);
      }
      sb.append(DatabaseBundle.message("message.driver.class.not.instantiable", className));
    }
  }

  /**
   * Reuses handleDriverClassNotFound from its parent, but takes the class name from the
   * ExecutionException's text rather than from a ClassNotFoundException.
   */
  protected static class ExecutionDriverClassNotFoundErrorInfo extends DriverClassNotFoundErrorInfo {
    ExecutionDriverClassNotFoundErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      String causeMsg = GridUtilCore.getMessage(myCause);
      // The name stays null when the pattern does not match; handleDriverClassNotFound turns null
      // into an empty string for the message.
      String className = null;
      Matcher matcher = Pattern.compile("java\\.lang\\.ClassNotFoundException:\\s+((?:\\w+\\.)*\\w+)").matcher(causeMsg);
      if (matcher.find()) {
        className = matcher.group(1);
      }
      handleDriverClassNotFound(sb, fixes, className);
    }
  }

  protected static class DataSourceProcessExitedErrorInfo extends DatabaseErrorInfo {
    DataSourceProcessExitedErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      // The data source name and suffix are plain text here, not bundle messages.
      sb.append(getDataSource() == null ? "unknown data source" : getDataSource().getName()).append(": process exited");
    }
  }

  protected static class DriverClassNotFoundErrorInfo extends DatabaseErrorInfo {
    DriverClassNotFoundErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      handleDriverClassNotFound(sb, fixes, myCause.getMessage());
    }

    /**
     * Nothing is added without a data source, so the final message may be empty after trimming.
     * Otherwise three cases apply. If the driver is unknown, or its files exist and are valid, the
     * class name itself is the suspect, and a change-class fix is offered. If the driver lists no
     * artifacts, an edit-driver fix is offered. Otherwise the artifacts are checked for being
     * current, which picks the "not configured" or "not downloaded" text and the flag passed to
     * the switch-to-latest fix.
     */
    protected final void handleDriverClassNotFound(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes, @Nullable String message) {
      if (getDataSource() == null) return;
      sb.append(DatabaseBundle.message("message.driver.class.not.found.text", StringUtil.notNullize(message)));
      DatabaseDriver driver = getDataSource().getDatabaseDriver();
      DatabaseArtifactList artifactList = DatabaseArtifactLoader.getInstance().getDefaultArtifactList();
      // Operator precedence makes this driver == null || (hasDriverFiles && isDriverFilesValid),
      // so a null driver reaches changeDriverClass and is never dereferenced in the later
      // branches.
      if (driver == null || DbImplUtilCore.hasDriverFiles(getDataSource()) && DatabaseDriverUtils.isDriverFilesValid(artifactList, driver.getArtifacts(), getDataSource().getOwnClasspath())) {
        addFix(fixes, f -> f.changeDriverClass(driver));
      }
      else if (driver.getArtifacts().isEmpty()) {
        sb.append(" ").append(DatabaseBundle.message("DataSourceConfigurable.no.driver.files"));
        addFix(fixes, f -> f.editDriver(driver));
      }
      else {
        boolean downloaded = DatabaseDriverUtils.isDriverFilesUpToDate(artifactList, driver, driver.getArtifacts());
        sb.append(" ").append(DatabaseBundle.message(downloaded ? "DataSourceConfigurable.drivers.not.configured" : "DataSourceConfigurable.drivers.not.downloaded"));
        addFix(fixes, f -> f.switchToLatestDriver(getDataSource(), downloaded));
      }
    }
  }

  /**
   * Not static, because it needs the enclosing handler to classify a chained SQLException through
   * the same handler, dialect overrides included.
   */
  public class SQLErrorInfo extends DatabaseErrorInfo {
    protected SQLErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      String causeMsg = GridUtilCore.getMessage(myCause);
      // Skips the cause when its text is already present, for example when the original's message
      // already contains it, so the same error is not printed twice.
      if (StringUtil.indexOf(sb, causeMsg) == -1) {
        sb.append(getMessagePrefix(myCause)).append(causeMsg);
        SQLException next = myCause instanceof SQLException ? ((SQLException)myCause).getNextException() : null;
        // The next exception is classified on its own, and its message and fixes are merged in. If
        // it is an SQLException too, its own SQLErrorInfo repeats this, so a whole chain is
        // printed. Only a direct self-reference is guarded against.
        if (next != null && next != myCause) {
          sb.append("\n");
          // Calling getMessage here makes the nested info build its data right away, inside this
          // build.
          ErrorInfo nextErrorInfo = BaseDatabaseErrorHandler.this.getErrorInfo(getDataSource(), next);
          sb.append(nextErrorInfo.getMessage());
          fixes.addAll(nextErrorInfo.getFixes());
        }
      }
    }
  }

  protected static class ReboundNotPossibleErrorInfo extends DatabaseErrorInfo {
    protected ReboundNotPossibleErrorInfo(@Nullable LocalDataSource dataSource, @NotNull ReboundNotPossibleException exception) {
      // Original and cause are the same exception, so no original prefix applies, and its raw
      // message is shown.
      super(dataSource, exception, exception);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      sb.append(myCause.getMessage());
    }
  }

  protected static class HeadlessErrorInfo extends DatabaseErrorInfo {
    HeadlessErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    public @Nullable ThreeState isCredentialsProblem() {
      // A headless UI failure is reported as definitely not a credentials problem, whatever the
      // original throwable is.
      return ThreeState.NO;
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(GridUtilCore.getMessage(myCause));
      LocalDataSource dataSource = getDataSource();
      DatabaseDriver driver =  dataSource == null ? null : dataSource.getDatabaseDriver();
      DbOptionProvider<DatabaseDriver, RemoteDesktopActionsHandlerImpl.State> provider =
        driver == null ? null : DbOptionProvider.getProvider(driver, DesktopActionsOptionProvider.class);
      // The hint and the fix appear only when the driver has a desktop-actions option whose value
      // is not DISABLED; the fix sets it to DISABLED.
      if (provider != null && provider.getValue(driver) != RemoteDesktopActionsHandlerImpl.State.DISABLED) {
        sb.append(DatabaseBundle.message("jdbc.driver.is.attempting.to.show.ui.that.conflicts.with.browser.interception.functionality"));
        addFix(fixes, f -> f.setOption(
          DatabaseBundle.message("disable.browser.interception"),
          driver, provider, RemoteDesktopActionsHandlerImpl.State.DISABLED));
      }
    }
  }

  protected static class UnsupportedOperationErrorInfo extends DatabaseErrorInfo {
    UnsupportedOperationErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(GridUtilCore.getMessage(myCause));
    }
  }

  public static class MissingNativeLibraryErrorInfo extends DatabaseErrorInfo {
    protected MissingNativeLibraryErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void logIfNeeded() {
      LOG.warn(myCause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(DatabaseBundle.message("message.text.native.library.cannot.be.loaded", myCause.getMessage()));
    }
  }

  /**
   * getErrorInfo in this class never builds this info; dialect code constructs it directly through
   * the public constructor.
   */
  public static class PasswordIsAboutExpireErrorInfo extends DatabaseErrorInfo {
    public PasswordIsAboutExpireErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendGenericMessage(myOriginal, sb);

      DatabaseFixFactory factory = DatabaseFixFactory.getInstance();
      if (factory != null) {
        // No fix is added when the fix factory is unavailable or when changePassword returns null.
        ContainerUtil.addIfNotNull(fixes, factory.changePassword(getDataSource()));
      }
    }
  }

  public static class PasswordExpiredErrorInfo extends DatabaseErrorInfo {
    public PasswordExpiredErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    public @Nullable ThreeState isCredentialsProblem() {
      // An expired password is reported as definitely a credentials problem, unlike the guess in
      // the base class.
      return ThreeState.YES;
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      // The fixed expired-password text comes first, then the driver's own message on the
      // following output.
      sb.append(DatabaseBundle.message("message.text.password.is.expired"));
      appendGenericMessage(myOriginal, sb);
    }
  }

  public static class SshFailedErrorInfo extends DatabaseErrorInfo {
    public SshFailedErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      appendOriginalPrefixIfNeeded(sb);
      sb.append(DatabaseBundle.message("ssh.tunnel.creation.failed")).append(" ").append(myCause.getMessage());
    }
  }

  /**
   * Base for all infos. The message and fix list are built together by fillInfoData on first
   * request and cached for reuse.
   */
  public static abstract class DatabaseErrorInfo implements ErrorInfo, BaseDatabaseErrorHandler.CredentialsErrorInfo {
    /**
     * One logger per instance, named after the concrete subclass; it is a field initializer, so it
     * exists before logIfNeeded is called.
     */
    protected final Logger LOG = Logger.getInstance(getClass());
    private final LocalDataSource myDataSource;
    protected final Throwable myOriginal;
    protected final Throwable myCause;
    private Pair<@Nls String, List<Fix>> myInfoData;

    protected DatabaseErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      myDataSource = dataSource;
      myOriginal = original;
      myCause = cause;
      // logIfNeeded runs from the constructor, before any subclass fields are set, so overrides
      // may use only LOG, myOriginal, myCause and the data source.
      logIfNeeded();
    }

    protected void logIfNeeded() {
    }

    @Override
    public @Nullable ThreeState isCredentialsProblem() {
      // Only SQLExceptions are considered. One whose long message matches the password heuristic
      // gives UNSURE. Any other gives null (no answer), not NO.
      if (!(myOriginal instanceof SQLException)) return ThreeState.NO;
      String user = LocalDataSource.getUsername(myDataSource);
      return isMessageAboutThePassword(user, myOriginal) ? ThreeState.UNSURE : null;
    }

    @Override
    public @NotNull Throwable getOriginalThrowable() {
      return myOriginal;
    }

    @Override
    public @NlsContexts.NotificationContent @NlsContexts.DetailedDescription @NotNull String getMessage() {
      return getInfoData().first;
    }

    @Override
    public @NotNull List<Fix> getFixes() {
      return getInfoData().second;
    }

    /**
     * The text is trimmed once, here, so fillInfoData may leave trailing newlines or a leading
     * space. Later calls return the same list instance that was built the first time.
     */
    private @NotNull Pair<@Nls @NotNull String, @NotNull List<Fix>> getInfoData() {
      if (myInfoData == null) {
        @Nls StringBuilder sb = new StringBuilder();
        List<Fix> fixes = new ArrayList<>();
        fillInfoData(sb, fixes);
        myInfoData = Pair.create(sb.toString().trim(), fixes);
      }
      return myInfoData;
    }

    protected abstract void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes);

    /**
     * The original's message is added only when it is a distinct SQLException whose message does
     * not already end with the cause's message. For example, with original "Connect failed:
     * timeout" and cause "timeout", nothing is added.
     */
    protected void appendOriginalPrefixIfNeeded(@Nls @NotNull StringBuilder sb) {
      if (myOriginal != myCause && myOriginal instanceof SQLException &&
          !StringUtil.endsWith(GridUtilCore.getMessage(myOriginal), GridUtilCore.getMessage(myCause))) {
        appendGenericMessage(myOriginal, sb);
      }
    }

    public @Nullable LocalDataSource getDataSource() {
      return myDataSource;
    }

    protected static void appendGenericMessage(@NotNull Throwable e, @NotNull StringBuilder sb) {
      // multiline messages go on their own lines, each indented with a tab
      String message = GridUtilCore.getMessage(e);
      // Nothing is appended if the exact message already appears anywhere in the builder, which
      // avoids duplicates when infos are nested.
      if (StringUtil.indexOf(sb, message) == -1) {
        if (message.contains("\n")) {
          // Puts a tab after each run of newlines. For example, "a\n\nb" becomes "a\n\n\tb", and
          // the whole block starts on a new tab-indented line after the trimmed prefix.
          String m = LINE_BREAK_PATTERN.matcher(message).replaceAll(r -> r.group(0) + "\t");
          sb.append(BaseDatabaseErrorHandler.getMessagePrefix(e).trim()).append("\n\t").append(m).append("\n");
        }
        else {
          sb.append(BaseDatabaseErrorHandler.getMessagePrefix(e)).append(message).append("\n");
        }
      }
    }

    /**
     * The + treats a run of blank lines as one break, so only one tab follows the whole run.
     */
    private static final Pattern LINE_BREAK_PATTERN = Pattern.compile("\n+");

    /**
     * Fixes depend on DatabaseFixFactory; when it has no instance, the call silently adds nothing.
     */
    protected static void addFix(@NotNull List<Fix> fixes, @NotNull Function<? super DatabaseFixFactory, ? extends Fix> factory) {
      DatabaseFixFactory fixFactory = DatabaseFixFactory.getInstance();
      if (fixFactory == null) return;
      Fix fix = factory.fun(fixFactory);
      fixes.add(fix);
    }

    protected static void setOptionFix(@NotNull Object driverOrDataSource,
                                       @NotNull List<Fix> fixes,
                                       @NotNull @Nls String text, @NotNull String name, @Nullable String val) {
      // Dispatches on the runtime type: anything that is not a LocalDataSource is cast to
      // DatabaseDriver.
      addFix(fixes, f -> driverOrDataSource instanceof LocalDataSource ?
                         f.setOption(text, ((LocalDataSource)driverOrDataSource), name, val) :
                         f.setOption(text, ((DatabaseDriver)driverOrDataSource), name, val));
    }

    /**
     * Parses the options string as a command-line parameter list and reads the value of the
     * property named prop, or null when it is not set.
     */
    protected static @Nullable String getPropValue(@Nullable String options, @NotNull String prop) {
      ParametersList dsParams = new ParametersList();
      dsParams.addParametersString(options);
      return dsParams.getPropertyValue(prop);
    }
  }

  /**
   * Matched by class name, not instanceof, so a handshake failure that comes from a remote process
   * as a foreign exception is still recognised.
   */
  protected static boolean isSslHandshake(Throwable cause) {
    return isCausedBy(cause, SSL_HANDSHAKE_EXCEPTION);
  }

  private static boolean isCausedBy(Throwable cause, String className) {
    return findByClassName(cause, className) != null;
  }

  protected static @Nullable Throwable findByClassName(Throwable cause, String className) {
    return findCause(cause, t -> getClassName(t).equals(className));
  }

  /**
   * Walks the getCause chain, starting with the given throwable itself, and returns the first
   * element that matches, or null.
   */
  protected static @Nullable Throwable findCause(Throwable cause, Condition<Throwable> condition) {
    return JBIterable.generate(cause, Throwable::getCause).find(condition);
  }

  protected static @Nullable Throwable findByClassNamePrefix(Throwable cause, String classNamePrefix) {
    return findCause(cause, t -> getClassName(t).startsWith(classNamePrefix));
  }

  private static String getClassName(@NotNull Throwable e) {
    // A foreign exception reports the class name of the exception it stands for, so name checks
    // see through remote wrapping.
    return e instanceof RemoteObject.ForeignException fe ? fe.getOriginalClassName() : e.getClass().getName();
  }

  /**
   * Needs both an SSL handshake failure somewhere in the chain and one of the protocol-negotiation
   * phrases in the given throwable's own message.
   */
  protected static boolean isNoSslProtocol(Throwable cause) {
    String causeMsg = BaseDatabaseErrorHandler.getMessage(cause);
    return isSslHandshake(cause) &&
           (causeMsg.contains("No appropriate protocol") || causeMsg.contains("protocol_version") ||
            causeMsg.contains("The server selected protocol version"));
  }

  protected static int getOffsetImpl(@NotNull OffsetInfo offsetInfo,
                                     @NotNull String queryText,
                                     @Nullable StringFinder finder) {
    return getOffsetImpl(offsetInfo.near, offsetInfo.line, offsetInfo.column, queryText, finder);
  }

  protected static int getOffsetImpl(@Nullable String near,
                                     int line,
                                     int column,
                                     @NotNull String queryText,
                                     @Nullable StringFinder finder) {
    int offset = line < 0 ? (column < 0 ? -1 : column - 1) : StringUtil.lineColToOffset(queryText, line - 1, column < 0 ? 0 : column - 1);
    if (line > -1 && column > -1) return offset;
    if (near != null && finder != null) {
      int refined = finder.find(queryText, near, offset);
      return refined == -1 ? offset : refined;
    }
    return offset;
  }

  /**
   * A location in a query: 1-based line and column, with -1 for unknown, plus an optional snippet
   * of nearby text.
   */
  public static class OffsetInfo {
    int line, column;
    String near;

    public OffsetInfo(int line, int column, String near) {
      this.line = line;
      this.column = column;
      this.near = near;
    }
  }

  /**
   * Builds an OffsetInfo from an error message and a regex. Group indices of 0 or less mean the
   * group is not used. A default value replaces whatever the regex gives; -1 (or null for near)
   * means no default.
   */
  public static class OffsetInfoBuilder {
    private final String message;
    @RegExp private final String pattern;
    private int groupNear = -1, groupLine = -1, groupColumn = -1;
    private String defaultNear = null;
    private int defaultLine = -1, defaultColumn = -1;

    public OffsetInfoBuilder(@NotNull String message, @Nullable @RegExp String pattern) {
      this.message = message;
      this.pattern = pattern;
    }

    public OffsetInfoBuilder groupNear(int groupNear) {
      this.groupNear = groupNear;
      return this;
    }

    public OffsetInfoBuilder groupLine(int groupLine) {
      this.groupLine = groupLine;
      return this;
    }

    public OffsetInfoBuilder groupColumn(int groupColumn) {
      this.groupColumn = groupColumn;
      return this;
    }

    public OffsetInfoBuilder defaultNear(String defaultNear) {
      this.defaultNear = defaultNear;
      return this;
    }

    public OffsetInfoBuilder defaultLine(int defaultLine) {
      this.defaultLine = defaultLine;
      return this;
    }

    public OffsetInfoBuilder defaultColumn(int defaultColumn) {
      this.defaultColumn = defaultColumn;
      return this;
    }

    public OffsetInfo build() {
      Matcher matcher = pattern == null ? null : Pattern.compile(pattern).matcher(message);
      boolean matched = matcher != null && matcher.find();
      int line = defaultLine != -1 ? defaultLine : matched && groupLine > 0 ? StringUtil.parseInt(matcher.group(groupLine), -1) : -1;
      int column = defaultColumn != -1 ? defaultColumn : matched && groupColumn > 0 ? StringUtil.parseInt(matcher.group(groupColumn), -1) : -1;
      String near = defaultNear != null ? defaultNear : matched && groupNear > 0 ? matcher.group(groupNear) : null;
      return new OffsetInfo(line, column, near);
    }
  }

  /**
   * Finds the piece of text in the query from a start offset; it returns -1 when not found, which
   * makes getOffsetImpl keep its own estimate.
   */
  @FunctionalInterface
  public interface StringFinder {
    int find(@NotNull String queryText, @NotNull String near, int offset);
  }

  /**
   * Looks for the nearby text as a whole token rather than as a substring. The query is lexed from
   * its start, and the first token at or after the offset that matches, ignoring case, wins. When
   * the piece is longer than cropping, a token only needs to start with the piece. A
   * case-insensitive text search is the fallback when the language has no parser or no token
   * matches.
   */
  protected static StringFinder byTokenFinder(@NotNull Language language,
                                              @NotNull Project project,
                                              int cropping) {
    return (query, piece, startOffset) -> {
      // The parser definition and lexer are looked up and created again on every call to the
      // finder.
      ParserDefinition parser = LanguageParserDefinitions.INSTANCE.findSingle(language);
      if (parser == null) return StringUtil.indexOfIgnoreCase(query, piece, startOffset);
      Lexer lexer = parser.createLexer(project);
      lexer.start(query);
      boolean croppedMode = piece.length() > cropping;
      while (lexer.getTokenType() != null) {
        if (lexer.getTokenStart() >= startOffset) {
          boolean matched = croppedMode ?
                            StringUtil.startsWithIgnoreCase(lexer.getTokenText(), piece) :
                            lexer.getTokenText().equalsIgnoreCase(piece);
          if (matched) return lexer.getTokenStart();
        }
        lexer.advance();
      }
      return StringUtil.indexOfIgnoreCase(query, piece, startOffset);
    };
  }

  @Override
  public boolean isConnectionUnusable(@NotNull Throwable th) {
    // Default answer for all errors; dialect handlers override this to mark specific failures as
    // breaking the connection.
    return false;
  }

  /**
   * Only the first foreign-exception wrapper in the chain is checked against the class name.
   */
  protected static boolean isWrapped(@NotNull Throwable th, String clazz) {
    RemoteObject.ForeignException wrapper = ExceptionUtil.findCause(th, RemoteObject.ForeignException.class);
    return wrapper != null && wrapper.getOriginalClassName().equals(clazz);
  }

  protected static int getErrorCode(@NotNull Throwable th) {
    // Non-SQL throwables give 0, and getSqlState below gives null, so callers need no type check.
    return th instanceof SQLException ? ((SQLException)th).getErrorCode() : 0;
  }

  protected static @Nullable String getSqlState(@NotNull Throwable th) {
    return th instanceof SQLException ? ((SQLException)th).getSQLState() : null;
  }

  protected static @NotNull String getMessage(@NotNull Throwable th) {
    return StringUtil.notNullize(th.getMessage());
  }

  protected static @Nullable Map<String, Serializable> getProperties(@Nullable Throwable th) {
    return th instanceof SQLExceptionWithProperties ? ((SQLExceptionWithProperties)th).getProperties() : null;
  }

  protected static @NotNull String getMessagePrefix(@NotNull Throwable th) {
    String defaultPrefix = GridUtilCore.getMessagePrefix(th);
    Map<String, Serializable> properties = getProperties(th);
    if (properties == null) return defaultPrefix;
    List<String> propertyPrefixes = getMessagePropertyPrefixes(properties);
    return defaultPrefix + (propertyPrefixes.isEmpty() ? "" : String.join(", ", propertyPrefixes) + ": ");
  }

  private static @NotNull List<String> getMessagePropertyPrefixes(@NotNull Map<String, Serializable> properties) {
    // A set final-message flag means the message already includes its location, so no property
    // prefix is added.
    if (SQLExceptionWithProperties.HAS_FINAL_MESSAGE.is(properties, false)) return Collections.emptyList();
    Integer position = SQLExceptionWithProperties.POSITION.get(properties);
    // A character position takes precedence: when present, line and column are ignored.
    if (position != null) return Collections.singletonList(DatabaseBundle.message("message.text.position.prefix", position));
    List<String> propertyPrefixes = new ArrayList<>();
    Integer lineNumber = SQLExceptionWithProperties.LINE_NUMBER.get(properties);
    if (lineNumber != null) propertyPrefixes.add(DatabaseBundle.message("message.text.line.prefix", lineNumber));
    Integer columnNumber = SQLExceptionWithProperties.COLUMN_NUMBER.get(properties);
    if (columnNumber != null) propertyPrefixes.add(DatabaseBundle.message("message.text.column.prefix", columnNumber));
    return propertyPrefixes;
  }

  /**
   * When unwrapping changes the throwable, the wrapper's long message is kept first, then a
   * newline, then the inner one.
   */
  public static @NotNull String getLongMessage(@NotNull Throwable e) {
    Throwable ex = AsyncUtil.unwrap(e);
    String message = GridUtilCore.getLongMessage(ex);
    return e == ex ? message : GridUtilCore.getLongMessage(e) + "\n" + message;
  }

  public static boolean isMessageAboutThePassword(String user, Throwable e) {
    String message = BaseDatabaseErrorHandler.getLongMessage(e);
    // The username is regex-escaped and added as one more whole word. For user "admin", the
    // pattern becomes "(?i)\b(access|denied|password|user|authentication failed|admin)\b". A null
    // or empty user adds nothing.
    String userPart = StringUtil.isNotEmpty(user) ? "|" + StringUtil.escapeToRegexp(user) : "";
    String regex = "(?i)\\b(access|denied|password|user|authentication failed"+userPart + ")\\b";
    return Pattern.compile(regex).matcher(message).find();
  }

  /**
   * Compared as a class name string so that foreign exceptions standing in for remote handshake
   * failures also match.
   */
  private static final String SSL_HANDSHAKE_EXCEPTION = "javax.net.ssl.SSLHandshakeException";
}
