/*
 * Finds OpenOCD board configs and asks the user to choose one. listBoards reads the .cfg files in
 * the board folder of the scripts of the OpenOCD location stored in EmbeddedSettingsState, orders
 * them by rank and then by name, and prefixes each with board/. selectBoardByPriority can keep
 * only the matches, shows the entries in a single-selection list, and returns the chosen entry or
 * null on cancel.
 */
package com.intellij.clion.embedded.execution.ui;

import com.intellij.clion.embedded.EmbeddedBundle;
import com.intellij.clion.embedded.execution.EmbeddedSettingsState;
import com.intellij.clion.embedded.execution.OpenOcdConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBScrollPane;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets the user pick one of OpenOCD's board configs ("board/x.cfg"); those matching the board or the MCU family of
 * the project come first.
 */
public final class SelectBoardDialog extends DialogWrapper {
  private final JList<String> myList;

  private SelectBoardDialog(@Nullable Project project, @NotNull List<String> boards) {
    super(project, false);
    myList = new JList<>(boards.toArray(new String[0]));
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Preselecting the first entry means OK returns the best match unless the user picks another.
    // An empty list leaves nothing selected, so OK then returns null.
    if (!boards.isEmpty()) myList.setSelectedIndex(0);
    setTitle(EmbeddedBundle.message("openocd.select.board.title"));
    // init() calls createCenterPanel, so it must run after myList has been assigned.
    init();
  }

  @Override
  protected JComponent createCenterPanel() { return new JBScrollPane(myList); }

  /** The board configs of the OpenOCD set in the settings, best matches first. */
  static @NotNull List<String> listBoards(@Nullable String board, @Nullable String mcuFamily) {
    String location = EmbeddedSettingsState.getInstance().openOcdLocation;
    // When no OpenOCD location is set, the result is an empty list rather than an error.
    if (location == null || location.isEmpty()) return List.of();
    File boardDir = new File(OpenOcdConfiguration.findOcdScripts(new File(location)), "board");
    String[] names = boardDir.list((dir, name) -> name.endsWith(".cfg"));
    // File.list returns null when the folder is missing or unreadable, so that case also yields no
    // boards.
    if (names == null) return List.of();
    List<String> result = new ArrayList<>(Arrays.asList(names));
    // Entries sort by rank 0, then 1, then 2, and alphabetically within each rank.
    result.sort(Comparator.comparingInt((String name) -> rank(name, board, mcuFamily)).thenComparing(name -> name));
    return result.stream().map(name -> "board/" + name).toList();
  }

  private static int rank(String name, @Nullable String board, @Nullable String mcuFamily) {
    String lower = name.toLowerCase(Locale.ROOT);
    // Matching ignores case. Rank 0 means the file name contains the board; rank 1 means it
    // contains the first seven characters of the MCU family; rank 2 is everything else. A family
    // shorter than seven characters never matches. For example, family STM32F407VG gives stm32f4,
    // so stm32f4discovery.cfg ranks 1.
    if (board != null && !board.isEmpty() && lower.contains(board.toLowerCase(Locale.ROOT))) return 0;
    if (mcuFamily != null && mcuFamily.length() >= 7 && lower.contains(mcuFamily.substring(0, 7).toLowerCase(Locale.ROOT))) return 1;
    return 2;
  }

  /** The chosen board config, or null when the dialog is cancelled. */
  public static @Nullable String selectBoardByPriority(@Nullable Project project, boolean onlyMatching,
                                                       @Nullable String board, @Nullable String mcuFamily) {
    List<String> boards = listBoards(board, mcuFamily);
    // Keeping only ranks below 2 leaves the board and family matches. If nothing matches, the
    // dialog opens with an empty list.
    if (onlyMatching) boards = boards.stream().filter(b -> rank(b, board, mcuFamily) < 2).toList();
    SelectBoardDialog dialog = new SelectBoardDialog(project, boards);
    // showAndGet blocks until the dialog closes and returns true only when the user presses OK.
    return dialog.showAndGet() ? dialog.myList.getSelectedValue() : null;
  }
}
