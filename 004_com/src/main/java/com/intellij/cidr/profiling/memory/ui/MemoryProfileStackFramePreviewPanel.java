/*
 * Shows one stack frame from a memory profile: a read-only source preview and a table of the
 * frame's details. The constructor shows a loading indicator and computes the navigation data on a
 * pooled thread. It then builds the UI back on the UI thread through invokeLater. The preview tab
 * exists only when navigation data was found; the frame-details tab is always added. dispose sets
 * a flag that cancels a build still pending and releases the preview editor, if one was created.
 */
package com.intellij.cidr.profiling.memory.ui;

import com.intellij.cidr.profiling.CidrProfilingBundle;
import com.intellij.cidr.profiling.memory.MemoryProfileNavigationData;
import com.intellij.cidr.profiling.memory.MemoryProfileUtil;
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame;
import com.intellij.codeInspection.ui.PreviewEditorFoldingRegion;
import com.intellij.codeInspection.ui.ProblemPreviewEditorPresentation;
import com.intellij.diff.util.DiffUtil;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.markup.HighlighterLayer;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.content.Content;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MemoryProfileStackFramePreviewPanel extends JPanel implements Disposable {
  private final @NotNull MemoryProfileFrame myFrame;
  private final @NotNull Project myProject;

  /**
   * This stays null until showPreviewInformation runs with navigation data. dispose resets it to
   * null after releasing the editor.
   */
  private @Nullable EditorEx myEditor;
  /**
   * The flag is written by dispose and read by the expiry condition given to invokeLater. volatile
   * makes the write visible across threads.
   */
  private volatile boolean myTaskCanceled;
  private final @NotNull JPanel myMainPanel;
  private final @NotNull LoadingDecorator myLoadingDecorator;

  public MemoryProfileStackFramePreviewPanel(@NotNull MemoryProfileFrame frame, @NotNull Project project) {
    myFrame = frame;
    myProject = project;
    myEditor = null;
    myTaskCanceled = false;

    myMainPanel = new JPanel(new BorderLayout());
    // The decorator is registered under this panel's disposal. 100 is the delay in milliseconds
    // before the loading indicator appears.
    myLoadingDecorator = new LoadingDecorator(myMainPanel, this, 100);
    myLoadingDecorator.setLoadingText(CidrProfilingBundle.message("memory.profile.panel.loading.preview.label"));

    setLayout(new BorderLayout());
    add(myLoadingDecorator.getComponent(), BorderLayout.CENTER);

    updatePreviewPanelInBackground();
  }

  private void updatePreviewPanelInBackground() {
    myLoadingDecorator.startLoading(true);
    final Application app = ApplicationManager.getApplication();
    app.executeOnPooledThread(() -> {
      MemoryProfileNavigationData navigationData = MemoryProfileUtil.getNavigationData(myFrame);
      // The expiry condition drops the UI build if dispose has already run. Without it, an editor
      // could be created after dispose and would never be released.
      app.invokeLater(() -> showPreviewInformation(navigationData), (c) -> myTaskCanceled);
    });
  }

  private void showPreviewInformation(@Nullable MemoryProfileNavigationData navigationData) {
    final RunnerLayoutUi.Factory uiFactory = RunnerLayoutUi.Factory.getInstance(myProject);
    // The layout UI is given this panel as its parent disposable, so its content goes away with
    // the panel.
    final RunnerLayoutUi ui = uiFactory.create("ValgrindRunner", "ValgrindRunner", "ValgrindRunner", this);
    // When navigation data is null, only the frame-details tab is shown.
    if (navigationData != null) {
      myEditor = createPreviewEditor(navigationData);
      final Content previewContent = ui.createContent("MemoryProfilePreview", myEditor.getComponent(),
                                                      CidrProfilingBundle.message("memory.profile.panel.preview.editor.title"),
                                                      AllIcons.Actions.PreviewDetails, null);
      previewContent.setCloseable(false);
      ui.addContent(previewContent);
    }

    final Content frameContent = ui.createContent("MemoryProfileFrame", createFrameDescription(),
                                                  CidrProfilingBundle.message("memory.profile.panel.frame.information.title"),
                                                  AllIcons.Debugger.Frame, null);
    frameContent.setCloseable(false);
    ui.addContent(frameContent);
    myMainPanel.add(ui.getComponent(), BorderLayout.CENTER);
    // Components are added after the panel was first laid out, so it must be revalidated and
    // repainted to show them.
    myLoadingDecorator.stopLoading();
    myLoadingDecorator.getComponent().revalidate();
    myLoadingDecorator.getComponent().repaint();
  }

  @Override
  public void dispose() {
    myTaskCanceled = true;
    // The editor may never have been created, because the build was cancelled or no data was
    // found. The isDisposed check avoids releasing it twice.
    if (myEditor != null && !myEditor.isDisposed()) {
      EditorFactory.getInstance().releaseEditor(myEditor);
      myEditor = null;
    }
  }

  private @NotNull JComponent createFrameDescription() {
    final JPanel descriptionPanel = new JPanel();
    descriptionPanel.setLayout(new GridBagLayout());

    final List<Pair<@Nls String, @NlsSafe String>> keyValuePairs = new ArrayList<>();
    // Only non-empty fields become rows, so the row indices stay contiguous. For example, if the
    // binary and directory are empty, the function lands in row 1 and the file in row 2.
    if (StringUtil.isNotEmpty(myFrame.getInstructionPointer())) {
      keyValuePairs.add(Pair.create(CidrProfilingBundle.message("memory.profile.instruction.pointer.label"),
                                    myFrame.getInstructionPointer()));
    }
    if (StringUtil.isNotEmpty(myFrame.getBinary())) {
      keyValuePairs.add(Pair.create(CidrProfilingBundle.message("memory.profile.object.label"),
                                    myFrame.getBinary()));
    }
    if (StringUtil.isNotEmpty(myFrame.getFunction())) {
      keyValuePairs.add(Pair.create(CidrProfilingBundle.message("memory.profile.function.label"),
                                    myFrame.getFunction()));
    }
    if (StringUtil.isNotEmpty(myFrame.getDirectory())) {
      keyValuePairs.add(Pair.create(CidrProfilingBundle.message("memory.profile.directory.label"),
                                    myFrame.getDirectory()));
    }
    if (StringUtil.isNotEmpty(myFrame.getFile())) {
      keyValuePairs.add(Pair.create(CidrProfilingBundle.message("memory.profile.file.label"),
                                    myFrame.getFile()));
    }
    if (StringUtil.isNotEmpty(myFrame.getLine())) {
      keyValuePairs.add(Pair.create(CidrProfilingBundle.message("memory.profile.line.label"), myFrame.getLine()));
    }

    for (int i = 0; i < keyValuePairs.size(); ++i) {
      final Pair<@Nls String, @NlsSafe String> keyValuePair = keyValuePairs.get(i);
      // Only the last row gets vertical weight. It absorbs the extra height, which keeps all rows
      // packed at the top. An empty list adds no rows at all.
      final boolean isLastOne = (i == keyValuePairs.size() - 1);

      addDescription(keyValuePair.getFirst(), keyValuePair.getSecond(), i, descriptionPanel, isLastOne);
    }

    return ScrollPaneFactory.createScrollPane(descriptionPanel);
  }

  private @NotNull EditorEx createPreviewEditor(@NotNull MemoryProfileNavigationData navigationData) {
    final Document document = navigationData.getDocument();
    final VirtualFile virtualFile = navigationData.getVirtualFile();
    // The final true creates a viewer, so the previewed document cannot be edited here.
    EditorEx editor = (EditorEx)EditorFactory.getInstance().createEditor(document, myProject, virtualFile, true);

    // Folding support must be set up before setupFoldings can collapse regions outside the preview
    // window.
    DiffUtil.setFoldingModelSupport(editor);

    final EditorSettings settings = editor.getSettings();
    settings.setLineNumbersShown(false);
    settings.setFoldingOutlineShown(true);
    settings.setLineMarkerAreaShown(true);
    settings.setGutterIconsShown(false);
    settings.setAdditionalColumnsCount(0);
    settings.setAdditionalLinesCount(0);
    settings.setLeadingWhitespaceShown(true);
    // The gutter background is set to the editor background so the gutter does not stand out as a
    // separate strip.
    editor.getColorsScheme().setColor(EditorColors.GUTTER_BACKGROUND, editor.getColorsScheme().getDefaultBackground());
    editor.getScrollPane().setBorder(JBUI.Borders.empty());
    editor.setBorder(IdeBorderFactory.createBorder(2));

    // With an invalid line number, the whole document is shown without folding or highlighting.
    if (navigationData.isLineNumberValid()) {
      final int lineNumber = navigationData.getLineNumber();

      ProblemPreviewEditorPresentation.setupFoldings(editor, getFoldingRegions(document, lineNumber));
      highlightLine(editor, lineNumber);
    }

    return editor;
  }

  /**
   * This is the number of lines kept visible above and below the frame's line.
   */
  private static final int LINES_TO_PREVIEW = 5;

  private static @NotNull SortedSet<PreviewEditorFoldingRegion> getFoldingRegions(@NotNull Document document, int lineNumber) {
    final int visibleLinesTopBound = Math.max(0, lineNumber - LINES_TO_PREVIEW);
    final int visibleLinesBottomBound = Math.min(lineNumber + LINES_TO_PREVIEW + 1, document.getLineCount());

    final SortedSet<PreviewEditorFoldingRegion> result = new TreeSet<>();
    // No region is added above when the window already reaches the document start. The same holds
    // below when it reaches the document end. The TreeSet keeps the regions in their own sort
    // order.
    if (visibleLinesTopBound != 0) {
      //fold everything above lines to preview
      result.add(new PreviewEditorFoldingRegion(0, visibleLinesTopBound));
    }
    if (visibleLinesBottomBound != document.getLineCount()) {
      //fold everything below lines to preview
      result.add(new PreviewEditorFoldingRegion(visibleLinesBottomBound, document.getLineCount()));
    }

    return result;
  }

  private static void highlightLine(@NotNull Editor editor, int lineNumber) {
    final MarkupModel markupModel = editor.getMarkupModel();
    // The frame's line gets search-result colours on the selection layer, so the highlight draws
    // above ordinary syntax colouring.
    markupModel.addLineHighlighter(EditorColors.SEARCH_RESULT_ATTRIBUTES, lineNumber, HighlighterLayer.SELECTION);
  }

  private static void addDescription(@Nls @NotNull String title,
                                     @NlsSafe @Nullable String value,
                                     int i,
                                     @NotNull JPanel descriptionPanel,
                                     boolean isLastOne) {
    final JBLabel titleComponent = new JBLabel(title);
    titleComponent.setFont(titleComponent.getFont().deriveFont(Font.BOLD));
    // A null value is shown as an empty label, so the row still appears under its title.
    final JBLabel descriptionComponent = createDescription(value != null ? value : "");

    final double weightY = (isLastOne ? 1 : 0);
    // The bold title sits in column 0 with no horizontal weight. The value in column 1 has weight
    // 1 and fills horizontally, taking all leftover width. The insets leave a 5-pixel gap above
    // each row and a 10-pixel margin on the outer sides.
    descriptionPanel.add(titleComponent, new GridBagConstraints(0, i, 1, 1, 0, weightY,
                                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                                JBUI.insets(5, 10, 0, 0), 0, 0));
    descriptionPanel.add(descriptionComponent, new GridBagConstraints(1, i, 1, 1, 1, weightY,
                                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                                      JBUI.insets(5, 0, 0, 10), 0, 0));
  }

  private static JBLabel createDescription(@NlsSafe @NotNull String text) {
    JBLabel component = new JBLabel(text);
    // Copyable lets the user select and copy values such as paths or addresses from the label.
    component.setCopyable(true);
    return component;
  }
}
