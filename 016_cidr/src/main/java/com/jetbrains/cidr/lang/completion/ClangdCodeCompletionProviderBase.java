/*
 * Supplies C and C++ code completion to the IDE's completion framework from a clangd language
 * service. addCompletions checks settings and service state, works out the caret, prefix and LSP
 * line and column (shifted for code fragments), attaches a custom sorter, and starts an
 * asynchronous request through clangdCompletionFuture. A pooled thread waits for that request
 * under the completion's progress indicator and feeds it through consume, which asks again while
 * the list is incomplete; meanwhile the calling thread runs extra contributors and then blocks
 * until the consumer ends. Each received item carries its fields packed into its label:
 * decodeCompletion unpacks them, turns snippet placeholders into live-template variables and
 * shifts ranges, and createClangdItem and lookup build lookup elements with icons and insert
 * handlers. Icon compositions are cached in static concurrent maps shared by all instances.
 */
package com.jetbrains.cidr.lang.completion;

import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionLocation;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProgressIndicator;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionService;
import com.intellij.codeInsight.completion.CompletionSorter;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.StatisticsWeigher;
import com.intellij.codeInsight.completion.impl.CompletionSorterImpl;
import com.intellij.codeInsight.completion.impl.LiftShorterItemsClassifier;
import com.intellij.codeInsight.completion.impl.LiveTemplateWeigher;
import com.intellij.codeInsight.completion.impl.RealPrefixMatchingWeigher;
import com.intellij.codeInsight.completion.ml.MLWeigherUtil;
import com.intellij.codeInsight.lookup.Classifier;
import com.intellij.codeInsight.lookup.ClassifierFactory;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementWeigher;
import com.intellij.codeInsight.lookup.LookupEvent;
import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupListener;
import com.intellij.codeInsight.lookup.WeighingContext;
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.LiveTemplateLookupElementImpl;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.codeInsight.template.impl.Variable;
import com.intellij.codeInsight.template.postfix.templates.LanguagePostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplatesUtils;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixChangedBuiltinTemplate;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.util.ProgressWrapper;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.LineColumn;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.ui.IconManager;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.icons.RowIcon;
import com.intellij.util.IconUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.jetbrains.cidr.CidrLogService;
import com.jetbrains.cidr.lang.OCLanguage;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.daemon.ClangdBundle;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangResultFuture;
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionFlags;
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionItem;
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionList;
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionSnippetFlags;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangFileFacade;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangLanguageServiceUtils;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangUrlConverter;
import com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettings;
import com.jetbrains.cidr.lang.psi.OCFragmentVirtualFile;
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;
import com.jetbrains.cidr.util.CidrConcurrentUtilsKt;

import icons.CidrLangIcons;
import icons.CidrProjectModelIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.eclipse.lsp4j.CompletionItemKind;
import org.eclipse.lsp4j.CompletionTriggerKind;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the file-type checks, code-fragment handling, resolve configuration, snippet
 * builders, insert handlers and extra contributors through the abstract hooks; the request,
 * decoding and sorting flow itself lives here.
 */
public abstract class ClangdCodeCompletionProviderBase implements ExternalCompletionProvider, DumbAware {
  /**
   * Composite icons built by addLayer, keyed by the (base, layer) pair; static and concurrent so
   * every instance and completion thread shares it, and nothing in this class removes entries.
   */
  private static final Map<Pair<Icon, Icon>, Icon> myPatchedIcons = new ConcurrentHashMap<>();
  private static final ConcurrentHashMap<Icon, Icon> myDesaturatedIconsCache = new ConcurrentHashMap<>();
  /**
   * Lookups that already carry the item-selection listener, so repeated addCompletions calls on
   * one lookup attach only one listener; an entry is removed when an item is selected or the
   * lookup is canceled.
   */
  private static final Set<LookupEx> ourLookupsWithListener = ConcurrentHashMap.newKeySet();

  @NotNull
  private static String getActionShortcut() {
    // Text of the first keyboard shortcut bound to the basic code completion action, placed in the
    // advertisement that tells the user how to reveal hidden members.
    return KeymapUtil.getFirstKeyboardShortcutText(ActionManager.getInstance().getAction(IdeActions.ACTION_CODE_COMPLETION));
  }

  /**
   * Keyword and Snippet kinds are both treated as keywords here, which drives the keyword branch
   * in decodeCompletion, the icon choice in createClangdItem and the keyword-only alphabetic
   * weigher.
   */
  private static boolean isKeyword(@NotNull CLionCompletionItem completion) {
    return completion.getKind() == CompletionItemKind.Keyword || completion.getKind() == CompletionItemKind.Snippet;
  }

  private static boolean isHeaderFile(@NotNull CLionCompletionItem completion) {
    return completion.getKind() == CompletionItemKind.File;
  }

  private static boolean isFolder(@NotNull CLionCompletionItem completion) {
    return completion.getKind() == CompletionItemKind.Folder;
  }

  /**
   * Reads the directive bit from the CLion flags field unpacked by decodeCompletion.
   */
  private static boolean isPPDirective(@NotNull CLionCompletionItem completion) {
    return CLionCompletionFlags.isDirective(completion.getCLionFlags());
  }

  /**
   * Returns base with layer added, memoized per pair; a null base gives null. When verticalLayer
   * is false and base is already a LayeredIcon, its layers are copied into a new LayeredIcon with
   * one more slot, so repeated marks stay flat: adding a static mark and then a final mark yields
   * one three-layer icon, not nested ones. verticalLayer puts the layer beside base in a two-slot
   * row icon. The cache is read and written without a lock, so concurrent callers may each build
   * an icon and the last put wins.
   */
  @Nullable
  private static Icon addLayer(@Nullable final Icon base, @NotNull final Icon layer, boolean verticalLayer) {
    if (base == null) return null;

    final Pair<Icon, Icon> key = Pair.create(base, layer);
    Icon result = myPatchedIcons.get(key);
    if (result == null) {
      if (base instanceof LayeredIcon && !verticalLayer) {
        final Icon[] layers = ((LayeredIcon)base).getAllLayers();
        LayeredIcon newIcon = new LayeredIcon(layers.length + 1);
        for (int i = 0; i < layers.length; i++) {
          newIcon.setIcon(layers[i], i);
        }
        newIcon.setIcon(layer, layers.length);
        result = newIcon;
      }
      else if (verticalLayer) {
        RowIcon combinedIcon = IconManager.getInstance().createRowIcon(2);
        combinedIcon.setIcon(base, 0);
        combinedIcon.setIcon(layer, 1);
        result = combinedIcon;
      }
      else {
        result = new LayeredIcon(base, layer);
      }
      myPatchedIcons.put(key, result);
    }
    return result;
  }

