/*
 * Utility methods for the virtual file system that exposes database object sources as files. Paths
 * are parsed by DbSrcFileSystemCore.processPath, and ItemProcessor callbacks pick out the data
 * source id, the object path or the matching element. Lookups go to the global storage when no
 * project is given, and to the project's storage otherwise. Path segments are escaped with a
 * reversible entity scheme. CompositeText is formatted fragment by fragment into a
 * PersistentMarkup, and StringHashBuilder supplies the rolling 31-based hash.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFilePathWrapper;
import com.intellij.openapi.vfs.limits.FileSizeLimit;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcUtilsCore {
  private static final Logger LOG = Logger.getInstance(DbSrcUtilsCore.class);

  /**
   * Marker that stands in for an empty segment, so an empty name still yields a non-empty path
   * segment; unescapeChars maps it back only on an exact match.
   */
  protected static final String EMPTY = "&empty;";
  /**
   * Two parallel lists: index 0 holds the raw characters and index 1 holds their entity forms at
   * the same positions. escapeChars replaces raw with entity, and unescapeChars does the reverse.
   */
  protected static final List<List<String>> ESCAPES = Arrays.asList(Arrays.asList("/", "\\", "&", "@"), Arrays.asList("&eslash;", "&slash;", "&amp;", "&at;"));

  protected DbSrcUtilsCore() { }

  public static boolean isDbSrcFile(@Nullable VirtualFile file) {
    return file != null && file.getFileSystem() instanceof DbSrcFileSystemCore;
  }

  @Nullable
  public static String getDataSource(final @NotNull VirtualFile file) {
    // Every path kind yields its data source id, so any item inside a data source resolves to the
    // same id.
    return DbSrcFileSystemCore.processPath(file, new DbSrcFileSystemCore.ItemProcessor<String>() {
      @Override
      public String processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        return dataSourceId;
      }

      @Override
      public String processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable ObjectKind group) {
        return dataSourceId;
      }

      @Override
      public String processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull ObjectPath path,
                                @NotNull DbSrcFileSystemCore.ItemType type)
      {
        return dataSourceId;
      }
    });
  }

  @Nullable
  public static ObjectKind findKind(@Nullable String code) {
    return code == null ? null : ObjectKind.getKind(code);
  }

  @Nullable
  public static ObjectPath getFullPath(final @NotNull String path) {
    return DbSrcFileSystemCore.processPath(path, new DbSrcFileSystemCore.ItemProcessor<ObjectPath>() {
      @Override
      public ObjectPath processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path, ObjectKind group) {
        // Folders that stand for an object kind group carry no single object, so they yield null.
        // Only object folders and files give a path.
        return group == null ? path : null;
      }

      @Override
      public ObjectPath processFile(@Nullable Project project,
                                    @NotNull String dataSourceId,
                                    @NotNull ObjectPath path,
                                    @NotNull DbSrcFileSystemCore.ItemType type)
      {
        return path;
      }
    });
  }

  @Nullable
  public static LocalDataSource findDataSource(@Nullable Project project, @NotNull String id) {
    List<? extends LocalDataSource> sources = getDataSources(project);
    for (LocalDataSource source : sources) {
      // getDataSources already picks the storage, and this also requires the source's global flag
      // to match: a global source for a null project, a project source otherwise.
      if (source.isGlobal() == (project == null) && id.equals(source.getUniqueId())) return source;
    }
    return null;
  }

  @Nullable
  public static LocalDataSource findDataSource(final @Nullable VirtualFile file) {
    if (file == null) return null;
    // All three item kinds resolve through the project and id that processPath decoded, so a
    // folder or file inside a data source finds the same LocalDataSource as its root.
    return DbSrcFileSystemCore.processPath(file, new DbSrcFileSystemCore.ItemProcessor<LocalDataSource>() {
      @Override
      public LocalDataSource processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        return findDataSource(project, dataSourceId);
      }

      @Override
      public LocalDataSource processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable ObjectKind group) {
        return findDataSource(project, dataSourceId);
      }

      @Override
      public LocalDataSource processFile(@Nullable Project project,
                                         @NotNull String dataSourceId,
                                         @NotNull ObjectPath path,
                                         @NotNull DbSrcFileSystemCore.ItemType type)
      {
        return findDataSource(project, dataSourceId);
      }
    });
  }

  @NotNull
  public static List<? extends LocalDataSource> getDataSources(@Nullable Project project) {
    List<? extends LocalDataSource> dataSources = project == null ?
                                                  DataSourceStorage.getStorage().getDataSources() :
                                                  DataSourceStorage.getProjectStorage(project).getDataSources();
    return dataSources;
  }

  /**
   * Polynomial hash with the same steps as String.hashCode. For "ab": 0*31+97=97, then
   * 97*31+98=3105. Null and empty input both give 0, and overflow wraps silently.
   */
  public static int hashCode(CharSequence charSequence) {
    int res = 0;
    if (charSequence != null) {
      for (int i = 0; i < charSequence.length(); i++) {
        res = StringHashBuilder.hashStep(res, charSequence.charAt(i));
      }
    }
    return res;
  }

  public static String escapeChars(String s) {
    if (s == null) {
      return null;
    }
    // An empty segment would disappear from a slash-joined path, so it becomes the EMPTY marker
    // instead.
    if (s.isEmpty()) {
      return EMPTY;
    }
    return StringUtil.replace(s, ESCAPES.get(0), ESCAPES.get(1));
  }

  public static String unescapeChars(String s) {
    if (s == null) {
      return null;
    }
    if (s.equals(EMPTY)) {
      return "";
    }
    return StringUtil.replace(s, ESCAPES.get(1), ESCAPES.get(0));
  }

  public static Iterable<String> splitPath(@NotNull String path) {
    // Splits on the raw separator; escaped segments contain no "/" after escapeChars, so each
    // stays one token.
    return StringUtil.tokenize(path, "/");
  }

  public static <T extends DbElement> @Nullable T findDbElement(@NotNull Project project,
                                                               @NotNull String file,
                                                               @NotNull Class<T> clazz)
  {
    return DbSrcFileSystemCore.processPath(file, new DbSrcFileSystemCore.ItemProcessor<T>() {
      @Override
      public T processFile(@Nullable Project p, @NotNull String dataSourceId, @NotNull ObjectPath path,
                           @NotNull DbSrcFileSystemCore.ItemType type)
      {
        return findElement(p, dataSourceId, path);
      }

      @Override
      public T processFolder(@Nullable Project p, @NotNull String dataSourceId, @Nullable ObjectPath path, @Nullable ObjectKind group) {
        // Group folders have no element behind them.
        if (group != null) return null;
        return findElement(p, dataSourceId, path);
      }

      private @Nullable T findElement(@Nullable Project p, @NotNull String dataSourceId, @Nullable ObjectPath path) {
        // A path bound to another project is rejected, while a global path (null project) is
        // resolved in the given project.
        if (p != null && p != project) return null;
        DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
        if (dataSource == null) return null;
        // A null path means the data source folder itself, so the data source is the element.
        // tryCast yields null when the element is not a clazz.
        DbElement result = path == null ? dataSource : DbSqlUtilCore.findElement(dataSource, path);
        return ObjectUtils.tryCast(result, clazz);
      }
    });
  }

  public static @NotNull CompositeText formatCompositeTextSafe(
    @NotNull Project project,
    @NotNull SqlLanguageDialect dialect,
    @Nullable String target,
    @NotNull CompositeText text,
    @Nullable CodeStyleSettings settings
  ) {
    // Cancellation is rethrown so progress cancellation still propagates. Any other failure is
    // logged, and the unformatted text is returned as the fallback.
    try {
      return formatCompositeText(project, dialect, target, text, settings);
    }
    catch (ProcessCanceledException pce) {
      throw pce;
    }
    catch (Throwable th) {
      LOG.warn(th);
      return text;
    }
  }

  public static @NotNull PersistentMarkup formatCompositeText(
    @NotNull Project project,
    @NotNull SqlLanguageDialect dialect,
    @Nullable String target,
    @NotNull CompositeText text,
    @Nullable CodeStyleSettings settings
  ) {
    // Texts above the IntelliSense size limit skip formatting and are wrapped unchanged.
    if (text.getLength() > FileSizeLimit.getIntellisenseLimit()) {
      return PersistentMarkup.asPersistent(text);
    }
    // The fragments are concatenated into one document with separators normalized to \n. Each
    // fragment's span is tracked so its new bounds can be read back after the formatter edits the
    // text.
    Document document = new DocumentImpl("", true);
    List<Trinity<Segment, CompositeText.Fragment, Boolean>> ranges = new ArrayList<>();
    CompositeText.Kind prev = CompositeText.Kind.FIXED_TEXT;
    for (CompositeText.Fragment fragment : text.getFragments()) {
      int start = document.getTextLength();
      document.insertString(start, StringUtil.convertLineSeparators(fragment.getText().toString()));
      int end = document.getTextLength();
      CompositeText.Kind kind = fragment.getKind();
      // A compact definition takes the kind of the preceding fragment when that kind carries
      // content, and otherwise is treated as original text. prev starts as FIXED_TEXT, so a
      // leading compact definition follows FIXED_TEXT's content flag.
      if (kind == CompositeText.Kind.COMPACT_DEFINITION) {
        if (prev.getContent()) kind = prev;
        else kind = CompositeText.Kind.ORIGINAL_TEXT;
      }
      prev = kind;
      boolean doNotFormat = kind == CompositeText.Kind.FIXED_TEXT ||
                            kind == CompositeText.Kind.ORIGINAL_TEXT ||
                            kind == CompositeText.Kind.SPECIFICATION_TEXT;
      // Unformatted fragments become guarded blocks that the formatter must leave intact, while
      // formattable ones get plain markers that move with edits. Zero-length fragments get no
      // marker here and are placed after formatting.
      RangeMarker marker =
        start == end ? null : doNotFormat ? document.createGuardedBlock(start, end) : document.createRangeMarker(start, end);
      ranges.add(Trinity.create(marker, fragment, doNotFormat));
    }
    // Formatting runs over the whole document, so whitespace between fragments may change, and
    // markers and guarded blocks shift with it.
    SqlPsiFacade.getInstance(project).format(project, dialect, document, settings);
    // give empty fragments a zero-length range next to their neighbours
    for (int i = 0; i < ranges.size(); i++) {
      var range = ranges.get(i);
      if (range.first != null) continue;
      int offset = -1;
      if (range.third != null && range.third) {
        // For an unformatted empty fragment, the scan covers the run of unformatted fragments that
        // follow. The offset becomes the start of the first non-empty one in that run.
        for (int k = i + 1; k < ranges.size() && ranges.get(k).third != null && ranges.get(k).third; k++) {
          Segment seg = ranges.get(k).first;
          if (seg != null) {
            offset = seg.getStartOffset();
            break;
          }
        }
      }
      if (offset == -1) {
        // Earlier entries are filled before later ones, so the previous entry is never null here.
        // Example: fragments A (formattable, ends at 10 after formatting) and then an empty
        // formattable B give B the range 10..10.
        offset = i == 0 ? 0 : ranges.get(i - 1).first.getEndOffset();
      }
      // TextRange replaces the missing marker; the list is typed by Segment so both kinds fit.
      ranges.set(i, Trinity.create(TextRange.create(offset, offset), range.second, range.third));
    }
    PersistentMarkup.Builder builder = new PersistentMarkup.Builder();
    for (Trinity<Segment, CompositeText.Fragment, Boolean> range : ranges) {
      Segment marker = range.first;
      CompositeText.Fragment fragment = range.second;
      // A marker that the formatter's edits invalidated no longer has usable offsets, so its
      // fragment is dropped from the result and a warning is logged.
      if (marker instanceof RangeMarker && !((RangeMarker)marker).isValid()) {
        LOG.warn("Range marker died during formatting" + (target == null ? "" : " of " + target));
        continue;
      }
      // The fragment's own kind is recorded, not the adjusted kind used to decide on formatting.
      builder.add(fragment.getKind(), marker.getStartOffset(), marker.getEndOffset(), fragment.getError());
    }
    // The markup is built over the formatted text, which the collected offsets refer to.
    return builder.build(document.getText());
  }

  @NlsContexts.TabTitle
  public static @Nullable String getEditorTabTitle(@NotNull Project project, @NotNull VirtualFile file, boolean appendDataSource, boolean shorten) {
    // Group folders and paths that processPath cannot parse yield no object path and thus no
    // title. The data source may still be null and is passed on as is.
    ObjectPath path = getFullPath(file.getPath());
    if (path == null) return null;
    String dataSourceId = getDataSource(file);
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
    return DatabaseElementVirtualFileImpl.getEditorTabTitleImpl(project, file, path, dataSource, appendDataSource, shorten);
  }

  public static @NotNull String getPresentablePath(@NotNull VirtualFile file) {
    // Wrapped files show their presentable form; other files fall back to the raw VFS path.
    return file instanceof VirtualFilePathWrapper ? ((VirtualFilePathWrapper)file).getPresentablePath() : file.getPath();
  }

  public static @NotNull String getRelativePresentablePath(@NotNull VirtualFile file, @Nullable VirtualFile root) {
    if (root == null) return getPresentablePath(file);
    if (file instanceof VirtualFilePathWrapper) {
      String path = getPresentablePath(file);
      String rootPath = getPresentablePath(root);
      // Presentable paths cannot be related through the VFS, so the root's presentable path is
      // stripped as a prefix. If it is not a prefix, the full path comes back unchanged.
      return StringUtil.trimStart(path, rootPath);
    }
    String rel = VfsUtilCore.getRelativePath(file, root);
    // getRelativePath gives null when the file is not under root, and then the full presentable
    // path is used.
    return rel == null ? getPresentablePath(file) : rel;
  }

  /**
   * Mutable accumulator over the same step as hashCode(CharSequence), so feeding a string's chars
   * one by one gives the same value. Bytes are widened with sign, so a byte of 0xFF adds -1.
   */
  public static class StringHashBuilder {
    private int h = 0;

    public void consume(int i) {
      h = hashStep(h, i);
    }

    public void consume(byte[] b, int off, int len) {
      // The loop visits indices off through len - 1, with len as the end bound.
      for (int i = off; i < len; ++i) {
        consume(b[i]);
      }
    }

    public void consume(byte[] b) {
      consume(b, 0, b.length);
    }

    public static int hashStep(int h, int i) {
      return 31 * h + i;
    }

    public static int hashStep(int h, byte[] b, int off, int len) {
      // A null array leaves the hash unchanged rather than failing.
      if (b == null) {
        return h;
      }
      for (int i = off; i < len; ++i) {
        h = hashStep(h, b[i]);
      }
      return h;
    }

    public static int hashStep(int h, byte[] b) {
      return b == null ? h : hashStep(h, b, 0, b.length);
    }

    public int get() {
      return h;
    }
  }
}
