/*
 * Helpers for a script model built on syntax traversers. User-data keys record a part's offset,
 * index, error count and split mode, and several predicates and functions map model items to
 * ranges, text or types. inRange shifts a range into a part's coordinates before narrowing a
 * traverser. statementText rebuilds a statement's text by pulling parameters and externals in
 * start order through ModificationIterator, substituting stored values and blanking externals.
 * ParamHelper gives each parameter range a per-holder "#n" id, keyed by range markers on editable
 * documents so ids follow edits.
 */
package com.intellij.database.script;

import com.intellij.database.script.ScriptModel.ChosenRange;
import com.intellij.database.script.ScriptModel.ExternalIt;
import com.intellij.database.script.ScriptModel.ModelIt;
import com.intellij.database.script.ScriptModel.PStorage;
import com.intellij.database.script.ScriptModel.ParamIt;
import com.intellij.database.script.ScriptModel.PositionRange;
import com.intellij.database.script.ScriptModel.SmartRange;
import com.intellij.database.script.ScriptModel.StatementIt;
import com.intellij.database.script.ScriptModel.StrictRange;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.vfs.DbVFSUtils;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.script.Script;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.testFramework.ReadOnlyLightVirtualFile;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScriptModelUtilCore {
  public static final Key<Long> PART_OFFSET = Key.create("PART_OFFSET");
  public static final Key<Integer> PART_INDEX = Key.create("PART_INDEX");
  public static final Key<Integer> PART_ERRORS = Key.create("PART_ERRORS");
  public static final Key<DatabaseSettings.SplitScriptMode> SPLIT_SCRIPT_MODE = Key.create("SPLIT_SCRIPT_MODE");

  /**
   * Converts an item's local range to absolute coordinates by adding its rangeOffset, which is
   * narrowed from long to int.
   */
  public static final Function<ModelIt<?>, TextRange> TO_RANGE = it -> it.range().shiftRight((int)it.rangeOffset());
  public static final Function<ModelIt<?>, String> TO_TEXT = it -> it.text();
  public static final Function<ModelIt<?>, IElementType> TO_TYPE = it -> it.type();
  public static final Function<ModelIt<?>, Object> TO_OBJECT = it -> it.object();
  public static final Function<ParamIt<?>, String> TO_NAME = it -> it.name();
  public static final Function<StatementIt<?>, String> TO_QUERY = it -> it.query();

  /**
   * Overlapping ranges match; ranges that only touch match when the shared point is r's end or the
   * given range is empty. Example: r=[5,10], range=[10,20] gives s=e=10=r.end, true; r=[10,20],
   * range=[5,10] gives s=e=10, false; empty range [7,7] inside r=[5,10] is true.
   */
  @NotNull
  public static Condition<TextRange> INTERSECTS_RANGE(final TextRange range) {
    return r -> {
      int s = Math.max(r.getStartOffset(), range.getStartOffset());
      int e = Math.min(r.getEndOffset(), range.getEndOffset());
      if (s == e) {
        return s == r.getEndOffset() || range.getLength() == 0;
      }
      return s < e;
    };
  }

  /**
   * Matches ranges that enclose the given range.
   */
  @NotNull
  public static Condition<TextRange> CONTAINS_RANGE(final TextRange range) {
    return r -> {
      return r.equals(range) || r.contains(range);
    };
  }

  /**
   * Reverse of CONTAINS_RANGE: matches ranges lying inside the given range.
   */
  @NotNull
  public static Condition<TextRange> IN_RANGE(final TextRange range) {
    return r -> range.contains(r);
  }

  /**
   * Tests the item's local range without adding rangeOffset, unlike TO_RANGE.
   */
  @NotNull
  public static Condition<ModelIt<?>> AT_OFFSET2(final int offset) {
    return it -> it.range().contains(offset);
  }

  /**
   * Wraps inRange as a function so the same range can be applied later to any traverser.
   */
  @NotNull
  public static <V> Function<SyntaxTraverser<V>, SyntaxTraverser<V>> LIMIT_TO_RANGE(final TextRange range) {
    return new Function.Mono<SyntaxTraverser<V>>() {
      @Override
      public SyntaxTraverser<V> fun(SyntaxTraverser<V> vs) {
        return inRange(vs, range);
      }
    };
  }

  protected ScriptModelUtilCore() {
  }

  /**
   * The mode is read from the first traverser of the script; an empty script yields null, whether
   * detected by hasNext or by a thrown NoSuchElementException.
   */
  @Nullable
  public static <V> DatabaseSettings.SplitScriptMode getSplitScriptMode(@NotNull Script<V> script) {
    try {
      Iterator<?> iterator = script.getScript().iterator();
      if (!iterator.hasNext()) return null;
      SyntaxTraverser<?> st = (SyntaxTraverser<?>)iterator.next();
      return st.getUserData(SPLIT_SCRIPT_MODE);
    }
    catch (NoSuchElementException e) {
      return null;
    }
  }

  @NotNull
  public static <V> SyntaxTraverser<V> inRange(@NotNull SyntaxTraverser<V> s, @NotNull TextRange range) {
    int offset = getPartOffsetAsInt(s);
    // A range starting before the part's own offset cannot belong to this part, so the result
    // matches nothing.
    if (range.getStartOffset() < offset) return s.expandAndFilter(Conditions.alwaysFalse());
    // Moves the range into part-local coordinates, e.g. part offset 100 and range [120,150] give
    // [20,50].
    TextRange adjusted = range.shiftRight(-offset);
    SyntaxTraverser<V> traverser = s.onRange(Conditions.compose(s.api.TO_RANGE, INTERSECTS_RANGE(adjusted)));
    // A ChosenRange also requires nodes to lie wholly inside the range, not just intersect it.
    traverser = range instanceof ChosenRange ? traverser.filter(Conditions.compose(s.api.TO_RANGE, IN_RANGE(adjusted))) : traverser;
    return traverser;
  }

  public static int getPartOffsetAsInt(SyntaxTraverser<?> s) {
    return (int)getPartOffset(s);
  }

  /**
   * Parts without a stored offset are treated as starting at 0.
   */
  public static long getPartOffset(SyntaxTraverser<?> s) {
    Long o = s.getUserData(PART_OFFSET);
    return o == null ? 0 : o;
  }

  public static <V> String statementText(StatementIt<V> st, PStorage storage, Condition<? super ParamIt<V>> paramCondition) {
    // Parameters matching paramCondition are left as written; only the rest are candidates for
    // substitution.
    JBIterable<? extends ParamIt<V>> params = st.parameters().filter(Conditions.not(paramCondition));
    JBIterable<? extends ExternalIt<V>> externals = st.externals();
    return statementText(storage, params, externals, st.text(), st.range().getStartOffset());
  }

  /**
   * Item ranges are absolute, so offset (the statement's start) is subtracted to index into text;
   * curIndex marks how much text is already copied. Example: "select ? from ?" at offset 0, params
   * [7,8] with value 1 and [14,15] with no value, gives "select 1 from ?".
   */
  @NotNull
  public static String statementText(
    @NotNull PStorage storage,
    @NotNull JBIterable<? extends ParamIt<?>> params,
    @NotNull JBIterable<? extends ExternalIt<?>> externals, @NotNull String text, int offset) {
    int curIndex = 0;
    StringBuilder sb = null;
    for (Iterator<? extends ModelIt<?>> modificationIterator = new ModificationIterator(params.iterator(), externals.iterator()); modificationIterator.hasNext(); ) {
      if (sb == null) sb = new StringBuilder();
      ModelIt<?> it = modificationIterator.next();
      if (it instanceof ParamIt) {
        TextRange r = it.range();
        // An item starting before curIndex overlaps one already handled and is skipped.
        if (curIndex > r.getStartOffset() - offset) continue;
        Object v = storage.getValue(((ParamIt<?>)it).name());
        // A parameter with no stored value keeps its original text.
        if (v == null) {
          sb.append(text, curIndex, r.getEndOffset() - offset);
        } else {
          sb.append(text, curIndex, r.getStartOffset() - offset);
          sb.append(v);
        }
        curIndex = r.getEndOffset() - offset;
      }
      else if (it instanceof ExternalIt) {
        TextRange r = it.range();
        if (curIndex > r.getStartOffset() - offset) continue;
        sb.append(text, curIndex, r.getStartOffset() - offset);
        sb.append(" "); // external code replacement
        curIndex = r.getEndOffset() - offset;
      }
    }
    // With no parameters or externals the builder is never created and the input text is returned
    // unchanged.
    return sb == null ? text : sb.append(text, curIndex, text.length()).toString();
  }

  /**
   * Merges two iterators into one stream ordered by start offset, assuming each input is already
   * ordered; at most one look-ahead item is held back between calls.
   */
  private static class ModificationIterator implements Iterator<ModelIt<?>> {
    private final Iterator<? extends ParamIt<?>> paramIt;
    private final Iterator<? extends ExternalIt<?>> externalIt;

    /**
     * The item pulled in the previous call but not returned; it is compared again before either
     * source is advanced.
     */
    private ModelIt<?> saved;

    ModificationIterator(@NotNull Iterator<? extends ParamIt<?>> paramIt, @NotNull Iterator<? extends ExternalIt<?>> externalIt) {
      this.paramIt = paramIt;
      this.externalIt = externalIt;
    }

    @Override
    public boolean hasNext() {
      return saved != null || paramIt.hasNext() || externalIt.hasNext();
    }

    @Override
    public ModelIt<?> next() {
      // Reuses the held-back item of its own kind, otherwise pulls the next one from that source.
      ParamIt<?> nextParam = saved instanceof ParamIt ? (ParamIt<?>)saved : paramIt.hasNext() ? paramIt.next() : null;
      ModelIt<?> nextExternal = saved instanceof ExternalIt ? (ExternalIt<?>)saved : externalIt.hasNext() ? externalIt.next() : null;
      saved = null;
      if (nextParam == null && nextExternal == null) {
        throw new NoSuchElementException();
      }
      if (nextParam == null) {
        return nextExternal;
      }
      if (nextExternal == null) {
        return nextParam;
      }
      // Ties go to the external, since only a strictly earlier parameter wins.
      if (nextParam.range().getStartOffset() < nextExternal.range().getStartOffset()) {
        saved = nextExternal;
        return nextParam;
      }
      else {
        saved = nextParam;
        return nextExternal;
      }
    }
  }

  /**
   * Caches a "#n" id per parameter range for one user-data holder and listens to document changes
   * to prune stale entries.
   */
  public static final class ParamHelper implements DocumentListener {
    private static final Key<ParamHelper> PARAM_NAMES = Key.create("PARAM_NAMES");

    /**
     * Only ever incremented, so ids are never reused within one holder.
     */
    private final AtomicInteger counter = new AtomicInteger();
    /**
     * Keys are range markers for DocumentEx holders and plain TextRanges otherwise.
     */
    private final ConcurrentMap<Segment, String> map = new ConcurrentHashMap<>();

    private ParamHelper() {
    }

    @Override
    public void beforeDocumentChange(@NotNull DocumentEvent e) {
      // Pruning runs only once the cache holds at least 100 entries; entries whose markers are no
      // longer valid are dropped.
      if (map.size() < 100) return;
      for (Iterator<Segment> it = map.keySet().iterator(); it.hasNext(); ) {
        if (((RangeMarker)it.next()).isValid()) continue;
        it.remove();
      }
    }

    @NotNull
    public static String getAndCacheParameterId(@NotNull ParamIt<?> it, @NotNull UserDataHolder userDataHolder) {
      // Double-checked creation under the class lock makes sure one helper is stored per holder
      // and its listener is added only once.
      ParamHelper names = PARAM_NAMES.get(userDataHolder);
      if (names == null) {
        synchronized (ParamHelper.class) {
          names = PARAM_NAMES.get(userDataHolder);
          if (names == null) {
            PARAM_NAMES.set(userDataHolder, names = new ParamHelper());
            if (userDataHolder instanceof Document) ((Document)userDataHolder).addDocumentListener(names);
          }
        }
      }
      TextRange r = it.range().shiftRight((int)it.rangeOffset());
      Segment key;
      if (userDataHolder instanceof DocumentEx) {
        DocumentEx document = (DocumentEx)userDataHolder;
        final Ref<RangeMarker> found = Ref.create();
        // Looks for an existing marker with exactly these bounds that is not greedy to the right,
        // so a range seen before maps to the same key and id.
        document.processRangeMarkersOverlappingWith(r.getStartOffset(), r.getEndOffset(), marker -> {
          if (!r.equalsToRange(marker.getStartOffset(), marker.getEndOffset())) return true;
          if (marker.isGreedyToRight()) return true;
          found.set(marker);
          return false;

        });
        RangeMarker marker = found.get();
        // Without a reusable valid marker a new one is created, which starts a new id.
        if (marker == null || !marker.isValid()) marker = document.createRangeMarker(r);
        key = marker;
      }
      else {
        key = r;
      }
      String name = names.map.get(key);
      // cacheOrGet makes racing callers agree on one id; the loser's counter value is discarded,
      // so ids can have gaps. First range seen gets "#1", the next "#2".
      return name != null ? name : ConcurrencyUtil.cacheOrGet(names.map, key, "#" + names.counter.incrementAndGet());
    }
  }

  /**
   * Only PSI elements in light files with no original yet are linked, to the original of the given
   * file or the file itself.
   */
  public static <V> void updateOriginVirtualFile(V current, @NotNull VirtualFile virtualFile) {
    if (!(current instanceof PsiElement) ) return;
    PsiFile file = ((PsiElement)current).getContainingFile();
    VirtualFile currentVirtualFile = file.getViewProvider().getVirtualFile();

    if (currentVirtualFile instanceof LightVirtualFile && ((LightVirtualFile)currentVirtualFile).getOriginalFile() == null) {
      VirtualFile origin = VirtualFileUtil.originalFileOrSelf(virtualFile);
      ((LightVirtualFile)currentVirtualFile).setOriginalFile(origin);
    }
  }

  /**
   * Returns prefix, element text and suffix, each slice relative to the parent, with up to 15
   * characters of context. Example: parent length 100, element [40,50] gives "..."+[25,40],
   * [40,50], [50,65]+"..."; element starting at 20 takes the prefix from 0 with no dots, since
   * fewer than 15 characters would be cut. No parent yields an empty list.
   */
  @NotNull
  public static <V> Iterable<String> getRelativeSnippet(V current, SyntaxTraverser.Api<V> api) {
    V parent = api.parent(current);
    if (parent == null) return JBIterable.empty();

    TextRange pr = api.rangeOf(parent);
    TextRange cr = api.rangeOf(current);

    int delta = 15;
    int a2 = cr.getStartOffset() - pr.getStartOffset();
    int b2 = cr.getEndOffset() - pr.getStartOffset();
    int s = Math.max(a2 - delta, 0);
    int e = Math.min(b2 + delta, pr.getLength());
    int a1 = s < delta ? 0 : s;
    int b1 = (pr.getLength() - e < delta) ? pr.getLength() : e;
    CharSequence t = api.textOf(parent);
    return JBIterable.of(
      (a1 > 0 ? "..." : "") + t.subSequence(a1, a2),
      t.subSequence(a2, b2).toString(),
      t.subSequence(b2, b1) + (b1 < pr.getLength() ? "..." : "")
    );
  }

  /**
   * JS here means files DbVFSUtils reports as Mongo files.
   */
  @Contract("null -> false")
  public static boolean isJSFile(@Nullable PsiFile file) {
    return file != null && isJSFile(file.getProject(), file.getViewProvider().getVirtualFile());
  }

  @Contract("_,null -> false")
  public static boolean isJSFile(@NotNull Project project, @Nullable VirtualFile file) {
    return file != null && DbVFSUtils.isMongo(project, file);
  }

  /**
   * Unwraps a light file to its original and an injected window to its delegate; if neither
   * unwrapping changes the file, null is returned.
   */
  @Nullable
  public static Language getHostLanguage(VirtualFile vFile) {
    VirtualFile virtualFile = vFile;
    if (virtualFile instanceof LightVirtualFile) {
      virtualFile = ((LightVirtualFile)virtualFile).getOriginalFile();
    }
    if (virtualFile instanceof VirtualFileWindow) {
      virtualFile = ((VirtualFileWindow)virtualFile).getDelegate();
    }
    return Comparing.equal(virtualFile, vFile) ? null : LanguageUtil.getFileLanguage(virtualFile);
  }

  /**
   * Codes are 1 for StrictRange, 3 for SmartRange and 2 for any other range.
   */
  public static int getSelectionOption(TextRange range) {
    return range instanceof StrictRange ? 1 : range instanceof SmartRange ? 3 : 2;
  }

  /**
   * Tries the registered language ids in order and falls back to MongoJSLanguage.INSTANCE.
   */
  @Nullable
  public static Language getJSLanguage() {
    Language lang = Language.findLanguageByID("MongoJSExt");
    if (lang != null) return lang;
    lang = Language.findLanguageByID("ECMAScript 6");
    if (lang != null) return lang;
    lang = Language.findLanguageByID("JavaScript");
    if (lang != null) return lang;
    return MongoJSLanguage.INSTANCE;
  }

  /**
   * Returns false for any node that is not a file. The traversal disregards batch nodes, does not
   * expand externals and skips the root. A file without statements counts when longer than 256
   * characters or not blank. For a position or empty range it needs at least two descendants; for
   * a strict range its range must differ from the first statement's. Otherwise the first statement
   * must start after 0 and be preceded by something other than whitespace, comments, separators or
   * externals.
   */
  @NotNull
  public static <V> Condition<V> wholeFileCondition(
    final SyntaxTraverser<V> originalTraverser,
    final TextRange scriptRange,
    final Condition<? super V> wsOrComment,
    final Condition<? super V> isStatementSeparator,
    final Condition<? super V> isStatement,
    final Condition<? super V> isBatch) {
    return v -> {
      final SyntaxTraverser<V> s = originalTraverser.forceDisregard(isBatch);
      if (!(originalTraverser.api.typeOf(v) instanceof IFileElementType)) return false;
      final Condition<? super V> isExternal = e -> s.api.typeOf(e) instanceof IsExternal;
      final JBIterable<V> it = s.withRoot(v).reset().expand(Conditions.not(isExternal)).preOrderDfsTraversal().skip(1);
      V st = it.filter(isStatement).first();
      if (st == null) return s.api.rangeOf(v).getLength() > 256 || !StringUtil.isEmptyOrSpaces(s.api.textOf(v));
      if (scriptRange instanceof PositionRange || scriptRange.getLength() <= 0) {
        return originalTraverser.withRoot(v).preOrderDfsTraversal().skip(1).take(2).size() > 1;
      }
      if (scriptRange instanceof StrictRange) {
        return !Comparing.equal(s.api.rangeOf(v), s.api.rangeOf(st));
      }
      return s.api.rangeOf(st).getStartOffset() > 0 &&
             !it.takeWhile(Conditions.notEqualTo(st))
               .filter(o -> !wsOrComment.value(o) && !isStatementSeparator.value(o) && !isExternal.value(o))
               .isEmpty();
    };
  }

  /**
   * Read-only light files and files too large for intelligence get no document; otherwise the
   * document is fetched inside a read action.
   */
  @Nullable
  public static Document getScriptDocument(VirtualFile virtualFile) {
    return virtualFile instanceof ReadOnlyLightVirtualFile || SingleRootFileViewProvider.isTooLargeForIntelligence(virtualFile)
           ? null
           : ReadAction.compute(() -> FileDocumentManager.getInstance().getDocument(virtualFile));
  }
}
