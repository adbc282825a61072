/*
 * Keeps per-object metadata for a data source in an on-disk PersistentHashMap keyed by ObjectPath,
 * with hand-written binary formats for keys and values. Callers read with getMetaData and write
 * with putMetaData, which removes the key for null or empty values instead of storing them.
 * MetaData is immutable, and modSrcVersion and modContentVersion derive a changed copy from an
 * existing or absent entry. flush forces pending writes to disk and dispose closes the map, after
 * which it is not meant to be used. The static serialize writes one entry as XStream-style nodes.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.KeyDescriptor;
import com.intellij.util.io.PersistentHashMap;
import com.intellij.util.io.StorageLockContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcStorageDsMetadata implements Disposable {
  private final static Logger LOG = Logger.getInstance(DbSrcStorageDsMetadata.class);
  private final PersistentHashMap<ObjectPath, MetaData> myObjects;

  public DbSrcStorageDsMetadata(@NotNull File file) throws IOException {
    myObjects = createMapOrRecreate(file);
  }

  public void flush() {
    myObjects.force();
  }

  /**
   * Opens the map at file. If that throws IOException, the file is deleted and opened once more
   * from scratch, so all stored metadata is lost. A failure on the second try propagates to the
   * constructor.
   */
  private static @NotNull PersistentHashMap<ObjectPath, MetaData> createMapOrRecreate(@NotNull File file) throws IOException {
    try {
      // Inside the try, so a failure to create directories also leads to the delete-and-retry
      // path.
      FileUtil.createParentDirs(file);
      return createMap(file);
    }
    catch (IOException e) {
      FileUtil.delete(file);
      return createMap(file);
    }
  }

  public static @NotNull PersistentHashMap<ObjectPath, MetaData> createMap(@NotNull File file) throws IOException {
    return new PersistentHashMap<>(file.toPath(), new MyKeyDescriptor(), new MyDataExternalizer(), 1024, 0, new StorageLockContext());
  }

  /**
   * I/O errors are logged and turned into null, so callers handle a failed read the same way as
   * having no metadata.
   */
  public @Nullable MetaData getMetaData(@NotNull ObjectPath path) {
    try {
      return myObjects.get(path);
    }
    catch (IOException e) {
      LOG.warn(e);
      return null;
    }
  }

  public void putMetaData(@NotNull ObjectPath object, @Nullable MetaData data) {
    try {
      // Null and EMPTY both mean no metadata, so the key is dropped rather than storing an empty
      // record.
      if (data == null || data.equals(MetaData.EMPTY))
        myObjects.remove(object);
      else
        myObjects.put(object, data);
    }
    catch (IOException e) {
      // A failed write is only logged; the caller is not told and the old value may remain.
      LOG.warn(e);
    }
  }

  @Override
  public void dispose() {
    try {
      myObjects.close();
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  /**
   * Child node names written by serialize.
   */
  private static final String FMT_VER = "fmtVer";
  private static final String SRC_VER = "srcVer";
  private static final String HASH = "hash";
  private static final String INTRO_VER = "introVer";
  private static final String GEN_VER = "genVer";
  private static final String OFFSETS = "offs";

  /**
   * Writes one outer node with an empty name. For null or EMPTY it stays empty. Otherwise it holds
   * fmtVer (the binary format version, 3), then srcVer, introVer, genVer and hash as text
   * children. A null srcVersion is written as the text "null" through String.valueOf.
   */
  public static void serialize(MetaData metaData, HierarchicalStreamWriter stream) {
    stream.startNode("");

    if (metaData != null && !metaData.equals(MetaData.EMPTY)) {
      PairConsumer<String, String> adder = (name, value) -> {
        stream.startNode(name);
        stream.setValue(value);
        stream.endNode();
      };
      adder.consume(FMT_VER, String.valueOf(MyDataExternalizer.DATA_VERSION));
      adder.consume(SRC_VER, String.valueOf(metaData.srcVersion));
      adder.consume(INTRO_VER, String.valueOf(metaData.introContentVersion));
      adder.consume(GEN_VER, String.valueOf(metaData.genContentVersion));
      adder.consume(HASH, String.valueOf(metaData.contentHash));

      // Under offs, each child node is named by an offset's decimal value and holds the kind char
      // at the same index. For example, offsets {0, 42} with kinds {'a','b'} give child nodes 0
      // with value a and 42 with value b.
      if (metaData.kinds != null && metaData.offsets != null) {
        stream.startNode(OFFSETS);

        int e = Math.max(metaData.kinds.length, metaData.offsets.length);
        for (int i = 0; i < e; ++i) {
          stream.startNode(String.valueOf(metaData.offsets[i]));
          stream.setValue(String.valueOf(metaData.kinds[i]));
          stream.endNode();
        }

        stream.endNode();
      }
    }

    stream.endNode();
  }

  public static MetaData deserialize(HierarchicalStreamReader stream) {
    // not implemented
    return MetaData.EMPTY;
  }


  /**
   * Immutable record. The mod helpers share the offsets and kinds arrays by reference with the
   * source record, so changing one in place would affect every copy.
   */
  public static final class MetaData {
    /**
     * Both content versions are Integer.MIN_VALUE here, whereas read fills in 0 for older formats;
     * a record equals EMPTY only when all six fields match.
     */
    public static final MetaData EMPTY = new MetaData(null, 0, null, null, Integer.MIN_VALUE, Integer.MIN_VALUE);

    public static boolean isEmpty(@Nullable MetaData metaData) {
      return metaData == null || metaData.equals(EMPTY);
    }

    public final Long srcVersion;
    public final int contentHash;
    public final int[] offsets;
    public final char[] kinds;
    public final int introContentVersion;
    public final int genContentVersion;

    public MetaData(Long srcVersion, int contentHash, int[] offsets, char[] kinds, int introContentVersion, int genContentVersion) {
      // Warns with a stack trace when only contentHash is set and every other field holds its
      // EMPTY value.
      if (contentHash != 0 && srcVersion == null && offsets == null && kinds == null && introContentVersion == Integer.MIN_VALUE && genContentVersion == Integer.MIN_VALUE) {
        LOG.warn("Suspicious MD created", new Throwable("trace"));
      }

      this.srcVersion = srcVersion;
      this.contentHash = contentHash;
      this.offsets = offsets;
      this.kinds = kinds;
      this.introContentVersion = introContentVersion;
      this.genContentVersion = genContentVersion;
    }

    /**
     * A null data counts as EMPTY. For example, modSrcVersion(null, 5L) gives srcVersion 5, hash
     * 0, null arrays and both content versions at Integer.MIN_VALUE.
     */
    public static @NotNull MetaData modSrcVersion(@Nullable MetaData data, @Nullable Long srcVer) {
      if (data == null) data = EMPTY;
      return new MetaData(srcVer, data.contentHash, data.offsets, data.kinds, data.introContentVersion, data.genContentVersion);
    }

    /**
     * Replaces only the two content versions; null data again starts from EMPTY.
     */
    public static @NotNull MetaData modContentVersion(@Nullable MetaData data, int introVer, int genVer) {
      if (data == null) data = EMPTY;
      return new MetaData(data.srcVersion, data.contentHash, data.offsets, data.kinds, introVer, genVer);
    }

    /**
     * Compares field by field, with arrays compared by content via Arrays.equals, so distinct but
     * equal arrays still match. hashCode mixes the same six fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final MetaData metaData = (MetaData)o;

      if (contentHash != metaData.contentHash) return false;
      if (srcVersion != null ? !srcVersion.equals(metaData.srcVersion) : metaData.srcVersion != null) return false;
      if (!Arrays.equals(offsets, metaData.offsets)) return false;
      if (!Arrays.equals(kinds, metaData.kinds)) return false;
      if (introContentVersion != metaData.introContentVersion) return false;
      if (genContentVersion != metaData.genContentVersion) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = srcVersion != null ? srcVersion.hashCode() : 0;
      result = 31*result + contentHash;
      result = 31*result + Arrays.hashCode(offsets);
      result = 31*result + Arrays.hashCode(kinds);
      result = 31*result + introContentVersion;
      result = 31*result + genContentVersion;
      return result;
    }
  }

  private static class MyKeyDescriptor implements KeyDescriptor<ObjectPath> {
    @Override
    public int getHashCode(ObjectPath value) {
      return Comparing.hashcode(value);
    }

    @Override
    public boolean isEqual(ObjectPath val1, ObjectPath val2) {
      return Comparing.equal(val1, val2);
    }

    @Override
    public void save(@NotNull DataOutput out, ObjectPath value) throws IOException {
      // Writes the element count, then for each element its name, its kind code, a presence flag
      // and the identity string when present.
      int size = ObjectPaths.getLength(value);
      out.writeInt(size);
      value.forEach(val -> {
        out.writeUTF(val.name);
        out.writeUTF(val.kind.code());
        String d = val.getIdentity();
        out.writeBoolean(d != null);
        if (d != null) {
          out.writeUTF(d);
        }
      });
    }

    @Override
    public ObjectPath read(@NotNull DataInput in) throws IOException {
      int size = in.readInt();
      // Counts above 10 are rejected as corruption; a count of 0 returns null.
      if (size > 10) throw new IOException("Corrupted key format");

      ObjectPath result = null;
      for (int i = 0; i < size; ++i) {
        String name = DbUtil.intern(in.readUTF());
        String code = DbUtil.intern(in.readUTF());
        // Codes that findKind cannot resolve become ObjectKind.NONE rather than failing the read.
        ObjectKind kind = ObjectUtils.notNull(DbSrcUtilsCore.findKind(code), ObjectKind.NONE);
        String id = in.readBoolean() ? in.readUTF() : null;
        // Each element is created with the previously read one as its last argument, so elements
        // are rebuilt in the same order save wrote them.
        result = ObjectPath.create(name, kind, true, id, result);
      }
      return result;
    }
  }

  private static class MyDataExternalizer implements DataExternalizer<MetaData> {
    /**
     * Written as the first byte of every value; read also accepts lower versions.
     */
    private static final byte DATA_VERSION = 3;

    @Override
    public void save(@NotNull DataOutput out, MetaData value) throws IOException {
      out.write(DATA_VERSION);
      out.writeBoolean(value.srcVersion != null);
      if (value.srcVersion != null) out.writeLong(value.srcVersion);
      out.writeInt(value.contentHash);
      // Only the offsets length is stored, and read uses it for both arrays, so kinds is expected
      // to be exactly as long as offsets.
      out.writeInt(value.offsets == null ? 0 : value.offsets.length);
      if (value.offsets != null) {
        for (int offset : value.offsets) {
          out.writeInt(offset);
        }
      }
      if (value.kinds != null) {
        for (char kind : value.kinds) {
          out.writeChar(kind);
        }
      }
      out.writeInt(value.introContentVersion);
      out.writeInt(value.genContentVersion);
    }

    @Override
    public MetaData read(@NotNull DataInput in) throws IOException {
      final byte ver = in.readByte();
      // Below version 2 there is no flag byte: the version itself says whether a long follows, 1
      // meaning yes and anything lower meaning no.
      final boolean srcVersionNotNull = ver < 2 ? (ver == 1) : in.readBoolean();
      Long srcVersion = srcVersionNotNull ? Long.valueOf(in.readLong()) : null;

      int contentHash = in.readInt();

      // Records below version 2 end after the hash, so both arrays come out null and both content
      // versions 0.
      if (ver < 2) return new MetaData(srcVersion, contentHash, MetaData.EMPTY.offsets, MetaData.EMPTY.kinds, 0, 0);

      int size = in.readInt();
      // More than 100 entries is treated as corruption, and a count of 0 leaves both arrays null.
      if (size > 100) throw new IOException("Corrupted data format");

      int[] offsets = null;
      char[] kinds = null;
      if (size != 0) {
        offsets = new int[size];
        kinds = new char[size];

        for (int i = 0; i < offsets.length; ++i) {
          offsets[i] = in.readInt();
        }

        for (int i = 0; i < kinds.length; ++i) {
          // Version 2 stored each kind as a one-byte index into OLD_KINDS; version 3 stores the
          // char itself.
          kinds[i] = ver == 2 ? getV2Char(in.readByte()) : in.readChar();
        }
      }

      // Version 2 has no content versions, so both default to 0.
      if (ver < 3) return new MetaData(srcVersion, contentHash, offsets, kinds, 0, 0);

      int maj = in.readInt();
      int min = in.readInt();
      return new MetaData(srcVersion, contentHash, offsets, kinds, maj, min);
    }

    private static final String OLD_KINDS = "_FODS;";

    private static char getV2Char(byte ord) {
      // Any index outside the table falls back to its first character.
      return OLD_KINDS.charAt(ord >= 0 && ord < OLD_KINDS.length() ? ord : 0);
    }
  }
}
