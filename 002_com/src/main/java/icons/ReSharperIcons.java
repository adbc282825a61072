package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons are grouped into nested classes, and the outer class holds no icon fields. Using one group
 * therefore loads only that group's icons, not every icon in the file.
 */
public final class ReSharperIcons {

  /**
   * The cacheKey and flags are forwarded unchanged. Every icon in this file passes flags 2.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    // A null path is reported before IconManager is called, so the manager never receives a null
    // path.
    if (path == null) {
      ReSharperIcons.$$$reportNull$$$0(0);
    }
    // Paths are resolved through this class's own class loader. The resources must therefore be
    // visible to that loader, at the relative paths written in the fields.
    Icon icon = IconManager.getInstance().loadRasterizedIcon(path, ReSharperIcons.class.getClassLoader(), cacheKey, flags);
    // A null result becomes an exception here instead of being returned. This means no icon field
    // can ever hold null.
    if (icon == null) {
      ReSharperIcons.$$$reportNull$$$0(1);
    }
    return icon;
  }

  // Loads an icon that has a separate variant for the new UI.
  private static @NotNull Icon load(@NotNull String expUIPath, @NotNull String path, int cacheKey, int flags) {
    // expUIPath is checked before path. If both are null, the reported parameter is 'expUIPath'.
    if (expUIPath == null) {
      ReSharperIcons.$$$reportNull$$$0(2);
    }
    if (path == null) {
      ReSharperIcons.$$$reportNull$$$0(3);
    }
    // The parameter order is expUIPath then path, but loadRasterizedIcon receives path first and
    // expUIPath second. Keep this order when editing, because both are Strings and a swap would
    // still compile.
    Icon icon =
      IconManager.getInstance().loadRasterizedIcon(path, expUIPath, ReSharperIcons.class.getClassLoader(), cacheKey, flags);
    // As in the single-path overload, a missing icon fails loudly instead of yielding null.
    if (icon == null) {
      ReSharperIcons.$$$reportNull$$$0(4);
    }
    return icon;
  }

  /**
   * All fields are filled in declaration order the first time this nested class is used, which
   * loads every AIChat icon at once. If any load throws, initialisation of the class fails, and
   * every later access to it fails as well.
   */
  public static final class AIChat {
    /**
     * Each field below is a constant that is loaded once. The numeric argument is the cacheKey and
     * is passed through as written.
     */
    public static final @NotNull Icon AddHeaderDropdown16 = load("resharper/AIChat/AddHeaderDropdown16.svg", 730054509, 2);
    public static final @NotNull Icon AIColorHoverIcons12 = load("resharper/AIChat/AIColorHoverIcons12.svg", 1676614897, 2);
    public static final @NotNull Icon AIColorPressedIcons12 = load("resharper/AIChat/AIColorPressedIcons12.svg", 1423117946, 2);
    public static final @NotNull Icon AIColorPressedIcons16 = load("resharper/AIChat/AIColorPressedIcons16.svg", 1981121751, 2);
    public static final @NotNull Icon AIColorRestIcons12 = load("resharper/AIChat/AIColorRestIcons12.svg", 1352975472, 2);
    public static final @NotNull Icon AIFS32 = load("resharper/AIChat/AIFS32.svg", 1590713864, 2);
    public static final @NotNull Icon AIMessagesDisliked16 = load("resharper/AIChat/AIMessagesDisliked16.svg", 109375719, 2);
    public static final @NotNull Icon AIMessagesLiked16 = load("resharper/AIChat/AIMessagesLiked16.svg", 935043466, 2);
    public static final @NotNull Icon AskAIChevronLeftDisabled = load("resharper/AIChat/AskAIChevronLeftDisabled.svg",
                                                                      -2103369155, 2);
    public static final @NotNull Icon AskAIChevronLeftEnabled = load("resharper/AIChat/AskAIChevronLeftEnabled.svg",
                                                                     254731502, 2);
    public static final @NotNull Icon AskAIChevronRightDisabled = load("resharper/AIChat/AskAIChevronRightDisabled.svg",
                                                                       209743252, 2);
    public static final @NotNull Icon AskAIChevronRightEnabled = load("resharper/AIChat/AskAIChevronRightEnabled.svg",
                                                                      1259689599, 2);
    public static final @NotNull Icon AskAIClose = load("resharper/AIChat/AskAIClose.svg", 1523541890, 2);
    public static final @NotNull Icon AskAILoader = load("resharper/AIChat/AskAILoader.svg", -1257315453, 2);
    public static final @NotNull Icon AskAIRegenerateDisabled = load("resharper/AIChat/AskAIRegenerateDisabled.svg",
                                                                     622922887, 2);
    public static final @NotNull Icon AskAIRegenerateEnabled = load("resharper/AIChat/AskAIRegenerateEnabled.svg",
                                                                    -730642288, 2);
    public static final @NotNull Icon AttachUserMessages16 = load("resharper/AIChat/AttachUserMessages16.svg", 389203597, 2);
    public static final @NotNull Icon BottomInput24 = load("resharper/AIChat/BottomInput24.svg", 2112401195, 2);
    public static final @NotNull Icon CancelFull16 = load("resharper/AIChat/CancelFull16.svg", -1580296737, 2);
    public static final @NotNull Icon CancelHeaderSearch20 = load("resharper/AIChat/CancelHeaderSearch20.svg", 1564770947, 2);
    public static final @NotNull Icon CheckmarkHoverIcons12 = load("resharper/AIChat/CheckmarkHoverIcons12.svg", 886964861, 2);
    public static final @NotNull Icon CheckmarkPressedIcons12 = load("resharper/AIChat/CheckmarkPressedIcons12.svg", -324482207, 2);
    public static final @NotNull Icon CheckmarkRestIcons12 = load("resharper/AIChat/CheckmarkRestIcons12.svg", -1204584932, 2);
    public static final @NotNull Icon ChevronDownHeaderSearch20 = load("resharper/AIChat/ChevronDownHeaderSearch20.svg",
                                                                       1542276711, 2);
    public static final @NotNull Icon ChevroneDownPrompts12 = load("resharper/AIChat/ChevroneDownPrompts12.svg",
                                                                   -2016757998, 2);
    public static final @NotNull Icon ChevroneUpPrompts12 = load("resharper/AIChat/ChevroneUpPrompts12.svg",
                                                                 1662504258, 2);
    public static final @NotNull Icon ChevronUpHeaderSearch20 = load("resharper/AIChat/ChevronUpHeaderSearch20.svg",
                                                                     947574643, 2);
    public static final @NotNull Icon CodeInput24 = load("resharper/AIChat/CodeInput24.svg", 1272602401, 2);
    public static final @NotNull Icon CopyAIMessages16 = load("resharper/AIChat/CopyAIMessages16.svg", 601900966, 2);
    public static final @NotNull Icon CopyDropdownMenu16 = load("resharper/AIChat/CopyDropdownMenu16.svg", -157999820, 2);
    public static final @NotNull Icon CopyHeaderDropdown16 = load("resharper/AIChat/CopyHeaderDropdown16.svg", -1800312, 2);
    public static final @NotNull Icon CopySnippet12 = load("resharper/AIChat/CopySnippet12.svg", 38449016, 2);
    public static final @NotNull Icon CopyUserMessages16 = load("resharper/AIChat/CopyUserMessages16.svg", -1778809024, 2);
    public static final @NotNull Icon DeleteAIMessages16 = load("resharper/AIChat/DeleteAIMessages16.svg", -2769894, 2);
    public static final @NotNull Icon DeleteDropdownMenu16 = load("resharper/AIChat/DeleteDropdownMenu16.svg", -143328573, 2);
    public static final @NotNull Icon DeleteUserMessages16 = load("resharper/AIChat/DeleteUserMessages16.svg", -1631334151, 2);
    public static final @NotNull Icon DislikeAIMessages16 = load("resharper/AIChat/DislikeAIMessages16.svg", -634338083, 2);
    public static final @NotNull Icon DismissDisabledIcons12 = load("resharper/AIChat/DismissDisabledIcons12.svg", 1148673810, 2);
    public static final @NotNull Icon DismissHoverIcons12 = load("resharper/AIChat/DismissHoverIcons12.svg", 202406059, 2);
    public static final @NotNull Icon DismissPressedIcons12 = load("resharper/AIChat/DismissPressedIcons12.svg", -1055155423, 2);
    public static final @NotNull Icon DismissRestIcons12 = load("resharper/AIChat/DismissRestIcons12.svg", 794692284, 2);
    public static final @NotNull Icon EditAIInputMessages20 = load("resharper/AIChat/EditAIInputMessages20.svg", 316544448, 2);
    public static final @NotNull Icon EditAIMessages16 = load("resharper/AIChat/EditAIMessages16.svg", -458903244, 2);
    public static final @NotNull Icon EditDropdownMenu16 = load("resharper/AIChat/EditDropdownMenu16.svg", 1192402105, 2);
    public static final @NotNull Icon EditFull16 = load("resharper/AIChat/EditFull16.svg", 1539256138, 2);
    public static final @NotNull Icon ExportPrompts20 = load("resharper/AIChat/ExportPrompts20.svg", 1691073000, 2);
    public static final @NotNull Icon FeedbackDropdownMenu16 = load("resharper/AIChat/FeedbackDropdownMenu16.svg",
                                                                    -1772927921, 2);
    public static final @NotNull Icon FileUserMessages16 = load("resharper/AIChat/FileUserMessages16.svg", -624006333, 2);
    public static final @NotNull Icon FullSnippet12 = load("resharper/AIChat/FullSnippet12.svg", -769666139, 2);
    public static final @NotNull Icon GitIcons16 = load("resharper/AIChat/GitIcons16.svg", 1604738833, 2);
    public static final @NotNull Icon IconPrompts24 = load("resharper/AIChat/IconPrompts24.svg", -342198236, 2);
    public static final @NotNull Icon InsertSnippet12 = load("resharper/AIChat/InsertSnippet12.svg", -1939951662, 2);
    public static final @NotNull Icon JBLogo16 = load("resharper/AIChat/JBLogo16.svg", -1809452012, 2);
    public static final @NotNull Icon LikeAIMessages16 = load("resharper/AIChat/LikeAIMessages16.svg", 1183535129, 2);
    public static final @NotNull Icon ListHeader20 = load("resharper/AIChat/ListHeader20.svg", 1758313916, 2);
    public static final @NotNull Icon LoaderProcessing16 = load("resharper/AIChat/LoaderProcessing16.svg", 870714679, 2);
    public static final @NotNull Icon LockHeaderDropdown16 = load("resharper/AIChat/LockHeaderDropdown16.svg", -1536031749, 2);
    public static final @NotNull Icon MicInput24 = load("resharper/AIChat/MicInput24.svg", -532724819, 2);
    public static final @NotNull Icon MoreHeader20 = load("resharper/AIChat/MoreHeader20.svg", 2123002114, 2);
    public static final @NotNull Icon MoreMenu16 = load("resharper/AIChat/MoreMenu16.svg", -1885017659, 2);
    public static final @NotNull Icon NewChatMenu20 = load("resharper/AIChat/NewChatMenu20.svg", -709333228, 2);
    public static final @NotNull Icon RegenerateDisabledIcons12 = load("resharper/AIChat/RegenerateDisabledIcons12.svg",
                                                                       -1993825540, 2);
    public static final @NotNull Icon RegenerateHoverIcons12 = load("resharper/AIChat/RegenerateHoverIcons12.svg",
                                                                    -1150315244, 2);
    public static final @NotNull Icon RegeneratePressedIcons12 = load("resharper/AIChat/RegeneratePressedIcons12.svg",
                                                                     1764594073, 2);
    public static final @NotNull Icon RegenerateRestIcons12 = load("resharper/AIChat/RegenerateRestIcons12.svg", -28555552, 2);
    public static final @NotNull Icon RenameAIAccentCode = load("resharper/AIChat/RenameAIAccentCode.svg", -454839400, 2);
    public static final @NotNull Icon RenameAIAccentModal = load("resharper/AIChat/RenameAIAccentModal.svg", 1995980009, 2);
    public static final @NotNull Icon RenameAIRestCode = load("resharper/AIChat/RenameAIRestCode.svg", 2055089110, 2);
    public static final @NotNull Icon RenameAIRestModal = load("resharper/AIChat/RenameAIRestModal.svg", -1970765394, 2);
    public static final @NotNull Icon RepromptInput20 = load("resharper/AIChat/RepromptInput20.svg", 1099358828, 2);
    public static final @NotNull Icon RepromptUserInputMessages20 = load("resharper/AIChat/RepromptUserInputMessages20.svg",
                                                                         -1213318171, 2);
    public static final @NotNull Icon RepromptUserMessages16 = load("resharper/AIChat/RepromptUserMessages16.svg", 1393389622, 2);
    public static final @NotNull Icon ResetActivePrompts20 = load("resharper/AIChat/ResetActivePrompts20.svg", 2136706504, 2);
    public static final @NotNull Icon ResetDisabledPrompts20 = load("resharper/AIChat/ResetDisabledPrompts20.svg",
                                                                    -469978747, 2);
    public static final @NotNull Icon ResetMenuPrompts16 = load("resharper/AIChat/ResetMenuPrompts16.svg", -1594767791, 2);
    public static final @NotNull Icon ResetRestPrompts20 = load("resharper/AIChat/ResetRestPrompts20.svg", 1049676191, 2);
    public static final @NotNull Icon ReSharper16x16 = load("resharper/AIChat/ReSharper16x16.svg", 1304732881, 2);
    public static final @NotNull Icon SaveInput24 = load("resharper/AIChat/SaveInput24.svg", 947131709, 2);
    public static final @NotNull Icon SaveRestPrompts20 = load("resharper/AIChat/SaveRestPrompts20.svg", 1122144300, 2);
    public static final @NotNull Icon SearchHeaderDropdown16 = load("resharper/AIChat/SearchHeaderDropdown16.svg", -449445260, 2);
    public static final @NotNull Icon SendInput24 = load("resharper/AIChat/SendInput24.svg", 650948629, 2);
    public static final @NotNull Icon SettingsMenu20 = load("resharper/AIChat/SettingsMenu20.svg", 758449074, 2);
    public static final @NotNull Icon UndoPrompts16 = load("resharper/AIChat/UndoPrompts16.svg", -626493926, 2);
    public static final @NotNull Icon UpSnippet12 = load("resharper/AIChat/UpSnippet12.svg", -1468540892, 2);
    public static final @NotNull Icon WarningIcons16 = load("resharper/AIChat/WarningIcons16.svg", 1081072235, 2);

  }