  /**
   * Picks a base icon from the LSP kind, refined by the item's CLion flags, then adds static and
   * final marks, greys it out for unavailable or inaccessible items, and for class, struct,
   * function and field kinds appends a visibility icon read from completionFlags rather than from
   * the item. Kinds without a case, and Text items without the macro flag, give null.
   */
  @Nullable
  protected Icon iconFromCompletionKind(@NotNull CLionCompletionItem item, int completionFlags) {
    CompletionItemKind itemKind = item.getKind();
    int clionFlags = item.getCLionFlags();
    boolean applyVisibility = false;
    Icon icon = null;

    switch (itemKind) {
      case Class:
      case Struct:
        applyVisibility = true;
        if (CLionCompletionFlags.isClass(clionFlags)) {
          icon = CidrLangIcons.CodeAssistantClass;
        }
        else if (CLionCompletionFlags.isUnion(clionFlags)) {
          icon = CidrLangIcons.CodeAssistantUnion;
        }
        else {
          icon = CidrLangIcons.CodeAssistantStruct;
        }
        break;
      case Method:
      case Function:
      case Constructor:
        applyVisibility = true;
        Icon baseIcon = CidrLangIcons.CodeAssistantFunction;
        if (CLionCompletionFlags.isStatic(clionFlags)) {
          baseIcon = addLayer(baseIcon, IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.StaticMark), false);
        }
        // The final mark goes on functions that are not virtual and on constant ones even when
        // virtual; a virtual non-constant method is the only case left unmarked.
        if (!CLionCompletionFlags.isVirtualMethod(clionFlags) || CLionCompletionFlags.isConstant(clionFlags)) {
          baseIcon = addLayer(baseIcon, IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.FinalMark), false);
        }
        icon = baseIcon;
        break;
      case Variable:
        icon = CLionCompletionFlags.isLocal(clionFlags) ? CidrLangIcons.CodeAssistantLocal : CidrLangIcons.CodeAssistantGlobal;
        if (CLionCompletionFlags.isConstant(clionFlags)) {
          icon = addLayer(icon, IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.FinalMark), false);
        }
        break;
      case Enum:
        icon = CidrLangIcons.CodeAssistantEnum;
        break;
      case EnumMember:
      case Value:
        icon = CidrLangIcons.CodeAssistantEnumConst;
        break;
      case Module:
        icon = CidrLangIcons.CodeAssistantNamespace;
        break;
      case TypeParameter:
      case Reference:
      case Interface:
        icon = CidrLangIcons.CodeAssistantType;
        break;
      case Property:
        icon = CidrLangIcons.CodeAssistantParameter;
        break;
      case File:
        icon = CidrLangIcons.FileTypes.H;
        break;
      case Text:
        if (CLionCompletionFlags.isMacro(clionFlags)) {
          icon = CidrLangIcons.CodeAssistantMacro;
        }
        break;
      case Field:
        applyVisibility = true;
        icon = CidrLangIcons.CodeAssistantField;
        if (CLionCompletionFlags.isStatic(clionFlags)) {
          icon = addLayer(icon, IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.StaticMark), false);
        }
        if (CLionCompletionFlags.isConstant(clionFlags)) {
          icon = addLayer(icon, IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.FinalMark), false);
        }
        break;
      case Folder:
        icon = CLionCompletionFlags.isFramework(clionFlags) ? CidrProjectModelIcons.Framework : PlatformIcons.FOLDER_ICON;
        break;
      default:
    }

    // Desaturation comes after the static and final marks so the whole composite is greyed, but
    // before the visibility icon is appended, so that icon keeps its colour; a cache hit skips
    // recomputing the greyed icon.
    if (icon != null && (CLionCompletionFlags.isNotAvailable(clionFlags) || CLionCompletionFlags.isNotAccessible(clionFlags))) {
      if (myDesaturatedIconsCache.containsKey(icon)) {
        icon = myDesaturatedIconsCache.get(icon);
      }
      else {
        Icon desaturatedIcon = IconUtil.desaturate(icon);
        myDesaturatedIconsCache.put(icon, desaturatedIcon);
        icon = desaturatedIcon;
      }
    }

    // Visibility falls back to the public icon when neither the private nor the protected bit is
    // set; if no base icon was chosen, addLayer returns null and so does this method.
    if (applyVisibility) {
      Icon visibilityIcon;
      if (CLionCompletionFlags.isPrivate(completionFlags)) {
        visibilityIcon = IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.Private);
      }
      else if (CLionCompletionFlags.isProtected(completionFlags)) {
        visibilityIcon = IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.Protected);
      }
      else {
        visibilityIcon = IconManager.getInstance().getPlatformIcon(com.intellij.ui.PlatformIcons.Public);
      }

      return addLayer(icon, visibilityIcon, true);
    }

    return icon;
  }

  @Nullable
  protected Icon functionIcon() {
    return CidrLangIcons.CodeAssistantFunction;
  }

  private static Range subtractFromRange(Range range, Position fakeEditorOffset) {
    Position start = range.getStart();
    Position end = range.getEnd();
    start.setLine(start.getLine() - fakeEditorOffset.getLine());
    if (start.getLine() == 0) {
      start.setCharacter(start.getCharacter() - fakeEditorOffset.getCharacter());
    }
    end.setLine(end.getLine() - fakeEditorOffset.getLine());
    if (end.getLine() == 0) {
      end.setCharacter(end.getCharacter() - fakeEditorOffset.getCharacter());
    }
    range.setStart(start);
    range.setEnd(end);
    return range;
  }

  private static Range addToRange(Range range, Position fakeEditorOffset) {
    Position start = range.getStart();
    Position end = range.getEnd();
    if (start.getLine() == 0) {
      start.setCharacter(start.getCharacter() + fakeEditorOffset.getCharacter());
    }
    start.setLine(start.getLine() + fakeEditorOffset.getLine());
    if (end.getLine() == 0) {
      end.setCharacter(end.getCharacter() + fakeEditorOffset.getCharacter());
    }
    end.setLine(end.getLine() + fakeEditorOffset.getLine());
    range.setStart(start);
    range.setEnd(end);
    return range;
  }

  /**
   * Group name given to the live templates built for snippet items.
   */
  @NonNls private static final String CPP_GROUP = "C/C++";
  /**
   * Regular expression handed to String.split to cut the packed label into the fields addressed by
   * the *_INDEX constants.
   */
  @NonNls private static final String COMPLETION_SEPARATOR = "\\\\u2029";

  /**
   * Number of items after which the completion popup may appear while more are still arriving;
   * reset to -1 in addCompletions' finally block.
   */
  private static final int ourDefaultFirstItemsBatchSize = 100;

  /**
   * Unpacks one item in place: the label is split into fields that overwrite label, kind, detail,
   * filter and sort text, flags and source location, and become the main text edit plus any
   * additional edits. Snippet placeholders are rewritten, filter text is adjusted for directives,
   * headers and folders, and ranges are shifted for fragments. Because the item is overwritten, it
   * must be decoded only once; consumeResult does that per item. Fewer than fifteen fields throw
   * ArrayIndexOutOfBoundsException, and a non-numeric numeric field throws NumberFormatException.
   * Returns a live template only for snippets that want placeholders, otherwise null.
   */
  private static ClangdLiveTemplate decodeCompletion(@NotNull CLionCompletionItem completion,
                                                     Position extraPositionOffset,
                                                     Position fakeEditorOffset,
                                                     @NotNull ClangUrlConverter urlConverter) {
    String wholeCompletion = completion.getLabel();
    final String[] lines = wholeCompletion.split(COMPLETION_SEPARATOR);

    String label = lines[LABEL_INDEX];
    completion.setLabel(label);
    // The kind arrives as its numeric LSP code and is mapped with lsp4j's
    // CompletionItemKind.forValue.
    completion.setKind(CompletionItemKind.forValue(Integer.parseInt(lines[KIND_INDEX])));
    completion.setDetail(lines[DETAIL_INDEX]);
    completion.setFilterText(lines[FILTER_TEXT_INDEX]);
    completion.setSortText(lines[SORT_TEXT_INDEX]);
    completion.setCLionFlags(Integer.parseInt(lines[CLION_FLAGS_INDEX]));
    completion.setCLionSnippetFlags(Integer.parseInt(lines[CLION_SNIPPET_FLAGS_INDEX]));
    completion.setCLionPostfixFlag(Long.parseLong(lines[CLION_POSTFIX_FLAG_INDEX]));
    completion.setFromFile(lines[FROM_FILE_INDEX]);
    // In WSL mode the source path is converted with the URL converter before anyone reads it.
    if (urlConverter.isWslMode()) {
      completion.setFromFile(urlConverter.fromWslPath(completion.getFromFile()));
    }
    // parseUnsignedInt accepts decimal text up to 2^32-1, so values above Integer.MAX_VALUE are
    // stored as negative ints instead of failing.
    completion.setFromFileOffset(Integer.parseUnsignedInt(lines[FROM_FILE_OFFSET_INDEX]));

    String insertText = lines[INSERT_TEXT_INDEX];
    int mainRangeStartLine = Integer.parseInt(lines[RANGE_START_LINE_INDEX]);
    int mainRangeStartChar = Integer.parseInt(lines[RANGE_START_CHAR_INDEX]);
    int mainRangeEndLine = Integer.parseInt(lines[RANGE_END_LINE_INDEX]);
    int mainRangeEndChar = Integer.parseInt(lines[RANGE_END_CHAR_INDEX]);

    // Main edit range exactly as received, in zero-based LSP lines and characters, before any
    // fragment shift at the end of this method.
    Range mainRange = new Range(new Position(mainRangeStartLine, mainRangeStartChar),
                                  new Position(mainRangeEndLine, mainRangeEndChar));

    completion.setTextEdit(Either.forLeft(new TextEdit(mainRange, insertText)));

    // Fields from index 15 on come in groups of five: new text, start line, start character, end
    // line, end character. With 20 fields one additional edit is read from fields 15 to 19 and the
    // loop stops at index 20; with 17 fields the read of field 18 throws.
    Ref<Integer> nextReplacementIndex = new Ref<>(NEXT_REPLACEMENT_INDEX);
    Supplier<Boolean> nextReplacement = () -> lines.length > nextReplacementIndex.get();

    // Left null when there are no extra groups so the item's existing additional edits are not
    // replaced.
    List<TextEdit> additionalTextEdits = null;
    while (nextReplacement.get()) {
      int index = nextReplacementIndex.get();
      int startLine = Integer.parseInt(lines[index + 1]);
      int startChar = Integer.parseInt(lines[index + 2]);
      int endLine = Integer.parseInt(lines[index + 3]);
      int endChar = Integer.parseInt(lines[index + 4]);
      if (additionalTextEdits == null) {
        additionalTextEdits = new ArrayList<>();
      }
      additionalTextEdits.add(new TextEdit(new Range(new Position(startLine, startChar), new Position(endLine, endChar)), lines[index]));
      nextReplacementIndex.set(index + 5);
    }
    if (additionalTextEdits != null) {
      completion.setAdditionalTextEdits(additionalTextEdits);
    }
    
    ClangdLiveTemplate snippet = null;
    if (isKeyword(completion)) {
      if (isPPDirective(completion)) {
        completion.setFilterText("#" + completion.getFilterText());
      }
      if (completion.getKind() == CompletionItemKind.Snippet) {
        // Matches placeholders of the form ${N:text}, capturing the text up to the first closing
        // brace. The matcher keeps working on the original insert text while insertText and
        // snippetText are rebuilt, so the two shift counters translate its positions into the
        // rebuilt strings.
        Pattern pattern = Pattern.compile("\\$\\{[0-9]+:([^}]+)}");
        Matcher matcher = pattern.matcher(insertText);
        String snippetText = insertText;
        List<Variable> variables = new ArrayList<>();
        int shift = 0;
        int insertTextShift = 0;
        boolean insertPlaceholders = CLionCompletionSnippetFlags.needInsertPlaceholders(completion.getCLionSnippetFlags());
        while (matcher.find()) {
          // Hyphens become underscores in the variable name, so a placeholder text a-b yields
          // variable a_b.
          String name = matcher.group(1).replaceAll("-", "_");
          // Only the first placeholder turns into the caret marker; 7 is the length of "<caret>".
          // For "foo(${1:a-b}, ${2:c})" the first match spans 8 characters, insertText becomes
          // "foo(<caret>, ${2:c})" and insertTextShift becomes 7 - 8 = -1.
          if (variables.isEmpty()) {
            insertText =
              insertText.substring(0, matcher.start()) +
              "<caret>" +
              insertText.substring(matcher.end());

            insertTextShift += 7 - (matcher.end() - matcher.start());
          } else {
            // Later placeholders are removed outright. Continuing the example, ${2:c} at original
            // positions 14 to 20 is cut at 13 to 19, leaving "foo(<caret>, )", and insertTextShift
            // drops by 6 to -7.
            insertText =
              insertText.substring(0, matcher.start() + insertTextShift) +
              insertText.substring(matcher.end() + insertTextShift);

            insertTextShift += matcher.start() - matcher.end();
          }
          // Each placeholder becomes $name$ live-template syntax: the example turns into
          // "foo($a_b$, ${2:c})" with shift -3 after the first match, then "foo($a_b$, $c$)".
          snippetText =
            snippetText.substring(0, matcher.start() + shift)+
            "$" + name + "$" +
            snippetText.substring(matcher.end() + shift);

          shift += name.length() + 2 - (matcher.end() - matcher.start());
          // Each variable has its own name as default value and is marked always-stop-at; it is
          // registered on the template only in the loop below.
          variables.add(new Variable(name, null, new TextExpression(name), true, false));
        }
        // Without the placeholder flag no template is built, and lookup falls back to a plain
        // builder from createSnippetLookup.
        if (insertPlaceholders) {
          snippet = new ClangdLiveTemplate(completion.getFilterText(), snippetText, CPP_GROUP);
          // Description is the template text with every $ removed; the example gives "foo(a_b,
          // c)".
          String description = snippetText.replaceAll("\\$", "");
          snippet.setDescription(description);

          if (CLionCompletionSnippetFlags.dontCompleteName(completion.getCLionSnippetFlags())) {
            snippet.setDontCompleteName(true);
          }

          // Snippets whose text does not end in ")" are reformatted after expansion.
          if (!snippetText.endsWith(")")) {
            snippet.setToReformat(true);
          }

          // Variables are added in order until the first one whose name, in the description, is
          // preceded (after trimming) by "{"; that variable's index becomes the end segment and it
          // and all later variables are not added. For description "if (cond) {body}", cond is
          // added and body stops the loop with end segment 1.
          for (Variable variable : variables) {
            if (description.substring(0, description.indexOf(variable.getName())).trim().endsWith("{")) {
              snippet.setEndSegmentNumber(variables.indexOf(variable));
              break;
            }
            snippet.addVariable(variable.getName(), variable.getDefaultValueExpression(), variable.isAlwaysStopAt());
          }
        }
      }
      // When a caret sits right before a comma, every ", " and "," in the text is removed, so
      // "foo(<caret>, )" becomes "foo(<caret>)".
      if (insertText.contains("(<caret>,")) {
        insertText = insertText.replaceAll(", |,", "");
      }
    } // keyword
    else if (isHeaderFile(completion)) {
      // Include candidates drop the closing quote or angle bracket from their filter text, so
      // insert text foo.h" filters as foo.h.
      if (insertText.endsWith("\"") || insertText.endsWith(">")) {
        completion.setFilterText(insertText.substring(0, insertText.length() - 1));
      }
    } else if (isFolder(completion)) {
      // Folder candidates drop the trailing slash from their filter text, so sys/ filters as sys.
      if (insertText.endsWith("/")) {
        completion.setFilterText(insertText.substring(0, insertText.length() - 1));
      }
    }

    // now that everything has been parsed, fix ranges:
    (completion.getTextEdit().getLeft()).setNewText(insertText);

    // extraPositionOffset is non-zero only after clangdCompletionFuture found a fragment's
    // position in its parent; ranges then come back in parent coordinates and are made
    // fragment-relative. fakeEditorOffset, set by addCompletions for code fragments, is added
    // after that. Both are (0, 0) for ordinary files, so the range stays untouched.
    if (extraPositionOffset.getLine() != 0 || extraPositionOffset.getCharacter() != 0) {
      completion.getTextEdit().getLeft().setRange(subtractFromRange(completion.getTextEdit().getLeft().getRange(),
                                                                    extraPositionOffset));
    }

    if (fakeEditorOffset.getLine() != 0 || fakeEditorOffset.getCharacter() != 0) {
      completion.getTextEdit().getLeft().setRange(addToRange(completion.getTextEdit().getLeft().getRange(),
                                                             fakeEditorOffset));
    }

    return snippet;
  }


  /**
   * Builds the sorter from the empty one; weighers compare in the order added, so earlier ones
   * dominate. Boolean weighs sort false before true, which is why the match weighers return the
   * negated test. With prefix vec, item vec weighs false in exactMatch and vector weighs true, so
   * vec comes first.
   */
  private static CompletionSorterImpl createClangdSorter(@NotNull CompletionParameters parameters) {
    int completionCase = CodeInsightSettings.getInstance().getCompletionCaseSensitive();
    CompletionLocation location = new CompletionLocation(parameters);
    CompletionSorterImpl sorter = (CompletionSorterImpl)CompletionService.getCompletionService().emptySorter();
    sorter = sorter.weigh(new LiveTemplateWeigher());
    sorter = sorter.weigh(new LookupElementWeigher("exactMatch") {
      @NotNull
      @Override
      public Comparable weigh(@NotNull LookupElement element, @NotNull WeighingContext context) {
        LookupElementPresentation presentation = new LookupElementPresentation();
        element.renderElement(presentation);
        // Items that render no text count as not exact.
        if (presentation.getItemText() == null) return true;

        final String name = presentation.getItemText();
        final String prefix = context.itemPattern(element);

        switch (completionCase) {
          case CodeInsightSettings.FIRST_LETTER:
            // FIRST_LETTER mode needs an equal first character and a case-insensitive match of the
            // rest: prefix Foo and name foo do not count as exact.
            return !(!prefix.isEmpty() && !name.isEmpty() && prefix.charAt(0) == name.charAt(0) && StringUtil.equalsIgnoreCase(name, prefix));
          case CodeInsightSettings.NONE:
            return !StringUtil.equalsIgnoreCase(name, prefix);
          case CodeInsightSettings.ALL:
          default:
            return !name.equals(prefix);
        }
      }

      @Override
      public boolean isPrefixDependent() {
        return true;
      }
    });

    // Same three case modes as exactMatch, but testing whether the lookup string starts with the
    // prefix rather than comparing rendered text.
    sorter = sorter.weigh(new LookupElementWeigher("exactPrefixMatch") {
      @NotNull
      @Override
      public Comparable weigh(@NotNull LookupElement element, @NotNull WeighingContext context) {
        final String name = element.getLookupString();
        final String prefix = context.itemPattern(element);

        switch (completionCase) {
          case CodeInsightSettings.FIRST_LETTER:
            return !(StringUtil.startsWithIgnoreCase(name, prefix) && !prefix.isEmpty() && !name.isEmpty() &&
                     prefix.charAt(0) == name.charAt(0));
          case CodeInsightSettings.NONE:
            return !StringUtil.startsWithIgnoreCase(name, prefix);
          case CodeInsightSettings.ALL:
          default:
            return !name.startsWith(prefix);
        }
      }

      @Override
      public boolean isPrefixDependent() {
        return true;
      }
    });

    // The clangd score is negated because weighs sort ascending, so a score of 5.0 ranks above
    // 2.0; non-clangd elements weigh 0.0.
    sorter = sorter.weigh(new LookupElementWeigher("priority") {
      @NotNull
      @Override
      public Double weigh(@NotNull LookupElement element) {
        ClangdLookupElement clangdLookup = element.as(ClangdLookupElement.CLASS_CONDITION_KEY);
        if (clangdLookup != null) {
          return -clangdLookup.getScore();
        } else {
          return 0.0;
        }
      }
    });
    sorter = sorter.weigh(new RealPrefixMatchingWeigher());

    // Orders keyword items by lookup string without leading '#', so #include sorts as include; all
    // other items weigh "" and stay tied for later weighers.
    sorter = sorter.weigh(new LookupElementWeigher("alphabetic") {
      @NotNull
      @Override
      public String weigh(@NotNull LookupElement element) {
        ClangdLookupElement clangdLookup = element.as(ClangdLookupElement.CLASS_CONDITION_KEY);
        if (clangdLookup != null && isKeyword(clangdLookup.getCompletionItem())) {
          return StringUtil.trimStart(element.getLookupString(), "#").trim();
        }
        return "";
      }
    });

    // Snippet items weigh true and so sort after other items that tie on everything above.
    sorter = sorter.weigh(
      new LookupElementWeigher("kind") {
        @NotNull
        @Override
        public Boolean weigh(@NotNull LookupElement element) {
          ClangdLookupElement clangdLookup = element.as(ClangdLookupElement.CLASS_CONDITION_KEY);
          return clangdLookup != null ? (clangdLookup.getKind() == CompletionItemKind.Snippet) : false;
        }
      }
    );

    // Usage statistics for this completion location act as a classifier after all weighers above.
    sorter = sorter.withClassifier(new ClassifierFactory<LookupElement>("stats") {
      @Override
      public Classifier<LookupElement> createClassifier(Classifier<LookupElement> next) {
        return new StatisticsWeigher.LookupStatisticsWeigher(location, next);
      }
    });
    // A final alphabetic tiebreak over all items, again ignoring a leading '#', followed by the
    // classifier that lifts shorter items, anchored on the platform's prefix classifier.
    sorter = sorter.weigh(new LookupElementWeigher("alphabetic") {
        @NotNull
        @Override
        public String weigh(@NotNull LookupElement element) {
          return StringUtil.trimStart(element.getLookupString(), "#").trim();
        }
      }
    ).withClassifier("prefix", true, new ClassifierFactory<LookupElement>("liftShorter") {
      @Override
      public Classifier<LookupElement> createClassifier(Classifier<LookupElement> next) {
        return new LiftShorterItemsClassifier("liftShorter", next, new LiftShorterItemsClassifier.LiftingCondition(), false);
      }
    });
    // A machine-learning weigher is appended only when the platform supplies one for this
    // location.
    LookupElementWeigher mlWeigher = MLWeigherUtil.findMLWeigher(location);
    if (mlWeigher != null) {
      sorter = sorter.weigh(mlWeigher);
    }
    return sorter;
  }

  protected abstract LookupElementBuilder createSnippetLookup(@NotNull CLionCompletionItem completion);

  /**
   * Insert handler for ordinary items; it receives the typed prefix length, the character before
   * the prefix and the caret's LSP position for its own text editing.
   */
  protected abstract InsertHandler<LookupElement> createClangdInsertHandler(@NotNull CLionCompletionItem completion,
                                                                            int prefixLength,
                                                                            String charBeforePrefix,
                                                                            Position completionCaretPosition);

  /**
   * Builds the element by kind: a snippet with a template becomes a live-template element, a
   * snippet without one becomes a bold builder from createSnippetLookup, a keyword gets a handler
   * that restores its trailing space, and every other item gets qualifier-aware presentation and
   * the subclass insert handler.
   */
  protected LookupElement lookup(@NotNull CLionCompletionItem completion,
                                 @Nullable Icon icon,
                                 int prefixLength,
                                 String charBeforePrefix,
                                 Position completionCaretPosition,
                                 @Nullable ClangdLiveTemplate snippet) {
    if (completion.getKind() == CompletionItemKind.Snippet) {
      if (snippet != null) {
        return new LiveTemplateLookupElementImpl(snippet, false) {
          @Override
          public void handleInsert(@NotNull InsertionContext context) {
            final Document document = context.getDocument();
            // set correct start offset for inserting snippet into file
            int completionStart = ClangLanguageServiceUtils.lspPos2Offset(document, completion.getTextEdit().getLeft().getRange().getStart());
            if (completionStart != context.getStartOffset()) {
              // delete already typed text
              document.deleteString(completionStart, context.getStartOffset());
              context.getOffsetMap().addOffset(CompletionInitializationContext.START_OFFSET, completionStart);
            }
            super.handleInsert(context);
          }
        };
      } else {
        String type = completion.getDetail();
        String parameters = completion.getLabel();
        // When detail is empty, the presentable text goes to type text and the tail is blank;
        // otherwise the tail shows it and type text shows detail. For filter foo, label (int a)
        // and empty detail without the no-name flag, type text is "foo(int a)".
        String presentableText = CLionCompletionSnippetFlags.dontInsertName(completion.getCLionSnippetFlags()) ||
                                 !type.isEmpty() ? completion.getLabel()
                                                 : completion.getFilterText() + parameters;
        LookupElementBuilder result = createSnippetLookup(completion)
          .withBoldness(true)
          .withPresentableText(completion.getFilterText())
          .withTailText(type.isEmpty() ? ""
                                       : presentableText);
        result = result.withTypeText(type.isEmpty() ? presentableText
                                                    : type);
        result = result.withIcon(icon);
        return result;
      }
    } else if (completion.getKind() == CompletionItemKind.Keyword) {
      String newText = completion.getTextEdit().getLeft().getNewText();
      // A trailing space in the text is remembered and trimmed from the lookup string; the handler
      // puts it back after insertion.
      final boolean hasSpaceAfterKeyword = newText.endsWith(" ");
      LookupElementBuilder result = LookupElementBuilder.create(completion, newText.trim())
        .withPresentableText(completion.getFilterText())
        .withTypeText(completion.getDetail())
        .withTailText(completion.getLabel())
        .withBoldness(true)
        .withInsertHandler(new InsertHandler<LookupElement>() {
        @Override
        public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
          // Any extension ending in m counts as Objective-C, covering m and mm files, and there
          // the typed completion character is not added.
          final boolean isObjC = FileUtilRt.getExtension(context.getFile().getName()).endsWith("m");
          if (isObjC) {
            context.setAddCompletionChar(false);
          }

          final Document document = context.getDocument();
          int endOffset = context.getTailOffset();
          final Project project = context.getProject();
          // The space is restored only outside an active live template, when the text had one, and
          // when the completion character was not a space that already typed it, or in Objective-C
          // where that character is suppressed; an existing matching space is reused.
          if (TemplateManager.getInstance(project).getActiveTemplate(context.getEditor()) == null
              && hasSpaceAfterKeyword && (context.getCompletionChar() != ' ' || isObjC)) {
            if (!ClangdCompletionUtils.hasMatchingSpaceAfterInsertion(document, endOffset)) {
              // insert space after keyword
              document.insertString(endOffset, " ");
            }
            // The caret lands just past the space at endOffset + 1, whether the space was inserted
            // or already present.
            final Caret caret = ClangdCompletionUtils.getCompletionCaret(context, item.getLookupString().length());
            if (caret != null) {
              caret.moveToOffset(endOffset + 1);
            }
          }
        }
      });

      return result;
    }

    // The qualifier is the insert text before the first occurrence of the filter text: new text
    // std::vector with filter vector gives std::. If the filter text is absent it is empty. It is
    // kept, and prefixed to the presentation, only for override calls or when it ends with "::".
    String lookupString = completion.getFilterText();
    String completionString = completion.getTextEdit().getLeft().getNewText();
    int lookupStringStartPos = completionString.indexOf(lookupString);
    String requiredQualifier = lookupStringStartPos >= 0
                               ? completionString.substring(0, lookupStringStartPos) : "";
    String presentation = lookupString;
    if (CLionCompletionFlags.isOverrideCall(completion.getCLionFlags()) || requiredQualifier.endsWith("::")) {
      completion.setRequiredQualifier(requiredQualifier);
      presentation = requiredQualifier + presentation;
    }

    // A leading '~' is stripped from the lookup string, so ~Foo is matched and stored as Foo.
    return LookupElementBuilder.create(completion, StringUtil.trimStart(completion.getFilterText(), "~"))
      .withPresentableText(presentation)
      .withTypeText(completion.getDetail())
      .withTailText(completion.getLabel())
      .withIcon(icon)
      .withStrikeoutness(CLionCompletionFlags.isDeprecated(completion.getCLionFlags()))
      .withInsertHandler(createClangdInsertHandler(completion, prefixLength, charBeforePrefix, completionCaretPosition));
  }

  protected abstract boolean isCppFile(@NotNull VirtualFile file);

  /**
   * Decides whether an extension-less include candidate should be shown. The directory part typed
   * after the last quote or '<' is appended to the including file's directory first, then to each
   * header search path, and the first file found is judged by isCppFile. For text ending in
   * <sys/ty the added path is sys/; a part with no '/' or only one at index 0 adds nothing. A
   * missing configuration, language kind or file gives true.
   */
  private boolean isValidHeaderFile(@NotNull String fileName,
                                    @NotNull VirtualFile origFile,
                                    @NotNull String textSoFar,
                                    @Nullable OCResolveConfiguration resolveConfiguration) {
    if (resolveConfiguration == null) return true;

    OCLanguageKind languageKind = resolveConfiguration.getDeclaredLanguageKind(origFile);
    if (languageKind == null) return true;

    OCCompilerSettings settings = resolveConfiguration.getCompilerSettings(languageKind);
    int start = StringUtil.lastIndexOfAny(textSoFar, "\"<") + 1;
    String additionalPath = textSoFar.substring(start);
    int actualPartIndex = StringUtil.lastIndexOfAny(additionalPath, "/");
    additionalPath = actualPartIndex > 0 ? additionalPath.substring(0, actualPartIndex + 1) : "";
    LocalFileSystem fileSystem = LocalFileSystem.getInstance();

    String currentDir = origFile.getParent().getPath();
    @Nullable VirtualFile foundFile = fileSystem.findFileByPath(currentDir + "/" + additionalPath + fileName);
    if (foundFile != null) {
      return isCppFile(foundFile);
    }
    else {
      for (HeadersSearchPath path : settings.getHeadersSearchPaths()) {
        foundFile = fileSystem.findFileByPath(path.getPath() + "/" + additionalPath + fileName);
        if (foundFile != null) {
          return isCppFile(foundFile);
        }
      }
    }
    return true;
  }

  /**
   * Keyword items get no icon unless flagged as snippet functions, and get '@' added to their
   * filter text when '@' precedes the prefix, so the typed '@' is part of what they match and
   * replace. Both branches wrap the element with ClangdLookupElement.withCompletionItem so the
   * sorter and the selection listener can get the item back.
   */
  @NotNull
  private LookupElement createClangdItem(@NotNull CompletionResultSet result,
                                         CLionCompletionItem completion,
                                         String charBeforePrefix,
                                         Position completionCaretPosition,
                                         int completionFlags, ClangdLiveTemplate snippet) {
    LookupElement element;
    Icon icon;
    int prefixLength = result.getPrefixMatcher().getPrefix().length();
    if (isKeyword(completion)) {
      if (charBeforePrefix.equals("@")) {
        // insert preceding '@' as well
        completion.setFilterText("@" + completion.getFilterText());
      }

      icon = null;
      if (CLionCompletionFlags.isSnippetFunction(completion.getCLionFlags())) {
        icon = functionIcon();
      }

      element = lookup(completion, icon, prefixLength, charBeforePrefix, completionCaretPosition, snippet);

      return ClangdLookupElement.withCompletionItem(element, completion);
    }

    icon = iconFromCompletionKind(completion, completionFlags);

    element = lookup(completion, icon, prefixLength, charBeforePrefix, completionCaretPosition, snippet);

    return ClangdLookupElement.withCompletionItem(element, completion);
  }

  /**
   * Overridable point through which every decoded element reaches the result set.
   */
  protected void addElement(@NotNull CompletionParameters parameters,
                            @NotNull CompletionResultSet result,
                            @NotNull LookupElement element) {
    result.addElement(element);
  }

  /**
   * Overridable point for the hidden-members advertisement.
   */
  protected void addLookupAdvertisement(@NotNull CompletionParameters parameters,
                                        @NotNull CompletionResultSet result,
                                        @NlsContexts.PopupAdvertisement @NotNull String text) {
    result.addLookupAdvertisement(text);
  }

  /**
   * Decodes and adds one batch of items. An autopopup adds one to the invocation count, so both an
   * autopopup (0 + 1) and a first explicit call (1) hide inaccessible or unavailable items, while
   * a second explicit call (2) shows them. Hiding applies only to the list form whose result
   * reports some available or accessible items; a plain item list is never filtered this way.
   */
  protected void consumeResult(@NotNull CompletionParameters parameters,
                               @NotNull VirtualFile virtualFile,
                               @Nullable OCResolveConfiguration resolveConfiguration,
                               @NotNull CompletionResultSet result,
                               @NotNull Either<List<CLionCompletionItem>, CLionCompletionList> completionResult,
                               String charBeforePrefix,
                               Position completionCaretPosition,
                               Position extraPositionOffset,
                               Position fakeEditorOffset,
                               ClangUrlConverter urlConverter)
    throws ProcessCanceledException {
    List<CLionCompletionItem> completions = completionResult.isLeft() ? completionResult.getLeft()
                                                                      : completionResult.getRight().getItems();
    int invocationCount = parameters.getInvocationCount();
    if (parameters.getProcess().isAutopopupCompletion()) {
      invocationCount++;
    }
    @Nullable String textSoFar = null;
    boolean fileCompletion = false;
    for (CLionCompletionItem completion : completions) {
      ClangdLiveTemplate snippet = decodeCompletion(completion, extraPositionOffset, fakeEditorOffset, urlConverter);

      // In include paths, only the part after the last '/' of the prefix is matched. This is done
      // once per batch.
      if (!fileCompletion && completion.getKind() == CompletionItemKind.File && result.getPrefixMatcher().getPrefix().contains("/")) {
        fileCompletion = true;
        String prefix = result.getPrefixMatcher().getPrefix();
        prefix = prefix.substring(prefix.lastIndexOf("/") + 1);
        result = result.withPrefixMatcher(prefix);
      }

      if (completionResult.isRight() && completionResult.getRight().anyAvailableOrAccessibleResults() &&
          (CLionCompletionFlags.isNotAccessible(completion.getCLionFlags()) ||
           CLionCompletionFlags.isNotAvailable(completion.getCLionFlags()))) {
        // The first hidden item adds the advertisement once and drops the count to 0, so later
        // hidden items in this batch are skipped without repeating it.
        if (invocationCount <= 1) {
          if (invocationCount == 1) {
            addLookupAdvertisement(parameters, result, ClangdBundle.message("completion.press.shortcut.for.non.public.members",
                                                                            getActionShortcut()));
            invocationCount--;
          }
          continue;
        }
      }

      // Only extension-less file names are checked against the resolve configuration; the text
      // from document start to the offset is read lazily, once per batch.
      if (completion.getKind() == CompletionItemKind.File) {
        @NonNls String extension = FileUtilRt.getExtension(completion.getFilterText());
        if (extension.isEmpty()) {
          if (textSoFar == null) {
            textSoFar = ClangdCompletionUtils.getText(parameters.getEditor(), 0, parameters.getOffset());
          }

          if (!isValidHeaderFile(completion.getFilterText(), virtualFile, textSoFar, resolveConfiguration)) {
            continue;
          }
        }
      }

      @NotNull final LookupElement element = createClangdItem(result, completion, charBeforePrefix, completionCaretPosition,
                                                              completion.getCLionFlags(), snippet);
      // Elements that do not match the current, possibly narrowed, prefix matcher are dropped.
      boolean prefixMatches = result.getPrefixMatcher().prefixMatches(element);
      if (prefixMatches) {
        addElement(parameters, result, element);
      }
    }
  }

  /**
   * Consumes the first result, then keeps asking clangd with the TriggerForIncompleteCompletions
   * trigger and the same position and text while the list form reports itself incomplete. Each
   * request is awaited without a practical time limit, checks for cancellation first, releases its
   * future in all cases, and a null result ends the loop.
   */
  protected void consume(@NotNull ClangLanguageService clangdService,
                         @NotNull CompletionParameters parameters,
                         @NotNull VirtualFile virtualFile,
                         @Nullable OCResolveConfiguration resolveConfiguration,
                         @NotNull CompletionResultSet result,
                         @NotNull Either<List<CLionCompletionItem>, CLionCompletionList> completionResult,
                         int line, int column,
                         @NotNull String fileText,
                         String charBeforePrefix,
                         Position completionCaretPosition,
                         Position extraPositionOffset,
                         Position fakeEditorOffset,
                         @NotNull Pair<Integer, ArrayList<String>> postfixTemplates,
                         int completionKind,
                         ClangUrlConverter urlConverter)
    throws ProcessCanceledException, ExecutionException, TimeoutException {
    consumeResult(parameters, virtualFile, resolveConfiguration, result, completionResult, charBeforePrefix, completionCaretPosition,
                  extraPositionOffset, fakeEditorOffset, urlConverter);
    while (completionResult != null && completionResult.isRight() && completionResult.getRight().isIncomplete()) {
      ProgressManager.checkCanceled();
      // we have more completions, request them again

      ClangResultFuture<Either<List<CLionCompletionItem>, CLionCompletionList>> future =
        clangdCompletionFuture(clangdService,
                               virtualFile,
                               CompletionTriggerKind.TriggerForIncompleteCompletions,
                               line, column, fileText, extraPositionOffset, postfixTemplates, completionKind);
      try {
        completionResult = CidrConcurrentUtilsKt.waitCancelAndWriteActionAware(future.asFuture(), Long.MAX_VALUE, "complete");
      }
      finally {
        future.release();
      }

      // consume to other completion variants
      if (completionResult == null) {
        break;
      }

      consumeResult(parameters, virtualFile, resolveConfiguration,
                    result, completionResult, charBeforePrefix,
                    completionCaretPosition, extraPositionOffset, fakeEditorOffset, urlConverter);
    }
  }

  /**
   * Empty by default; called before every request so subclasses can block until the service is
   * ready for the file.
   */
  protected void waitUntilReadyForCompletion(ClangLanguageService service, VirtualFile virtualFile) {

  }

  /**
   * For a fragment file, writes the fragment's line and column in its parent's content into the
   * caller's extraPositionOffset, which later decoding reads, and then sends the request against
   * the parent file. The future comes back through a callback; the method returns whatever that
   * callback stored by the time complete returns.
   */
  private ClangResultFuture<Either<List<CLionCompletionItem>, CLionCompletionList>> clangdCompletionFuture(
    ClangLanguageService clangdService,
    @NotNull VirtualFile virtualFile,
    @NotNull CompletionTriggerKind kind,
    int line,
    int column,
    @NotNull String fileText,
    Position extraPositionOffset,
    @NotNull Pair<Integer, ArrayList<String>> postfixTemplates,
    int completionKind) {

    if (virtualFile instanceof OCFragmentVirtualFile) {
      int parentOffset = ((OCFragmentVirtualFile)virtualFile).getParentOffset();
      LineColumn lineColumn = StringUtil.offsetToLineColumn(((OCFragmentVirtualFile)virtualFile).getParentFileContent(), parentOffset);
      if (lineColumn != null) {
        extraPositionOffset.setLine(lineColumn.line);
        extraPositionOffset.setCharacter(lineColumn.column);
      }

      virtualFile = virtualFile.getParent();
    }

    waitUntilReadyForCompletion(clangdService, virtualFile);

    Ref<ClangResultFuture<Either<List<CLionCompletionItem>, CLionCompletionList>>> resultRef = Ref.create();
    clangdService.complete(virtualFile, line, column, fileText, kind, completionKind, postfixTemplates,
                           result -> resultRef.set(result.iWillNotForgetToCancelTheFuture()));

    return resultRef.get();
  }


  /**
   * Blocks until the pooled consumer ends; timeouts and execution failures are logged and turned
   * into ProcessCanceledException, which addCompletions handles by restarting completion.
   */
  private static void waitForConsumerFinished(@NotNull Future<?> accepted) throws ProcessCanceledException {
    try {
      CidrConcurrentUtilsKt.waitCancelAndWriteActionAware(accepted, Long.MAX_VALUE, "clangd all completions");
    }
    catch (TimeoutException | ExecutionException e) {
      CidrLogService.LOG.warn(e);
      throw new ProcessCanceledException();
    }
  }

  /**
   * Enabled only when settings exist, clangd is on and the completion type is not Builtin.
   */
  protected boolean isEnabled(@NotNull Project project) {
    ClangdSettings clangdSettings = ClangdSettings.getInstance(project);
    return clangdSettings != null && clangdSettings.isClangdOn() &&
           clangdSettings.getCompletionType() != ClangdSettings.CompletionType.Builtin;
  }

  /**
   * Positions of the fields in the split label: 0 to 9 are item metadata, 10 to 14 the main edit's
   * text and range, and from 15 on groups of five describe additional edits.
   */
  private final static int LABEL_INDEX = 0;
  private final static int KIND_INDEX = 1;
  private final static int DETAIL_INDEX = 2;
  private final static int FILTER_TEXT_INDEX = 3;
  private final static int SORT_TEXT_INDEX = 4;
  private final static int CLION_FLAGS_INDEX = 5;
  private final static int CLION_SNIPPET_FLAGS_INDEX = 6;
  private final static int CLION_POSTFIX_FLAG_INDEX = 7;
  private final static int FROM_FILE_INDEX = 8;
  private final static int FROM_FILE_OFFSET_INDEX = 9;

  private final static int INSERT_TEXT_INDEX = 10;
  private final static int RANGE_START_LINE_INDEX = 11;
  private final static int RANGE_START_CHAR_INDEX = 12;
  private final static int RANGE_END_LINE_INDEX = 13;
  private final static int RANGE_END_CHAR_INDEX = 14;

  private final static int NEXT_REPLACEMENT_INDEX = 15;


  protected abstract void runNameSuggestionContributor(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result);

  protected abstract void runExtraCompletionContributors(@NotNull CompletionParameters parameters,
                                                         @NotNull CompletionResultSet result,
                                                         int invocationCount, boolean singleCaret);

  /**
   * Collects the enabled postfix templates of ClangdPostfixTemplateProvider providers as a bitmask
   * plus a list of names indexed by bit position. Each flag value is turned into its index with a
   * base-2 logarithm, so a value of 8 fills slot 3. A changed built-in template is matched by its
   * built-in name but stored under its own name. The list has one slot fewer than the enum has
   * constants, and unset slots stay empty strings.
   */
  @NotNull
  private static Pair<Integer, ArrayList<String>> getEnabledPostfixTemplates() {
    int clangPostfixFlags = 0;
    ArrayList<String> clangPostfixKeys = new ArrayList<>(Collections.nCopies(ClangPostfixTemplateFlags.values().length - 1, ""));
    for (PostfixTemplateProvider provider : LanguagePostfixTemplate.LANG_EP.allForLanguage(OCLanguage.getInstance())) {
      if (!(provider instanceof ClangdPostfixTemplateProvider)) {
        continue;
      }
      @NotNull final Set<PostfixTemplate> templates = PostfixTemplatesUtils.getAvailableTemplates(provider);
      for (PostfixTemplate t : templates) {
        if (t.isEnabled(provider)) {
          String key = t.getPresentableName();
          if (t instanceof PostfixChangedBuiltinTemplate) {
            key = ((PostfixChangedBuiltinTemplate)t).getBuiltinTemplate().getPresentableName();
          }
          ClangPostfixTemplateFlags clangFlag = ClangPostfixTemplateFlags.fromString(key);
          if (clangFlag != ClangPostfixTemplateFlags.None) {
            long l = clangFlag.getValue();
            int index = (int)(Math.log(l) / Math.log(2.0));
            clangPostfixKeys.set(index, t.getPresentableName());
            clangPostfixFlags |= l;
          }
        }
      }
    }
    return new Pair<>(clangPostfixFlags, clangPostfixKeys);
  }

  protected abstract boolean isUDLElement(PsiElement psiContextElement);

  @Nullable
  protected abstract IElementType getCodeFragmentType(@NotNull PsiFile psiFile);

  @Nullable
  protected abstract VirtualFile getVirtualFileForCodeFragment(@NotNull PsiFile psiFile,
                                                               @NotNull VirtualFile virtualFile,
                                                               IElementType codeFragmentType);

  protected abstract int getCompletionKind(@NotNull CompletionParameters parameters, IElementType codeFragmentType, boolean isUDL);

  protected abstract OCResolveConfiguration getActiveResolveConfiguration(@NotNull final VirtualFile file, @NotNull Project project);

  /**
   * Entry point for one completion call. It bails out early when disabled, when no service is
   * started or the file is banned, and for an autopopup where isUDLElement holds; it then prepares
   * the request, runs it on a pooled thread and waits for it, stopping the result set so later
   * contributors add nothing.
   */
  @Override
  public void addCompletions(@NotNull CompletionParameters parameters,
                             @NotNull ProcessingContext context,
                             @NotNull CompletionResultSet originalResult)
  {
    Project project = parameters.getPosition().getProject();
    if (!isEnabled(project)) {
      return;
    }

    PsiElement psiContextElement = parameters.getPosition().getContext();
    boolean isUDL = isUDLElement(psiContextElement);
    if (isUDL) {
      if (parameters.getInvocationCount() == 0) {
        return;
      }
    }

    final PsiFile psiFile = parameters.getOriginalFile();
    VirtualFile virtualFile = psiFile.getViewProvider().getVirtualFile();

    ClangLanguageService clangdService = ClangLanguageServiceProvider.getIfStarted(project);
    if (clangdService == null || clangdService.isFileBanned(virtualFile.getUrl())) {
      return;
    }
    VirtualFile mainVirtualFile = virtualFile;
    IElementType codeFragmentType = getCodeFragmentType(psiFile);
    int parentOffset = 0;
    // For a code fragment the request targets the fragment's virtual file, its parent offset is
    // added before mapping to line and column, and the resolve configuration is looked up from the
    // parent file.
    @Nullable VirtualFile fileForCodeFragment = getVirtualFileForCodeFragment(psiFile, virtualFile, codeFragmentType);
    if (fileForCodeFragment != null) {
      virtualFile = fileForCodeFragment;
      if (virtualFile instanceof OCFragmentVirtualFile) {
        parentOffset = ((OCFragmentVirtualFile)virtualFile).getParentOffset();
      }
      mainVirtualFile = virtualFile.getParent();
    }

    CompletionSorter sorter = createClangdSorter(parameters);
    CompletionResultSet result = originalResult.withRelevanceSorter(sorter);

    int offset = parameters.getOffset();

    Editor editor = parameters.getEditor();

    // While a live template's name segment is being edited, only name suggestions are offered and
    // clangd is not asked.
    if (ClangdCompletionUtils.isLiveTemplateNameSegmentCompletion(project, editor)) {
      runNameSuggestionContributor(parameters, result);
      result.stopHere();
      return;
    }

    List<Caret> allCarets = editor.getCaretModel().getAllCarets();
    Caret mainCaret = allCarets.get(0);

    String prefix = result.getPrefixMatcher().getPrefix();
    // Only the text after the last dot is matched, and the offset moves back to the dot: prefix
    // a.bc with offset 20 gives offset 17 and matcher prefix bc.
    if (prefix.contains(".")) {
      // match only the part after the last dot
      int dotPos = prefix.lastIndexOf(".");
      offset -= prefix.length() - dotPos;
      result = result.withPrefixMatcher(prefix.substring(dotPos + 1));
    }

    Position fakeEditorOffset = new Position(0, 0);

    // For code fragments the fake offset is the LSP position of the distance between the first
    // caret and the offset, which is (0, 0) when no dot moved the offset; ordinary files keep (0,
    // 0).
    if (codeFragmentType != null) {
        mainCaret = allCarets.get(0);
        @NotNull
        Position caretOffset = ClangLanguageServiceUtils.offset2LspPos(editor.getDocument(), mainCaret.getOffset() - offset);
        fakeEditorOffset.setLine(caretOffset.getLine());
        fakeEditorOffset.setCharacter(caretOffset.getCharacter());
    }
    else {
      // With several carets the main one is the caret at the offset, otherwise the first caret
      // preceded by the prefix text, which also moves the offset there; if none fits, the first
      // caret stays main.
      for (Caret caret : allCarets) {
        if (offset == caret.getOffset()) {
          // main caret
          mainCaret = caret;
          break;
        }
        else {
          // multi carets
          if (ClangdCompletionUtils.getText(editor, caret.getOffset() - prefix.length(), caret.getOffset()).equals(prefix)) {
            mainCaret = caret;
            offset = mainCaret.getOffset();
            break;
          }
        }
      }
    }

    // The character before the prefix feeds the '@' handling for keywords and the subclass insert
    // handler.
    int prefixOffset = offset - prefix.length();
    String charBeforePrefix = ClangdCompletionUtils.getText(
      editor,
      prefixOffset - 1,
      prefixOffset);

    // With several carets no postfix templates are sent.
    Pair<Integer, ArrayList<String>> postfixTemplates = allCarets.size() > 1 ? new Pair<>(0, new ArrayList<>()) :
                                                        getEnabledPostfixTemplates();

    ClangFileFacade helper = clangdService.getClangIdeFacade().getFileFacade(virtualFile);
    if (helper == null) return;
    String fileText = helper.getText().toString();

    @Nullable LineColumn lineColumn = helper.getLineColumn(offset + parentOffset);

    int line = lineColumn != null ? lineColumn.line : 0;
    int column = lineColumn != null ? lineColumn.column : 0;
    Position extraPositionOffset = new Position(0, 0);

    int completionKind = getCompletionKind(parameters, codeFragmentType, isUDL);

    // The listener is attached once per lookup; before an item is chosen it logs the kind, postfix
    // flag and whether "::" comes before the filter text in the insert text, so std::vector with
    // filter vector counts while a "::" at index 0 does not.
    @Nullable final LookupEx lookup = LookupManagerImpl.getActiveLookup(parameters.getEditor());
    if (lookup != null && ourLookupsWithListener.add(lookup)) {
      lookup.addLookupListener(new LookupListener() {
        @Override
        public boolean beforeItemSelected(@NotNull LookupEvent event) {
          final LookupElement item = event.getItem();
          if (item instanceof ClangdLookupElement) {
            final ClangdLookupElement clangItem = (ClangdLookupElement)item;
            final CLionCompletionItem completionItem = clangItem.getCompletionItem();
            final CompletionItemKind completionKind = completionItem.getKind();
            long postfixFlag = completionItem.getCLionPostfixFlag();
            String insertionText = completionItem.getTextEdit().getLeft().getNewText();
            final int colonColon = insertionText.indexOf("::");
            final boolean isFromNamespace = colonColon > 0 && insertionText.indexOf(completionItem.getFilterText()) > colonColon;
            CompletionKindsCollector.ITEM_SELECTED.log(project, completionKind, ClangPostfixTemplateFlags.fromLong(postfixFlag),
                                                       isFromNamespace);
          }
          return LookupListener.super.beforeItemSelected(event);
        }

        @Override
        public void itemSelected(@NotNull LookupEvent event) {
          ourLookupsWithListener.remove(lookup);
        }

        @Override
        public void lookupCanceled(@NotNull LookupEvent event) {
          ourLookupsWithListener.remove(lookup);
        }
      });
    }

    final OCResolveConfiguration resolveConfiguration = getActiveResolveConfiguration(mainVirtualFile, parameters.getPosition().getProject());

    // Can be null, so every use of the indicator below is guarded.
    CompletionProgressIndicator completionProgressIndicator = (CompletionProgressIndicator)CompletionService.getCompletionService().getCurrentCompletion();
    ClangResultFuture<Either<List<CLionCompletionItem>, CLionCompletionList>> future =
      clangdCompletionFuture(clangdService, virtualFile,
                             CompletionTriggerKind.Invoked, line, column, fileText,
                             extraPositionOffset, postfixTemplates, completionKind);
    try {
      if (completionProgressIndicator != null) {
        completionProgressIndicator.unfreezeImmediatelyAfterFirstNItems(ourDefaultFirstItemsBatchSize);
      }

      final Position completionCaretPosition =
        mainCaret != null ? ClangLanguageServiceUtils.offset2LspPos(editor.getDocument(), mainCaret.getOffset()) : new Position(0, 0);

      ProgressManager progressManager = ProgressManager.getInstance();
      CompletionResultSet finalResult = result;
      final VirtualFile finalVirtualFile = virtualFile;
      ClangUrlConverter urlConverter = clangdService.getUrlConverter();
      // The pooled thread waits for clangd and consumes its batches while the calling thread runs
      // the extra contributors; both add to the same result set concurrently, and the calling
      // thread then blocks until the consumer ends.
      Future<?> resultIsConsumed = ApplicationManager.getApplication().executeOnPooledThread(() -> {
        // A new pooled thread is expected to have no indicator, which is why the work is run under
        // the wrapped completion indicator.
        assert (progressManager.getProgressIndicator()) == null : "Freshly created Java Thread has progress indicator?!";
        ProgressManager.checkCanceled();
        // the pooled thread has no indicator of its own, so run under the completion's one
        progressManager.runProcess(() -> {
          try {
            @Nullable Either<List<CLionCompletionItem>, CLionCompletionList> completionResult =
              CidrConcurrentUtilsKt.waitCancelAndWriteActionAware(future.asFuture(), Long.MAX_VALUE, "complete");
            if (completionResult != null) {
              consume(clangdService, parameters, finalVirtualFile, resolveConfiguration, finalResult, completionResult, line, column,
                      fileText,
                      charBeforePrefix, completionCaretPosition, extraPositionOffset, fakeEditorOffset, postfixTemplates,
                      completionKind, urlConverter);
            }
          }
          catch (ExecutionException | TimeoutException e) {
            CidrLogService.LOG.warn(e);
            throw new ProcessCanceledException();
          }
        }, ProgressWrapper.wrap(completionProgressIndicator));
      });

      runExtraCompletionContributors(parameters, result, parameters.getInvocationCount(), allCarets.size() == 1);

      waitForConsumerFinished(resultIsConsumed);
      result.stopHere();
    }
    catch (ProcessCanceledException e) {
      result.stopHere();
      result.restartCompletionOnAnyPrefixChange();
      if (completionProgressIndicator != null) {
        completionProgressIndicator.cancel();
      }
      throw e;
    }
    finally {
      if (completionProgressIndicator != null) {
        completionProgressIndicator.unfreezeImmediatelyAfterFirstNItems(-1);
      }
      future.release();
    }
  }
}
