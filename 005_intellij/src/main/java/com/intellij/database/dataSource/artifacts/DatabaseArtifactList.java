package com.intellij.database.dataSource.artifacts;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.ConfigUrlBean;
import com.intellij.database.util.Version;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The driver artifacts that can be downloaded, each with its versions and the database versions it supports, read from
 * lists in XML: {@code <artifacts><artifact id name><constraint dbms from to db-from db-to/><version version channel/>}.
 */
public final class DatabaseArtifactList {
  public static final ExtensionPointName<ConfigUrlBean> CONFIG_EP = ExtensionPointName.create("com.intellij.database.artifactsConfig");
  public static final DatabaseArtifactList EMPTY = new DatabaseArtifactList(true);

  private final boolean myFrozen;
  private final Map<String, Artifact> myArtifacts = new LinkedHashMap<>();

  public DatabaseArtifactList(boolean frozen) {
    myFrozen = frozen;
  }

  public @NotNull Collection<Artifact> getArtifacts() {
    return myArtifacts.values();
  }

  /** Reads the list at the URL into this one; an artifact read again replaces the known one when override is set, else adds its versions. */
  public void loadList(@NotNull URL url, boolean override) throws IOException {
    if (myFrozen) throw new IllegalStateException("frozen artifact list");
    Element root;
    try (InputStream stream = url.openStream()) {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
    }
    catch (IOException e) {
      throw e;
    }
    catch (Exception e) {
      throw new IOException(url + ": " + e.getMessage(), e);
    }
    for (Element a : children(root, "artifact")) {
      String id = a.getAttribute("id");
      Artifact artifact = override ? null : myArtifacts.get(id);
      if (artifact == null) myArtifacts.put(id, artifact = new Artifact(id, a.hasAttribute("name") ? a.getAttribute("name") : id));
      for (Element c : children(a, "constraint")) {
        artifact.constraints.add(new Constraint(c.hasAttribute("dbms") ? Dbms.byName(c.getAttribute("dbms")) : null,
                                                Version.parse(c.getAttribute("from")), Version.parse(c.getAttribute("to")),
                                                Version.parse(c.getAttribute("db-from")), Version.parse(c.getAttribute("db-to"))));
      }
      for (Element v : children(a, "version")) {
        Version version = Version.parse(v.getAttribute("version"));
        if (version == null) continue;
        Map<String, String> properties = new LinkedHashMap<>();
        if (v.hasAttribute("channel")) properties.put("channel", v.getAttribute("channel"));
        artifact.versions.add(new ArtifactVersion(artifact, version, List.of(), properties));
      }
    }
  }

  private static List<Element> children(Element parent, String name) {
    List<Element> result = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && ((Element)n).getTagName().equals(name)) result.add((Element)n);
    }
    return result;
  }

  /** The artifact's version equal to the one asked, its latest for INFINITY, or null when the list does not hold it. */
  public @Nullable ArtifactVersion resolveVersion(@NotNull String id, @NotNull Version version) {
    return resolve(id, version, null);
  }

  private @Nullable ArtifactVersion resolve(@NotNull String id, @NotNull Version version, @Nullable String channel) {
    Artifact artifact = myArtifacts.get(id);
    if (artifact == null) return null;
    ArtifactVersion latest = null;
    for (ArtifactVersion v : artifact.versions) {
      if (Version.INFINITY.equals(version)) {
        if ((channel == null || channel.equals(v.properties.get("channel"))) && (latest == null || latest.version.less(v.version))) latest = v;
      }
      else if (v.version.equals(version)) {
        return v;
      }
    }
    return latest;
  }

  /** The version of the driver's artifact that the list holds (the channel's latest for INFINITY); null for local files, which have no version. */
  public static @Nullable ArtifactVersion resolveVersion(@NotNull DatabaseArtifactList list,
                                                         @NotNull String id,
                                                         @Nullable Version version,
                                                         @Nullable String channel,
                                                         @Nullable DatabaseDriver driver) {
    return version == null ? null : list.resolve(id, version, channel);
  }

  public static final class Artifact {
    public final String id;
    public final String name;
    public final List<Constraint> constraints = new ArrayList<>();
    public final List<ArtifactVersion> versions = new ArrayList<>();

    public Artifact(@NotNull String id, @NotNull String name) {
      this.id = id;
      this.name = name;
    }
  }

  public static final class ArtifactVersion {
    public final Artifact artifact;
    public final Version version;
    public final List<Item> items;
    public final Map<String, String> properties;

    public ArtifactVersion(@NotNull Artifact artifact, @NotNull Version version, @NotNull List<Item> items, @NotNull Map<String, String> properties) {
      this.artifact = artifact;
      this.version = version;
      this.items = items;
      this.properties = properties;
    }

    @Override
    public String toString() {
      return artifact.id + " " + version;
    }
  }

  /** The database versions that the artifact's versions from..to support for a DBMS (for every DBMS when it names none). */
  public static final class Constraint {
    public final @Nullable Dbms dbms;
    public final @Nullable Version from;
    public final @Nullable Version to;
    public final @Nullable Version dbFrom;
    public final @Nullable Version dbTo;

    public Constraint(@Nullable Dbms dbms, @Nullable Version from, @Nullable Version to, @Nullable Version dbFrom, @Nullable Version dbTo) {
      this.dbms = dbms;
      this.from = from;
      this.to = to;
      this.dbFrom = dbFrom;
      this.dbTo = dbTo;
    }

    /** Whether the constraint holds for the artifact version and the DBMS; an unknown DBMS matches when anyDbms is set. */
    public boolean matches(@Nullable Version version, @Nullable Dbms dbms, boolean anyDbms) {
      if (this.dbms != null && (dbms == null ? !anyDbms : this.dbms != dbms)) return false;
      if (version == null) return true;
      return (from == null || version.isOrGreater(from)) && (to == null || !to.less(version));
    }
  }

  /** A file of an artifact version. */
  public static final class Item {
    public enum Arch { X64, ARM64 }
  }
}