  /**
   * CodeCleanupOptionPage is the only icon here with a separate new-UI path. The rest use the
   * single-path overload.
   */
  public static final class AlteringFeatu {
    /**
     * The first string is the new-UI path and the second is the regular path, matching the
     * parameter order of the four-argument load.
     */
    public static final @NotNull Icon CodeCleanupOptionPage = load("resharper/expui/AlteringFeatu/CodeCleanupOptionPage.svg",
                                                                  "resharper/AlteringFeatu/CodeCleanupOptionPage.svg", 1868748241, 2);
    public static final @NotNull Icon DisplayAlphabetic = load("resharper/AlteringFeatu/DisplayAlphabetic.svg", -367796538, 2);
    public static final @NotNull Icon DisplayByType = load("resharper/AlteringFeatu/DisplayByType.svg", 62833789, 2);
    public static final @NotNull Icon FileHeaderText = load("resharper/AlteringFeatu/FileHeaderText.svg", -1859600377, 2);
    public static final @NotNull Icon Gear = load("resharper/AlteringFeatu/Gear.svg", 282998300, 2);
    public static final @NotNull Icon GeneratedMembers = load("resharper/AlteringFeatu/GeneratedMembers.svg", 1723604266, 2);
    public static final @NotNull Icon IconTriangle = load("resharper/AlteringFeatu/IconTriangle.svg", -1962605703, 2);

  }

