/*
 * Turns Redis driver failures into error descriptions that add a remedy where one can be worked
 * out. getErrorInfo tests the original throwable's message against fixed phrases in order, then
 * the cause's message, and otherwise defers to the base handler. Each match creates a nested info
 * class whose fillInfoData writes the user text into a StringBuilder and may register a fix built
 * from the data source. Two of these share a tail offering a switch to the latest driver; the
 * others offer disabling mode verification or rewriting the URL prefix, or add a port-forwarding
 * hint.
 */
package com.intellij.database.dialects.redis;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.dataSource.DataSourceSshTunnelConfiguration;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverUtils;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactList;
import com.intellij.database.dataSource.artifacts.DatabaseArtifactLoader;
import com.intellij.database.datagrid.GridUtilCore;
import com.intellij.database.dialects.BaseDatabaseErrorHandler;
import com.intellij.database.dialects.DatabaseFixFactory;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RedisErrorHandler extends BaseDatabaseErrorHandler {
  @Override
  protected @NotNull ErrorInfo getErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
    String origMsg = GridUtilCore.getMessage(original);
    // This test must come before the general "unknown command" test, because that phrase is a
    // prefix of this one and would otherwise claim column-hint queries.
    if (origMsg.contains("Query contains an unknown command: --")) {
      return new RedisColumnHintErrorInfo(dataSource, original, cause);
    }
    else if (origMsg.contains("Query contains an unknown command")
             || origMsg.contains("Query does not contain a keyword for the command")
             || origMsg.contains("Query contains an unknown keyword for the command")) {
      return new RedisUnknownCommandErrorInfo(dataSource, original, cause);
    }
    else if (origMsg.contains("Unable to get the server mode")) {
      return new RedisModeRetrievingErrorInfo(dataSource, original, cause);
    }
    else if (origMsg.contains("does not match the server mode")) {
      return new RedisModeMatchingErrorInfo(dataSource, original, cause);
    }

    // The cause is consulted only when no phrase in the original message matched.
    String causeMsg = GridUtilCore.getMessage(cause);
    if (causeMsg.contains("Port forwarding is not specified for")) {
      return new RedisPortForwardingErrorInfo(dataSource, original, cause);
    }
    return super.getErrorInfo(dataSource, original, cause);
  }

  @Override
  public int getErrorOffset(@NotNull Project project, @NotNull ErrorInfo errorInfo, @NotNull String queryText) {
    // Every Redis error reports -1, so no position within the query text is ever given.
    return -1;
  }


  /**
   * Base for errors whose remedy is a newer driver; subclasses append their own lead-in first and
   * then call this, so the driver tail follows it.
   */
  private static abstract class RedisOutdatedDriverErrorInfo extends DatabaseErrorInfo {
    RedisOutdatedDriverErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      // The leading space separates the tail from the text a subclass has already appended.
      sb.append(" ").append(DatabaseBundle.message("error.message.tail.redis.switch.to.latest.driver"));

      LocalDataSource dataSource = getDataSource();
      // Without a data source or a driver, only the text is produced and no fix is offered.
      if (dataSource == null) return;

      DatabaseDriver driver = dataSource.getDatabaseDriver();
      if (driver == null) return;

      DatabaseArtifactList artifactList = DatabaseArtifactLoader.getInstance().getDefaultArtifactList();
      // The result of checking the driver's artifacts against the default artifact list is handed
      // to the fix, so it knows whether the files are current.
      boolean downloaded = DatabaseDriverUtils.isDriverFilesUpToDate(artifactList, driver, driver.getArtifacts());
      addFix(fixes, (DatabaseFixFactory factory) -> factory.switchToLatestDriver(dataSource, downloaded));
    }
  }

  private static class RedisColumnHintErrorInfo extends RedisOutdatedDriverErrorInfo {
    RedisColumnHintErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      sb.append(DatabaseBundle.message("error.message.start.redis.unsupported.queries.with.column.hints"));
      super.fillInfoData(sb, fixes);
    }
  }

  private static class RedisUnknownCommandErrorInfo extends RedisOutdatedDriverErrorInfo {
    RedisUnknownCommandErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      // The original message is repeated verbatim, since three different phrases lead here and
      // each describes its own problem.
      sb.append(GridUtilCore.getMessage(myOriginal));
      super.fillInfoData(sb, fixes);
    }
  }

  private static class RedisModeRetrievingErrorInfo extends DatabaseErrorInfo {
    /**
     * Driver property that the fix below sets to "false".
     */
    private static final String VERIFY_CONNECTION_MODE = "verifyConnectionMode";

    RedisModeRetrievingErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      String origMsg = GridUtilCore.getMessage(myOriginal);
      // The newline puts the verification advice on its own line below the driver's message.
      sb.append(origMsg).append("\n")
        .append(DatabaseBundle.message("error.message.redis.disable.connection.mode.verification"));
      addFix(fixes,
             (DatabaseFixFactory factory) -> factory.setDriverProperty(getDataSource(),
                                                  DatabaseBundle.message("error.message.redis.disable.connection.mode.verification.fix"),
                                                  VERIFY_CONNECTION_MODE, "false"));
    }
  }

  private static class RedisModeMatchingErrorInfo extends DatabaseErrorInfo {
    RedisModeMatchingErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      String origMsg = GridUtilCore.getMessage(myOriginal);
      sb.append(origMsg);
      LocalDataSource dataSource = getDataSource();
      if (dataSource == null) return;

      String url = dataSource.getUrl();
      if (url == null) return;

      Pattern p = Pattern.compile("Please change the URL prefix to \"(.+)\"");
      Matcher matcher = p.matcher(origMsg);
      if (matcher.find()) {
        String urlPrefix = matcher.group(1);
        String newUrl = tryFixUrlPrefix(url, urlPrefix);
        // A fix is offered only when the rewrite changes something: the URL contains "://" and its
        // current prefix differs from the suggested one.
        if (!newUrl.equals(url)) {
          addFix(fixes, (DatabaseFixFactory factory) -> factory.setUrl(dataSource, DatabaseBundle.message("error.message.redis.incorrect.mode.fix", urlPrefix), newUrl));
        }
      }
    }

    // Replaces everything up to and including "://" with the suggested prefix; URLs without a scheme are returned unchanged
    private static @NotNull String tryFixUrlPrefix(@NotNull String url, @NotNull String urlPrefix) {
      String separator = "://";
      int index = url.indexOf(separator);
      if (index == -1) return url;

      return urlPrefix + url.substring(index + separator.length());
    }
  }


  private static class RedisPortForwardingErrorInfo extends DatabaseErrorInfo {
    RedisPortForwardingErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@Nls @NotNull StringBuilder sb, @NotNull List<Fix> fixes) {
      // Unlike the other infos, this one reports the cause's message, because the phrase was
      // matched there.
      String causeMsg = GridUtilCore.getMessage(myCause);
      sb.append(causeMsg);

      LocalDataSource dataSource = getDataSource();
      if (dataSource == null) return;

      DataSourceSshTunnelConfiguration ssh = DataSourceSshTunnelConfiguration.getEnabledSshConfiguration(dataSource);
      // The extra hint about port forwarding is added only when the data source has an enabled SSH
      // tunnel configuration.
      if (ssh == null) return;

      sb.append("\n").append(DatabaseBundle.message("error.message.redis.missed.port.forwarding"));
    }
  }
}
