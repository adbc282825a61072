/*
 * Turns MySQL connection failures into error descriptions that carry suggested driver-property
 * fixes. getErrorInfo tests the cause message and the exception chain in a fixed order and returns
 * the first specialised ErrorInfo that matches; anything else goes to the base MySQL handler. Each
 * nested ErrorInfo writes its explanation into the shared StringBuilder and registers a fix that
 * sets or clears one driver property on the data source: serverTimezone or enabledTLSProtocols.
 */
package com.intellij.database.dialects.mysql;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.mysqlbase.MysqlBaseErrorHandler;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlErrorHandler extends MysqlBaseErrorHandler {
  /**
   * Uses find rather than matches, so the phrase may sit anywhere inside a longer driver message.
   */
  private static final Pattern UNRECOGNIZED_TIME_ZONE = Pattern.compile("The server time zone value '.*' is unrecognized");

  public static final String SERVER_TIMEZONE = "serverTimezone";

  private static final String TLS_PROTOCOLS = "enabledTLSProtocols";
  /**
   * Every TLS version the fix may enable; also the reference list for deciding whether the
   * property already covers them all.
   */
  private static final String[] ALL_TLS_PROTOCOLS = {"TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3"};

  @NotNull
  @Override
  protected ErrorInfo getErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
    // A null cause message skips all three special cases, even the handshake check, which does not
    // read this message.
    String message = cause.getMessage();
    if (message != null) {
      // The order decides overlaps: a time-zone message wins over TLS problems, and a terminated
      // handshake wins over the no-protocol case.
      if (UNRECOGNIZED_TIME_ZONE.matcher(message).find()) {
        return new MysqlUnrecognizedTimeZoneErrorInfo(dataSource, original, cause);
      }
      // Checks the original throwable rather than the cause, so an SSLHandshakeException deeper in
      // the chain is still recognised.
      if (isHandshakeTerminated(original)) {
        return new MysqlHandshakeTerminatedErrorInfo(dataSource, original, cause);
      }
      if (isNoSslProtocol(cause)) {
        return new MysqlNoSslProtocolErrorInfo(dataSource, original, cause);
      }
    }

    return super.getErrorInfo(dataSource, original, cause);
  }

  private static boolean isHandshakeTerminated(@NotNull Throwable original) {
    final Throwable hsEx = findByClassName(original, "javax.net.ssl.SSLHandshakeException");
    return hsEx != null && getMessage(hsEx).contains("Remote host terminated the handshake");
  }

  private static class MysqlNoSslProtocolErrorInfo extends NoSslProtocolErrorInfo {
    MysqlNoSslProtocolErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@NotNull @Nls StringBuilder sb, @NotNull List<Fix> fixes) {
      super.fillInfoData(sb, fixes);
      final LocalDataSource ds = getDataSource();
      // Without a data source there is nothing to edit, so neither a fix nor the TLS hint is added
      // beyond what the parent wrote.
      if (ds == null) return;

      // Example: "TLSv1.2, TLSv1.3" splits and trims to two entries, TLSv1 is missing, so allSet
      // is false and the fix clears the property; when the property is absent or blank, the fix
      // sets all four versions.
      final String protocols = ds.getDriverProperties().get(TLS_PROTOCOLS);
      // true when every known TLS version is already listed in the property
      final boolean allSet = protocols != null &&
                             ContainerUtil.find(ALL_TLS_PROTOCOLS, p -> !ContainerUtil.map(protocols.split(","), String::trim).contains(p)) == null;
      if (!allSet) {
        boolean protocolsNotSet = StringUtil.isEmptyOrSpaces(protocols);
        @NotNull String message = DatabaseBundle.message(
          protocolsNotSet
          ? "error.message.mysql.tls.protocol.version.all"
          : "error.message.mysql.tls.protocol.version.clear"
        );
        // A null value removes the property instead of setting it.
        @Nullable String value = protocolsNotSet ? StringUtil.join(ALL_TLS_PROTOCOLS, ", ") : null;
        addFix(fixes, factory -> factory.setDriverProperty(getDataSource(), message, TLS_PROTOCOLS, value));
      }

      sb.append("\n\n").append(DatabaseBundle.message("error.message.mysql.tls.protocol.version"));
    }
  }

  private static class MysqlUnrecognizedTimeZoneErrorInfo extends DatabaseErrorInfo {

    MysqlUnrecognizedTimeZoneErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@NotNull @Nls StringBuilder sb, @NotNull List<Fix> fixes) {
      sb.append(DatabaseBundle.message("error.message.mysql.invalid.timezone"));
      addFix(
        fixes,
        factory -> factory.setDriverProperty(
          getDataSource(), DatabaseBundle.message("error.message.mysql.invalid.timezone.fix"), SERVER_TIMEZONE, "UTC")
      );
    }
  }

  private static class MysqlHandshakeTerminatedErrorInfo extends DatabaseErrorInfo {

    MysqlHandshakeTerminatedErrorInfo(@Nullable LocalDataSource dataSource, @NotNull Throwable original, @NotNull Throwable cause) {
      super(dataSource, original, cause);
    }

    @Override
    protected void fillInfoData(@NotNull @Nls StringBuilder sb, @NotNull List<Fix> fixes) {
      // Registers a fix that clears enabledTLSProtocols by passing a null value.
      sb.append(DatabaseBundle.message("server.has.terminated.the.handshake.you.have.enabledtlsprotocols.set.that.option.causes.connection.issues.with.some.versions.of.mysql"));
      addFix(
        fixes,
        factory -> factory.setDriverProperty(
          getDataSource(), DatabaseBundle.message("error.message.mysql.tls.protocol.version.clear"), TLS_PROTOCOLS, null)
      );
    }
  }
}