  /**
   * Turns a numeric code into an exception and always throws. Codes 0 and 3 report a null 'path',
   * 2 a null 'expUIPath', and 1 and 4 a null result. Code 3 has no case of its own, so it takes
   * the default arguments, which also name 'path'. A new code needs matching entries in all three
   * switches.
   */
  private static void $$$reportNull$$$0(int n) {
    Object[] args;
    String format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    switch (n) {
      // The null-result format has two placeholders and the argument-null format has three. Each
      // args array below must supply exactly that many values, or String.format fails or leaves a
      // placeholder unfilled.
      case 1, 4 -> format = "@NotNull method %s.%s must not return null";
    }
    switch (n) {
      default -> args = new Object[]{"path", "icons/ReSharperIcons", "load"};
      // Two values here (class and method) fill the two-placeholder format chosen for codes 1 and
      // 4.
      case 1, 4 -> args = new Object[]{"icons/ReSharperIcons", "load"};
      case 2 -> args = new Object[]{"expUIPath", "icons/ReSharperIcons", "load"};
    }
    String msg = String.format(format, args);
    // Null arguments raise IllegalArgumentException and null results raise IllegalStateException.
    // Because the switch is thrown, control never returns to the caller after a report.
    throw switch (n) {
      default -> new IllegalArgumentException(msg);
      case 1, 4 -> new IllegalStateException(msg);
    };
  }
}
