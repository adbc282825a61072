/*
 * Holds the SSL settings of a data source (certificate and key paths, an on/off flag, an SSL mode,
 * a password storage choice and three trust-store flags) and moves them to and from an
 * XStream-written element named ssl-config. serialize omits values that equal the defaults
 * deserialize starts from, so a write followed by a read restores the same configuration.
 * deserialize returns null for a configuration that isEmpty reports as blank, so callers must
 * handle a missing result. equalConfiguration compares every field, treating empty and null paths
 * as the same.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.LocalDataSource.Storage;
import com.intellij.database.remote.jdbc.helpers.JdbcSettings.SslMode;
import com.intellij.openapi.util.text.StringUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceSslConfiguration {
  public static final String ELEMENT_NAME = "ssl-config";

  /**
   * Paths start empty rather than null; isEmpty and equalConfiguration both treat an empty path as
   * unset.
   */
  @NotNull
  public String myCaCertPath = "";
  @NotNull
  public String myClientCertPath = "";
  @NotNull
  public String myClientKeyPath = "";
  public boolean myEnabled;
  @NotNull
  public SslMode myMode;
  @NotNull
  public Storage myPasswordStorage = Storage.PERSIST;
  public boolean myUseIdeStore;
  public boolean myUseJavaStore;
  public boolean myUseSystemStore;

  @Deprecated
  public DataSourceSslConfiguration(@NotNull String caCertPath,
                                    @NotNull String clientCertPath,
                                    @NotNull String clientKeyPath,
                                    boolean enabled,
                                    @NotNull SslMode mode) {
    this(enabled, mode);
    myCaCertPath = caCertPath;
    myClientCertPath = clientCertPath;
    myClientKeyPath = clientKeyPath;
  }

  public DataSourceSslConfiguration(boolean enabled,
                                    @NotNull SslMode mode) {
    myEnabled = enabled;
    myMode = mode;
  }

  /**
   * Null-tolerant comparison: two nulls count as equal, since the identity check catches them,
   * while exactly one null counts as different.
   */
  public static boolean equal(@Nullable DataSourceSslConfiguration c1, @Nullable DataSourceSslConfiguration c2) {
    if (c1 == c2) return true;
    if (c1 == null || c2 == null) return false;
    return c1.equalConfiguration(c2);
  }

  /**
   * Only the flag, the three paths and the three store flags count here, so a configuration that
   * differs from the defaults only in mode or password storage is still reported empty.
   */
  public boolean isEmpty() {
    if (myEnabled) return false;
    if (StringUtil.isNotEmpty(myCaCertPath)) return false;
    if (StringUtil.isNotEmpty(myClientCertPath)) return false;
    if (StringUtil.isNotEmpty(myClientKeyPath)) return false;
    if (myUseIdeStore || myUseJavaStore || myUseSystemStore) return false;
    return true;
  }

  public boolean equalConfiguration(@NotNull DataSourceSslConfiguration cfg) {
    if (myEnabled != cfg.myEnabled) return false;
    if (myMode != cfg.myMode) return false;
    // nullize maps an empty path to null, so a path of "" on one side and null on the other
    // compare as equal.
    if (!StringUtil.equals(StringUtil.nullize(myCaCertPath), StringUtil.nullize(cfg.myCaCertPath))) return false;
    if (!StringUtil.equals(StringUtil.nullize(myClientCertPath), StringUtil.nullize(cfg.myClientCertPath))) return false;
    if (!StringUtil.equals(StringUtil.nullize(myClientKeyPath), StringUtil.nullize(cfg.myClientKeyPath))) return false;
    if (myPasswordStorage != cfg.myPasswordStorage) return false;
    if (myUseIdeStore != cfg.myUseIdeStore) return false;
    if (myUseJavaStore != cfg.myUseJavaStore) return false;
    if (myUseSystemStore != cfg.myUseSystemStore) return false;
    return true;
  }

  public void serialize(@NotNull HierarchicalStreamWriter serializer) {
    serializer.startNode(ELEMENT_NAME);
    // Store flags are written as attributes only when true; deserialize reads an absent attribute
    // as false.
    if (myUseIdeStore) {
      serializer.addAttribute("use-ide-store", "true");
    }
    if (myUseJavaStore) {
      serializer.addAttribute("use-java-store", "true");
    }
    if (myUseSystemStore) {
      serializer.addAttribute("use-system-store", "true");
    }
    LocalDataSourceSerialization.writeTag(serializer, "ca-cert", myCaCertPath);
    LocalDataSourceSerialization.writeTag(serializer, "client-cert", myClientCertPath);
    LocalDataSourceSerialization.writeTag(serializer, "client-key", myClientKeyPath);
    LocalDataSourceSerialization.writeTag(serializer, "enabled", Boolean.toString(myEnabled));
    // Mode and password storage are skipped when they hold the defaults that deserialize starts
    // from (VERIFY_CA and PERSIST), so leaving them out reads back as the same values.
    if (myMode != SslMode.VERIFY_CA) {
      LocalDataSourceSerialization.writeTag(serializer, "mode", myMode.toString());
    }
    if (myPasswordStorage != Storage.PERSIST) {
      LocalDataSourceSerialization.writeTag(serializer, "password-storage", myPasswordStorage.toString());
    }
    serializer.endNode();
  }

  @Nullable
  public static DataSourceSslConfiguration deserialize(@NotNull HierarchicalStreamReader reader) {
    // Starts from the same defaults that serialize leaves out, so omitted tags and attributes fall
    // back to them.
    DataSourceSslConfiguration cfg = new DataSourceSslConfiguration(false, SslMode.VERIFY_CA);
    final String useIdeStore = reader.getAttribute("use-ide-store");
    final String useJavaStore = reader.getAttribute("use-java-store");
    final String useSystemStore = reader.getAttribute("use-system-store");
    cfg.myUseIdeStore = "true".equals(useIdeStore);
    cfg.myUseJavaStore = "true".equals(useJavaStore);
    cfg.myUseSystemStore = "true".equals(useSystemStore);
    // Child tags may come in any order; unknown tag names are skipped, but moveUp still runs so
    // the reader stays at the right depth.
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String name = reader.getNodeName();
      String value = reader.getValue();
      if ("ca-cert".equals(name)) {
        cfg.myCaCertPath = value;
      }
      else if ("client-cert".equals(name)) {
        cfg.myClientCertPath = value;
      }
      else if ("client-key".equals(name)) {
        cfg.myClientKeyPath = value;
      }
      else if ("enabled".equals(name)) {
        cfg.myEnabled = Boolean.parseBoolean(value);
      }
      else if ("mode".equals(name)) {
        // Enum valueOf throws IllegalArgumentException on a name it does not know, so an
        // unrecognised mode or storage value makes the whole read fail.
        cfg.myMode = SslMode.valueOf(value);
      }
      else if ("password-storage".equals(name)) {
        cfg.myPasswordStorage = Storage.valueOf(value);
      }
      reader.moveUp();
    }
    // For example, an element with no attributes whose only child is enabled set to false yields
    // null instead of an object.
    return cfg.isEmpty() ? null : cfg;
  }
}
