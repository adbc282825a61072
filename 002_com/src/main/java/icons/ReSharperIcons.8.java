package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ReSharperIcons {

  public static final class DpaCore {
    /**
     * Every entry in this file except MeetRider passes 2 as the last argument. The number before
     * it is different for every icon. Copying a neighbour's line means both numbers must be
     * replaced along with the paths.
     */
    public static final @NotNull Icon Asp = load("resharper/expui/DpaCore/Asp.svg", "resharper/DpaCore/Asp.svg", -482559293, 2);
    public static final @NotNull Icon AspControllerActionDuration = load("resharper/expui/DpaCore/AspControllerActionDuration.svg", "resharper/DpaCore/AspControllerActionDuration.svg", -1994863381, 2);
    public static final @NotNull Icon AspHandlerDuration = load("resharper/expui/DpaCore/AspHandlerDuration.svg", "resharper/DpaCore/AspHandlerDuration.svg", -910826528, 2);
    public static final @NotNull Icon AspViewComponentDuration = load("resharper/expui/DpaCore/AspViewComponentDuration.svg", "resharper/DpaCore/AspViewComponentDuration.svg", -681248180, 2);
    public static final @NotNull Icon Closure = load("resharper/expui/DpaCore/Closure.svg", "resharper/DpaCore/Closure.svg", 255016070, 2);
    public static final @NotNull Icon DpaFails = load("resharper/expui/DpaCore/DpaFails.svg", "resharper/DpaCore/DpaFails.svg", -591540583, 2);
    /**
     * Only one path is passed here, unlike the DpaCore entries around it.
     */
    public static final @NotNull Icon DPALogo = load("resharper/DpaCore/DPALogo.svg", 1610591394, 2);
    public static final @NotNull Icon DpaOff = load("resharper/expui/DpaCore/DpaOff.svg", "resharper/DpaCore/DpaOff.svg", -1181944625, 2);
    public static final @NotNull Icon DpaProgress1 = load("resharper/expui/DpaCore/DpaProgress1.svg", "resharper/DpaCore/DpaProgress1.svg", -1859153169, 2);
    public static final @NotNull Icon DpaProgress2 = load("resharper/expui/DpaCore/DpaProgress2.svg", "resharper/DpaCore/DpaProgress2.svg", 2010271141, 2);
    public static final @NotNull Icon DpaProgress3 = load("resharper/expui/DpaCore/DpaProgress3.svg", "resharper/DpaCore/DpaProgress3.svg", 1210006439, 2);
    public static final @NotNull Icon DpaProgress4 = load("resharper/expui/DpaCore/DpaProgress4.svg", "resharper/DpaCore/DpaProgress4.svg", -1101727681, 2);
    public static final @NotNull Icon DpaProgress5 = load("resharper/expui/DpaCore/DpaProgress5.svg", "resharper/DpaCore/DpaProgress5.svg", 435370892, 2);
    public static final @NotNull Icon DpaProgress6 = load("resharper/expui/DpaCore/DpaProgress6.svg", "resharper/DpaCore/DpaProgress6.svg", 184148539, 2);
    public static final @NotNull Icon DpaSuccess = load("resharper/expui/DpaCore/DpaSuccess.svg", "resharper/DpaCore/DpaSuccess.svg", 1153139211, 2);
    public static final @NotNull Icon DpaWarning = load("resharper/expui/DpaCore/DpaWarning.svg", "resharper/DpaCore/DpaWarning.svg", -1022767312, 2);
    public static final @NotNull Icon Flame = load("resharper/expui/DpaCore/Flame.svg", "resharper/DpaCore/Flame.svg", -1560059885, 2);
    public static final @NotNull Icon Highlighting = load("resharper/expui/DpaCore/Highlighting.svg", "resharper/DpaCore/Highlighting.svg", -793271904, 2);
    public static final @NotNull Icon Loh = load("resharper/expui/DpaCore/Loh.svg", "resharper/DpaCore/Loh.svg", -52773749, 2);
    public static final @NotNull Icon MemoryAllocation = load("resharper/expui/DpaCore/MemoryAllocation.svg", "resharper/DpaCore/MemoryAllocation.svg", -563619293, 2);
    public static final @NotNull Icon Monitoring = load("resharper/expui/DpaCore/Monitoring.svg", "resharper/DpaCore/Monitoring.svg", -911938451, 2);
    /**
     * The file name contains '@', which a Java identifier cannot hold, so the field uses '_' in
     * its place. Keep the path string exactly as the file is named.
     */
    public static final @NotNull Icon Monitoring_20x20 = load("resharper/DpaCore/Monitoring@20x20.svg", 2087998615, 2);
    public static final @NotNull Icon Power = load("resharper/expui/DpaCore/Power.svg", "resharper/DpaCore/Power.svg", 1376530513, 2);
    public static final @NotNull Icon Process = load("resharper/expui/DpaCore/Process.svg", "resharper/DpaCore/Process.svg", 139972136, 2);
    public static final @NotNull Icon Refresh = load("resharper/expui/DpaCore/Refresh.svg", "resharper/DpaCore/Refresh.svg", 785327576, 2);
    public static final @NotNull Icon ScrollDown = load("resharper/expui/DpaCore/ScrollDown.svg", "resharper/DpaCore/ScrollDown.svg", -758178857, 2);
    public static final @NotNull Icon ScrollMiddle = load("resharper/expui/DpaCore/ScrollMiddle.svg", "resharper/DpaCore/ScrollMiddle.svg", 855146677, 2);
    public static final @NotNull Icon ScrollUp = load("resharper/expui/DpaCore/ScrollUp.svg", "resharper/DpaCore/ScrollUp.svg", 1390577032, 2);
    public static final @NotNull Icon Soh = load("resharper/expui/DpaCore/Soh.svg", "resharper/DpaCore/Soh.svg", -1728291955, 2);
    public static final @NotNull Icon Sql = load("resharper/expui/DpaCore/Sql.svg", "resharper/DpaCore/Sql.svg", 1536973056, 2);
    public static final @NotNull Icon SqlCommandCount = load("resharper/expui/DpaCore/SqlCommandCount.svg", "resharper/DpaCore/SqlCommandCount.svg", -58718023, 2);
    public static final @NotNull Icon SqlCommandDuration = load("resharper/expui/DpaCore/SqlCommandDuration.svg", "resharper/DpaCore/SqlCommandDuration.svg", 2064222899, 2);
    public static final @NotNull Icon SqlConnectionCount = load("resharper/expui/DpaCore/SqlConnectionCount.svg", "resharper/DpaCore/SqlConnectionCount.svg", -1746302594, 2);
    public static final @NotNull Icon SqlRecordCount = load("resharper/expui/DpaCore/SqlRecordCount.svg", "resharper/DpaCore/SqlRecordCount.svg", 1054790646, 2);
    public static final @NotNull Icon Thresholds = load("resharper/expui/DpaCore/Thresholds.svg", "resharper/DpaCore/Thresholds.svg", 1199499568, 2);
    public static final @NotNull Icon ToolWindowIcon = load("resharper/expui/DpaCore/ToolWindowIcon.svg", "resharper/DpaCore/ToolWindowIcon.svg", 1064404069, 2);
    /**
     * Same '@' to '_' mapping as Monitoring_20x20, with a single path.
     */
    public static final @NotNull Icon ToolWindowIcon_20x20 = load("resharper/DpaCore/ToolWindowIcon@20x20.svg", -1734818424, 2);
  }

  public static final class EntityFramework {
    public static final @NotNull Icon EntityFramework = load("resharper/expui/EntityFramework/EntityFramework.svg", "resharper/EntityFramework/EntityFramework.svg", 548950520, 2);
  }

  public static final class ErrorStripe {
    public static final @NotNull Icon ErrorStripeError = load("resharper/ErrorStripe/ErrorStripeError.svg", -1989656615, 2);
    /**
     * The file name starts with a lower-case "e", unlike the field name and most of its siblings.
     * The path has to match the stored file's case, so do not normalize it to the field's
     * spelling.
     */
    public static final @NotNull Icon ErrorStripeErrorPartial = load("resharper/ErrorStripe/errorStripeErrorPartial.svg", 196311355, 2);
    public static final @NotNull Icon ErrorStripeFindNext = load("resharper/ErrorStripe/ErrorStripeFindNext.svg", 157942970, 2);
    public static final @NotNull Icon ErrorStripeInvalid = load("resharper/ErrorStripe/ErrorStripeInvalid.svg", 1338190714, 2);
    public static final @NotNull Icon ErrorStripeOff = load("resharper/ErrorStripe/ErrorStripeOff.svg", 254609505, 2);
    public static final @NotNull Icon ErrorStripeOK = load("resharper/ErrorStripe/ErrorStripeOK.svg", -1976320583, 2);
    /**
     * Lower-case "e" in the file name, as with ErrorStripeErrorPartial.
     */
    public static final @NotNull Icon ErrorStripeOKPartial = load("resharper/ErrorStripe/errorStripeOKPartial.svg", 782343977, 2);
    public static final @NotNull Icon ErrorStripeRunning = load("resharper/ErrorStripe/ErrorStripeRunning.svg", 1405269838, 2);
    public static final @NotNull Icon ErrorStripeWarning = load("resharper/ErrorStripe/ErrorStripeWarning.svg", -1994816056, 2);
    /**
     * Lower-case "e" in the file name, as with ErrorStripeErrorPartial.
     */
    public static final @NotNull Icon ErrorStripeWarningPartial = load("resharper/ErrorStripe/errorStripeWarningPartial.svg", 487649683, 2);
    public static final @NotNull Icon PushToHintOff = load("resharper/ErrorStripe/PushToHintOff.svg", -1620069164, 2);
    public static final @NotNull Icon PushToHintOn = load("resharper/ErrorStripe/PushToHintOn.svg", -1882930839, 2);
  }

  public static final class ExtensionManager {
    public static final @NotNull Icon ExtensionBlank = load("resharper/ExtensionManager/ExtensionBlank.svg", -462624895, 2);
    /**
     * The field name and the file name share the same spelling. Correcting the path alone would
     * stop it matching the file. Renaming the field means changing every caller as well.
     */
    public static final @NotNull Icon ExtensionDownlodCounter = load("resharper/ExtensionManager/ExtensionDownlodCounter.svg", 134114739, 2);
    public static final @NotNull Icon ExtensionInstall = load("resharper/ExtensionManager/ExtensionInstall.svg", 1644714070, 2);
    public static final @NotNull Icon ExtensionLastPublished = load("resharper/ExtensionManager/ExtensionLastPublished.svg", 1260446609, 2);
    public static final @NotNull Icon ExtensionLink = load("resharper/ExtensionManager/ExtensionLink.svg", 102729682, 2);
    public static final @NotNull Icon ExtensionTags = load("resharper/ExtensionManager/ExtensionTags.svg", 992365591, 2);
    public static final @NotNull Icon ExtensionViewInformation = load("resharper/ExtensionManager/ExtensionViewInformation.svg", 1565962239, 2);
  }

  /**
   * This group declares fields named Integer and String. Inside this class, those simple names in
   * expression position resolve to the Icon fields rather than the java.lang types, because a
   * variable obscures a type there. Any code added here that calls static members of those types
   * must use java.lang.Integer or java.lang.String in full. Declarations that use them as types
   * are unaffected.
   */
  public static final class ExternalSources {
    public static final @NotNull Icon Attrib = load("resharper/ExternalSources/Attrib.svg", 491134583, 2);
    public static final @NotNull Icon AttribSecurity = load("resharper/ExternalSources/AttribSecurity.svg", -959391717, 2);
    public static final @NotNull Icon Blob = load("resharper/ExternalSources/Blob.svg", 621661557, 2);
    public static final @NotNull Icon ClassInfo = load("resharper/ExternalSources/ClassInfo.svg", -1492273687, 2);
    public static final @NotNull Icon ClassNested = load("resharper/ExternalSources/ClassNested.svg", -747458821, 2);
    public static final @NotNull Icon ClassReference = load("resharper/ExternalSources/ClassReference.svg", 557830319, 2);
    public static final @NotNull Icon DecompiledSources = load("resharper/ExternalSources/DecompiledSources.svg", 99090666, 2);
    public static final @NotNull Icon EventMap = load("resharper/ExternalSources/EventMap.svg", 1400323409, 2);
    public static final @NotNull Icon ExternalSources = load("resharper/ExternalSources/ExternalSources.svg", -326138324, 2);
    public static final @NotNull Icon FieldInfo = load("resharper/ExternalSources/FieldInfo.svg", -1575609918, 2);
    public static final @NotNull Icon FieldValue = load("resharper/ExternalSources/FieldValue.svg", -1575593844, 2);
    public static final @NotNull Icon File = load("resharper/ExternalSources/File.svg", -968693339, 2);
    public static final @NotNull Icon FlagChecked = load("resharper/ExternalSources/FlagChecked.svg", -452932207, 2);
    public static final @NotNull Icon Flags = load("resharper/ExternalSources/Flags.svg", 1217726607, 2);
    public static final @NotNull Icon FlagUnchecked = load("resharper/ExternalSources/FlagUnchecked.svg", -1729798338, 2);
    /**
     * The only entry in this group that passes two paths. The rest pass a single path.
     */
    public static final @NotNull Icon GenerationLog = load("resharper/expui/ExternalSources/GenerationLog.svg", "resharper/ExternalSources/GenerationLog.svg", -1173807470, 2);
    public static final @NotNull Icon Generic = load("resharper/ExternalSources/Generic.svg", -522005379, 2);
    public static final @NotNull Icon GenericConstraint = load("resharper/ExternalSources/GenericConstraint.svg", -1808244601, 2);
    public static final @NotNull Icon GenericMethod = load("resharper/ExternalSources/GenericMethod.svg", -2092405934, 2);
    public static final @NotNull Icon Guid = load("resharper/ExternalSources/Guid.svg", 1962047448, 2);
    public static final @NotNull Icon Header = load("resharper/ExternalSources/Header.svg", 787611910, 2);
    public static final @NotNull Icon HeaderField = load("resharper/ExternalSources/HeaderField.svg", 391989206, 2);
    public static final @NotNull Icon HeadersRoot = load("resharper/ExternalSources/HeadersRoot.svg", 1692945470, 2);
    /**
     * Obscures java.lang.Integer in expressions inside ExternalSources. See the note on the class.
     */
    public static final @NotNull Icon Integer = load("resharper/ExternalSources/Integer.svg", 1237027155, 2);
    public static final @NotNull Icon Marshalling = load("resharper/ExternalSources/Marshalling.svg", 611438035, 2);
    public static final @NotNull Icon Mask = load("resharper/ExternalSources/Mask.svg", -898543637, 2);
    public static final @NotNull Icon MetadataTree = load("resharper/ExternalSources/MetadataTree.svg", 1665542712, 2);
    public static final @NotNull Icon MetadataView = load("resharper/ExternalSources/MetadataView.svg", 292689982, 2);
    public static final @NotNull Icon MethodImpl = load("resharper/ExternalSources/MethodImpl.svg", -723343003, 2);
    public static final @NotNull Icon MethodInfo = load("resharper/ExternalSources/MethodInfo.svg", -485785254, 2);
    public static final @NotNull Icon MethodNative = load("resharper/ExternalSources/MethodNative.svg", -1735219539, 2);
    public static final @NotNull Icon MethodReference = load("resharper/ExternalSources/MethodReference.svg", 591037267, 2);
    public static final @NotNull Icon MethodSpecial = load("resharper/ExternalSources/MethodSpecial.svg", -1354620414, 2);
    public static final @NotNull Icon NativeModuleReference = load("resharper/ExternalSources/NativeModuleReference.svg", 472916499, 2);
    public static final @NotNull Icon OptionSelected = load("resharper/ExternalSources/OptionSelected.svg", -301671859, 2);
    public static final @NotNull Icon OptionUnselected = load("resharper/ExternalSources/OptionUnselected.svg", -1739544042, 2);
    public static final @NotNull Icon PropertyMap = load("resharper/ExternalSources/PropertyMap.svg", 20624464, 2);
    public static final @NotNull Icon Resource = load("resharper/ExternalSources/Resource.svg", -1765656880, 2);
    public static final @NotNull Icon SourcesFromSymbolFiles = load("resharper/ExternalSources/SourcesFromSymbolFiles.svg", 1588384762, 2);
    public static final @NotNull Icon StreamRoot = load("resharper/ExternalSources/StreamRoot.svg", 624221885, 2);
    /**
     * Obscures java.lang.String in expressions inside ExternalSources. See the note on the class.
     */
    public static final @NotNull Icon String = load("resharper/ExternalSources/String.svg", -1565360416, 2);
    public static final @NotNull Icon Usages = load("resharper/ExternalSources/Usages.svg", 1269622887, 2);
  }

  public static final class FeatureAltering {
    public static final @NotNull Icon NullChecking = load("resharper/FeatureAltering/NullChecking.svg", 1987797384, 2);
    public static final @NotNull Icon ReSharperModalWindow = load("resharper/FeatureAltering/ReSharperModalWindow.svg", -1869069132, 2);
  }

  public static final class FeaturedProducts {
    /**
     * The last argument is 0 here, while every other entry in this file passes 2. Keep it when
     * editing this line, and do not copy it to new entries.
     */
    public static final @NotNull Icon MeetRider = load("resharper/FeaturedProducts/MeetRider.svg", 1747560605, 0);
  }

  public static final class FeaturesCommon {
    public static final @NotNull Icon MergeOccurrencesInFeaturesCommon = load("resharper/FeaturesCommon/MergeOccurrencesInFeaturesCommon.svg", 429435581, 2);
    public static final @NotNull Icon UsageHandles = load("resharper/FeaturesCommon/UsageHandles.svg", 515201550, 2);
    public static final @NotNull Icon UserTemplates = load("resharper/FeaturesCommon/UserTemplates.svg", -808210756, 2);
  }

}
