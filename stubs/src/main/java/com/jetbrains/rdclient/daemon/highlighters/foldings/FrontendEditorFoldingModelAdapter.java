// Stand-in for the frontend's folding model adapter: shows one document's backend foldings as fold regions in one editor,
// keeping the regions it finds again at the same range, making the new ones and removing those the backend dropped; and
// remembers the editors whose backend foldings are being reloaded (their next foldings take their expanded states again).
package com.jetbrains.rdclient.daemon.highlighters.foldings;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.FoldingModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class FrontendEditorFoldingModelAdapter {
  private static final Set<Editor> reloading = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  private final Editor myEditor;
  private final Function0<Function1<FoldingInfo, Boolean>> myFoldingExpandedCallbackFactory;
  private final Set<FoldRegion> myRegions = Collections.newSetFromMap(new WeakHashMap<>());
  private volatile boolean myInitialized;

  public FrontendEditorFoldingModelAdapter(Editor editor, Function0<Function1<FoldingInfo, Boolean>> foldingExpandedCallbackFactory) {
    myEditor = editor;
    myFoldingExpandedCallbackFactory = foldingExpandedCallbackFactory;
  }

  public static void setReloadingState(Editor editor) { reloading.add(editor); }

  public Editor getEditor() { return myEditor; }

  protected FoldingModel getFoldingModel() { return myEditor.getFoldingModel(); }

  /** Whether the backend's foldings have been applied to the editor. */
  public boolean isInitialized() { return myInitialized; }

  /** Whether regions the user made (not from the backend) stay when the backend's foldings are merged in. */
  protected boolean isUserFoldRegionsSupported() { return false; }

  /** Whether the folding's region is a custom one, drawn by its own renderer: this adapter makes none. */
  protected boolean isCustomFoldRegion(RangeHighlighter rangeHighlighter, FoldingInfo foldingInfo) { return false; }

  /** Whether a region found again takes the expanded state the backend's folding gives it. */
  protected boolean getApplyIsExpandedUpdatesFromBackend() { return true; }

  protected List<FoldRegion> getExistingFoldRegionsForMerge() { return new ArrayList<>(Arrays.asList(getFoldingModel().getAllFoldRegions())); }

  protected List<FoldRegion> getExistingFoldRegionsAtRange(int start, int end, FoldingInfo foldingInfo) {
    return getFoldingModel().getRegionsOverlappingWith(start, end).stream().filter(r -> r.getStartOffset() == start && r.getEndOffset() == end).toList();
  }

  protected FoldRegion createNewRegionOrIgnore(int start, int end, FoldingInfo foldingInfo, boolean isExpanded, boolean isFromBackend) {
    FoldRegion region = getFoldingModel().addFoldRegion(start, end, foldingInfo.getPlaceholderText());
    if (region != null) region.setExpanded(isExpanded);
    return region;
  }

  /**
   * Shows the document's backend [foldings] (its folding highlighters with their infos) in the editor; with
   * [updateExpanded], a region found again takes its expanded state anew.
   */
  public void apply(Map<RangeHighlighter, FoldingInfo> foldings, boolean updateExpanded) {
    boolean update = reloading.remove(myEditor) || updateExpanded || getApplyIsExpandedUpdatesFromBackend();
    Function1<FoldingInfo, Boolean> isExpanded = myFoldingExpandedCallbackFactory.invoke();
    List<FoldRegion> stale = getExistingFoldRegionsForMerge();
    if (isUserFoldRegionsSupported()) stale.retainAll(myRegions);
    getFoldingModel().runBatchFoldingOperation(() -> {
      List<Map.Entry<RangeHighlighter, FoldingInfo>> fresh = new ArrayList<>();
      foldings.entrySet().stream().sorted(Comparator.comparingInt(e -> e.getKey().getStartOffset())).forEach(e -> {
        RangeHighlighter highlighter = e.getKey();
        FoldingInfo info = e.getValue();
        if (!highlighter.isValid() || isCustomFoldRegion(highlighter, info)) return;
        List<FoldRegion> existing = getExistingFoldRegionsAtRange(highlighter.getStartOffset(), highlighter.getEndOffset(), info);
        if (existing.isEmpty()) fresh.add(e);
        else {
          stale.remove(existing.get(0));
          if (update) existing.get(0).setExpanded(isExpanded.invoke(info));
        }
      });
      // the dropped regions go before the new ones come, which they might overlap
      stale.forEach(getFoldingModel()::removeFoldRegion);
      for (Map.Entry<RangeHighlighter, FoldingInfo> e : fresh) {
        RangeHighlighter highlighter = e.getKey();
        FoldRegion region = createNewRegionOrIgnore(highlighter.getStartOffset(), highlighter.getEndOffset(), e.getValue(), isExpanded.invoke(e.getValue()), true);
        if (region != null) myRegions.add(region);
      }
    });
    myInitialized = true;
  }
}
