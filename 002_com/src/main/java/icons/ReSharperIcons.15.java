package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

// Holder for images and icons
public final class ReSharperIcons {

  /**
   * Each nested class is its own holder, so under Java's class-initialization rules its icons are
   * created together on first use of any one of its fields. Touching another holder or the outer
   * class does not create them. Every entry here uses the two-path form: the first path has an
   * expui segment, and the second is the same path without it. New entries here should keep that
   * pairing.
   */
  public static final class RunMarkers {
    /**
     * Field names match the SVG file name, and the nested class matches the folder in the path.
     * Callers refer to these fields by name, so renaming a field or moving it to another holder
     * changes every call site, even if the file stays where it is. The fields are marked non-null,
     * so whatever replaces a load call must never yield null.
     */
    @NotNull
    public static final Icon DebugThis =
      load("resharper/expui/RunMarkers/DebugThis.svg", "resharper/RunMarkers/DebugThis.svg", -180219557, 2);

    @NotNull
    public static final Icon RunActions =
      load("resharper/expui/RunMarkers/RunActions.svg", "resharper/RunMarkers/RunActions.svg", -1706749146, 2);

    @NotNull
    public static final Icon RunThis =
      load("resharper/expui/RunMarkers/RunThis.svg", "resharper/RunMarkers/RunThis.svg", 36260491, 2);
  }

  /**
   * Most entries in this holder pass a single path. Only Recursion2, SurroundTemplate and
   * TypeHierarchyToolWindow use the two-path form with an expui variant. Giving an icon an expui
   * file means switching its call to the two-path form, not only adding the file.
   */
  public static final class Services {
    /**
     * If any load call throws while this holder is being initialized, Java fails the whole holder.
     * Every later access to any field here then throws NoClassDefFoundError, so one bad path takes
     * down all icons in the same nested class, not just its own.
     */
    @NotNull
    public static final Icon AnalyzeThis =
      load("resharper/Services/AnalyzeThis.svg", -651095623, 2);

    @NotNull
    public static final Icon Base =
      load("resharper/Services/Base.svg", 1668694435, 2);

    @NotNull
    public static final Icon FileStorage =
      load("resharper/Services/FileStorage.svg", -1620635370, 2);

    @NotNull
    public static final Icon FileTemplate =
      load("resharper/Services/FileTemplate.svg", 1688485502, 2);

    @NotNull
    public static final Icon FindResultsToolWindow =
      load("resharper/Services/FindResultsToolWindow.svg", -447795240, 2);

    @NotNull
    public static final Icon Hierarchy =
      load("resharper/Services/Hierarchy.svg", 1614932955, 2);

    @NotNull
    public static final Icon InspectionToolWindow =
      load("resharper/Services/InspectionToolWindow.svg", 399307340, 2);

    @NotNull
    public static final Icon LiveTemplate =
      load("resharper/Services/LiveTemplate.svg", -933843302, 2);

    @NotNull
    public static final Icon PersonalSolutionTemplates =
      load("resharper/Services/PersonalSolutionTemplates.svg", 1114249942, 2);

    @NotNull
    public static final Icon PointForExceptionsFromTracker =
      load("resharper/Services/PointForExceptionsFromTracker.svg", -955476218, 2);

    @NotNull
    public static final Icon PredefinedTemplates =
      load("resharper/Services/PredefinedTemplates.svg", 1725300628, 2);

    /**
     * Unlike its single-path neighbours, this entry also names an expui variant. The two paths
     * differ only by that segment.
     */
    @NotNull
    public static final Icon Recursion2 =
      load("resharper/expui/Services/Recursion2.svg", "resharper/Services/Recursion2.svg", 1377404434, 2);

    @NotNull
    public static final Icon RecursionInFeatures =
      load("resharper/Services/RecursionInFeatures.svg", -1000980144, 2);

    @NotNull
    public static final Icon ReSharperServices16x16 =
      load("resharper/Services/ReSharperServices16x16.svg", 1495971724, 2);

    @NotNull
    public static final Icon ScopeGlobal =
      load("resharper/Services/ScopeGlobal.svg", 604367539, 2);

    @NotNull
    public static final Icon ScrollDown =
      load("resharper/Services/ScrollDown.svg", -284636504, 2);

    @NotNull
    public static final Icon ScrollUp =
      load("resharper/Services/ScrollUp.svg", -52068352, 2);

    @NotNull
    public static final Icon SharedSolutionTemplates =
      load("resharper/Services/SharedSolutionTemplates.svg", 2134289026, 2);

    @NotNull
    public static final Icon StackTraceExplorerToolWindow =
      load("resharper/Services/StackTraceExplorerToolWindow.svg", -733984660, 2);

    @NotNull
    public static final Icon Subtypes =
      load("resharper/Services/Subtypes.svg", 847913344, 2);

    @NotNull
    public static final Icon Supertypes =
      load("resharper/Services/Supertypes.svg", 639238787, 2);

    /**
     * Two-path form, like Recursion2 above. The file name is the same in both folders.
     */
    @NotNull
    public static final Icon SurroundTemplate =
      load("resharper/expui/Services/SurroundTemplate.svg", "resharper/Services/SurroundTemplate.svg", -607383640, 2);

    @NotNull
    public static final Icon SyncCaretToView =
      load("resharper/Services/SyncCaretToView.svg", 1749538728, 2);

    @NotNull
    public static final Icon SyncViewToCaret =
      load("resharper/Services/SyncViewToCaret.svg", -1348488110, 2);

    /**
     * Two-path form. The folder after expui/ mirrors the plain folder, as in the other paired
     * entries.
     */
    @NotNull
    public static final Icon TypeHierarchyToolWindow =
      load("resharper/expui/Services/TypeHierarchyToolWindow.svg", "resharper/Services/TypeHierarchyToolWindow.svg", -1691437099, 2);
  }

  /**
   * The spelling Services118n is used as it stands in the class name and in both paths of each
   * entry. Renaming the class or the folder means changing all of them together. Every entry here
   * uses the two-path form.
   */
  public static final class Services118n {
    @NotNull
    public static final Icon BaseCulture =
      load("resharper/expui/Services118n/BaseCulture.svg", "resharper/Services118n/BaseCulture.svg", 1623154525, 2);

    @NotNull
    public static final Icon CultureInvariant =
      load("resharper/expui/Services118n/CultureInvariant.svg", "resharper/Services118n/CultureInvariant.svg", 148714001, 2);

    @NotNull
    public static final Icon Localization =
      load("resharper/expui/Services118n/Localization.svg", "resharper/Services118n/Localization.svg", 639079446, 2);

    @NotNull
    public static final Icon SpecificAndBaseCulture =
      load("resharper/expui/Services118n/SpecificAndBaseCulture.svg", "resharper/Services118n/SpecificAndBaseCulture.svg", -1598121102, 2);

    @NotNull
    public static final Icon SpecificCulture =
      load("resharper/expui/Services118n/SpecificCulture.svg", "resharper/Services118n/SpecificCulture.svg", -487857066, 2);
  }

  /**
   * Only ScopeAsp in this holder uses the two-path form. The other six pass one path.
   */
  public static final class ServicesAsp {
    @NotNull
    public static final Icon AspCode =
      load("resharper/ServicesAsp/AspCode.svg", 1097716332, 2);

    @NotNull
    public static final Icon AspCodeDataBinding =
      load("resharper/ServicesAsp/AspCodeDataBinding.svg", -504430363, 2);

    @NotNull
    public static final Icon AspCodeExpression =
      load("resharper/ServicesAsp/AspCodeExpression.svg", -143239108, 2);

    @NotNull
    public static final Icon AspCodeHtmlEncodedDataBinding =
      load("resharper/ServicesAsp/AspCodeHtmlEncodedDataBinding.svg", -328496600, 2);

    @NotNull
    public static final Icon AspCodeHtmlEncoding =
      load("resharper/ServicesAsp/AspCodeHtmlEncoding.svg", -265725910, 2);

    @NotNull
    public static final Icon AspCodeRegular =
      load("resharper/ServicesAsp/AspCodeRegular.svg", 43544384, 2);

    @NotNull
    public static final Icon ScopeAsp =
      load("resharper/expui/ServicesAsp/ScopeAsp.svg", "resharper/ServicesAsp/ScopeAsp.svg", -1425923130, 2);
  }

  /**
   * A single-entry holder, so using ScopeAspcs initializes only this class. The ServicesAsp icons
   * are not created as a side effect.
   */
  public static final class ServicesAspCSharp {
    @NotNull
    public static final Icon ScopeAspcs =
      load("resharper/expui/ServicesAspCSharp/ScopeAspcs.svg", "resharper/ServicesAspCSharp/ScopeAspcs.svg", 68990697, 2);
  }

  /**
   * A single-entry holder, separate from ServicesAsp and ServicesAspCSharp. Its one icon is
   * created on first use of ScopeAspvb alone.
   */
  public static final class ServicesAspVB {
    @NotNull
    public static final Icon ScopeAspvb =
      load("resharper/expui/ServicesAspVB/ScopeAspvb.svg", "resharper/ServicesAspVB/ScopeAspvb.svg", -2130393276, 2);
  }

  /**
   * All three entries use the single-path form, with no expui variant.
   */
  public static final class ServicesHtml {
    @NotNull
    public static final Icon HtmlTagAttributeIcon =
      load("resharper/ServicesHtml/HtmlTagAttributeIcon.svg", 1430785845, 2);

    @NotNull
    public static final Icon HtmlTagAttributeValueIcon =
      load("resharper/ServicesHtml/HtmlTagAttributeValueIcon.svg", 647357122, 2);

    @NotNull
    public static final Icon HtmlTagIcon =
      load("resharper/ServicesHtml/HtmlTagIcon.svg", -2032138055, 2);
  }

  /**
   * Every entry in this holder uses the two-path form, pairing an expui file with the same name in
   * the plain ServicesNavigation folder. This is the largest holder, so the first access to any
   * one of these fields runs every load call listed here.
   */
  public static final class ServicesNavigation {
    @NotNull
    public static final Icon Kind =
      load("resharper/expui/ServicesNavigation/Kind.svg", "resharper/ServicesNavigation/Kind.svg", -531447735, 2);

    @NotNull
    public static final Icon UsageArrayCreation =
      load("resharper/expui/ServicesNavigation/UsageArrayCreation.svg", "resharper/ServicesNavigation/UsageArrayCreation.svg", 944280755, 2);

    @NotNull
    public static final Icon UsageAttribute =
      load("resharper/expui/ServicesNavigation/UsageAttribute.svg", "resharper/ServicesNavigation/UsageAttribute.svg", -1976622705, 2);

    @NotNull
    public static final Icon UsageBase =
      load("resharper/expui/ServicesNavigation/UsageBase.svg", "resharper/ServicesNavigation/UsageBase.svg", 8418284, 2);

    @NotNull
    public static final Icon UsageCatchClause =
      load("resharper/expui/ServicesNavigation/UsageCatchClause.svg", "resharper/ServicesNavigation/UsageCatchClause.svg", -361629067, 2);

    @NotNull
    public static final Icon UsageCompilerRelated =
      load("resharper/expui/ServicesNavigation/UsageCompilerRelated.svg", "resharper/ServicesNavigation/UsageCompilerRelated.svg", -49646010, 2);

    @NotNull
    public static final Icon UsageConstantDeclaration =
      load("resharper/expui/ServicesNavigation/UsageConstantDeclaration.svg", "resharper/ServicesNavigation/UsageConstantDeclaration.svg", -1262711710, 2);

    @NotNull
    public static final Icon UsageConstraint =
      load("resharper/expui/ServicesNavigation/UsageConstraint.svg", "resharper/ServicesNavigation/UsageConstraint.svg", -1653174295, 2);

    @NotNull
    public static final Icon UsageConversionType =
      load("resharper/expui/ServicesNavigation/UsageConversionType.svg", "resharper/ServicesNavigation/UsageConversionType.svg", -2074270940, 2);

    @NotNull
    public static final Icon UsageDefault =
      load("resharper/expui/ServicesNavigation/UsageDefault.svg", "resharper/ServicesNavigation/UsageDefault.svg", 474536773, 2);

    @NotNull
    public static final Icon UsageDocumentation =
      load("resharper/expui/ServicesNavigation/UsageDocumentation.svg", "resharper/ServicesNavigation/UsageDocumentation.svg", 506690570, 2);

    @NotNull
    public static final Icon UsageEventDeclaration =
      load("resharper/expui/ServicesNavigation/UsageEventDeclaration.svg", "resharper/ServicesNavigation/UsageEventDeclaration.svg", -1577501940, 2);

    @NotNull
    public static final Icon UsageExtendedType =
      load("resharper/expui/ServicesNavigation/UsageExtendedType.svg", "resharper/ServicesNavigation/UsageExtendedType.svg", 1296510699, 2);

    @NotNull
    public static final Icon UsageExtensionMethod =
      load("resharper/expui/ServicesNavigation/UsageExtensionMethod.svg", "resharper/ServicesNavigation/UsageExtensionMethod.svg", -2048582127, 2);

    @NotNull
    public static final Icon UsageFieldTypeDeclaration =
      load("resharper/expui/ServicesNavigation/UsageFieldTypeDeclaration.svg", "resharper/ServicesNavigation/UsageFieldTypeDeclaration.svg", -1759410094, 2);

    @NotNull
    public static final Icon UsageIniFile =
      load("resharper/expui/ServicesNavigation/UsageIniFile.svg", "resharper/ServicesNavigation/UsageIniFile.svg", 873085311, 2);

    @NotNull
    public static final Icon UsageInstanceCreation =
      load("resharper/expui/ServicesNavigation/UsageInstanceCreation.svg", "resharper/ServicesNavigation/UsageInstanceCreation.svg", 415072295, 2);

    @NotNull
    public static final Icon UsageInterface =
      load("resharper/expui/ServicesNavigation/UsageInterface.svg", "resharper/ServicesNavigation/UsageInterface.svg", 1463520044, 2);

    @NotNull
    public static final Icon UsageInUsings =
      load("resharper/expui/ServicesNavigation/UsageInUsings.svg", "resharper/ServicesNavigation/UsageInUsings.svg", 2068550285, 2);

    @NotNull
    public static final Icon UsageInvocation =
      load("resharper/expui/ServicesNavigation/UsageInvocation.svg", "resharper/ServicesNavigation/UsageInvocation.svg", 231462179, 2);

    @NotNull
    public static final Icon UsageLocalVariableDeclaration =
      load("resharper/expui/ServicesNavigation/UsageLocalVariableDeclaration.svg", "resharper/ServicesNavigation/UsageLocalVariableDeclaration.svg", 1515554172, 2);

    @NotNull
    public static final Icon UsageMethod =
      load("resharper/expui/ServicesNavigation/UsageMethod.svg", "resharper/ServicesNavigation/UsageMethod.svg", -1515108251, 2);

    @NotNull
    public static final Icon UsageMethodParameterDeclaration =
      load("resharper/expui/ServicesNavigation/UsageMethodParameterDeclaration.svg", "resharper/ServicesNavigation/UsageMethodParameterDeclaration.svg", 1728110133, 2);

    @NotNull
    public static final Icon UsageNestedClassAccess =
      load("resharper/expui/ServicesNavigation/UsageNestedClassAccess.svg", "resharper/ServicesNavigation/UsageNestedClassAccess.svg", 2071566592, 2);

    @NotNull
    public static final Icon UsageOther =
      load("resharper/expui/ServicesNavigation/UsageOther.svg", "resharper/ServicesNavigation/UsageOther.svg", 18701586, 2);

    @NotNull
    public static final Icon UsagePatternChecking =
      load("resharper/expui/ServicesNavigation/UsagePatternChecking.svg", "resharper/ServicesNavigation/UsagePatternChecking.svg", -1872658665, 2);

    @NotNull
    public static final Icon UsagePropertyTypeDeclaration =
      load("resharper/expui/ServicesNavigation/UsagePropertyTypeDeclaration.svg", "resharper/ServicesNavigation/UsagePropertyTypeDeclaration.svg", -1763413573, 2);

    @NotNull
    public static final Icon UsageRead =
      load("resharper/expui/ServicesNavigation/UsageRead.svg", "resharper/ServicesNavigation/UsageRead.svg", 754230298, 2);

    @NotNull
    public static final Icon UsageReadWrite =
      load("resharper/expui/ServicesNavigation/UsageReadWrite.svg", "resharper/ServicesNavigation/UsageReadWrite.svg", 1598776368, 2);

    @NotNull
    public static final Icon UsageRecursion =
      load("resharper/expui/ServicesNavigation/UsageRecursion.svg", "resharper/ServicesNavigation/UsageRecursion.svg", 160825782, 2);

    @NotNull
    public static final Icon UsageRecursionPartialCall =
      load("resharper/expui/ServicesNavigation/UsageRecursionPartialCall.svg", "resharper/ServicesNavigation/UsageRecursionPartialCall.svg", 1139360871, 2);

    @NotNull
    public static final Icon UsageRecursionProblematic =
      load("resharper/expui/ServicesNavigation/UsageRecursionProblematic.svg", "resharper/ServicesNavigation/UsageRecursionProblematic.svg", 1168403586, 2);

    @NotNull
    public static final Icon UsageReturnType =
      load("resharper/expui/ServicesNavigation/UsageReturnType.svg", "resharper/ServicesNavigation/UsageReturnType.svg", 244320693, 2);

    @NotNull
    public static final Icon UsageStaticClassMemberAccess =
      load("resharper/expui/ServicesNavigation/UsageStaticClassMemberAccess.svg", "resharper/ServicesNavigation/UsageStaticClassMemberAccess.svg", 1876224475, 2);

    @NotNull
    public static final Icon UsageString =
      load("resharper/expui/ServicesNavigation/UsageString.svg", "resharper/ServicesNavigation/UsageString.svg", 1490249095, 2);

    @NotNull
    public static final Icon UsageTest =
      load("resharper/expui/ServicesNavigation/UsageTest.svg", "resharper/ServicesNavigation/UsageTest.svg", 2108161312, 2);

    @NotNull
    public static final Icon UsageTupleComponent =
      load("resharper/expui/ServicesNavigation/UsageTupleComponent.svg", "resharper/ServicesNavigation/UsageTupleComponent.svg", 279580479, 2);

    @NotNull
    public static final Icon UsageTypeArgument =
      load("resharper/expui/ServicesNavigation/UsageTypeArgument.svg", "resharper/ServicesNavigation/UsageTypeArgument.svg", 893349229, 2);

    @NotNull
    public static final Icon UsageTypeConversions =
      load("resharper/expui/ServicesNavigation/UsageTypeConversions.svg", "resharper/ServicesNavigation/UsageTypeConversions.svg", 631256206, 2);

    @NotNull
    public static final Icon UsageTypeOf =
      load("resharper/expui/ServicesNavigation/UsageTypeOf.svg", "resharper/ServicesNavigation/UsageTypeOf.svg", -1288740893, 2);

    @NotNull
    public static final Icon UsageUnitTestOverlay =
      load("resharper/expui/ServicesNavigation/UsageUnitTestOverlay.svg", "resharper/ServicesNavigation/UsageUnitTestOverlay.svg", 1026544535, 2);

    @NotNull
    public static final Icon UsageVBHandles =
      load("resharper/expui/ServicesNavigation/UsageVBHandles.svg", "resharper/ServicesNavigation/UsageVBHandles.svg", -1924791432, 2);

    @NotNull
    public static final Icon UsageWrite =
      load("resharper/expui/ServicesNavigation/UsageWrite.svg", "resharper/ServicesNavigation/UsageWrite.svg", -2115914643, 2);
  }

  /**
   * Only ScopeRazor in this holder uses the two-path form. The five other entries pass a single
   * path.
   */
  public static final class ServicesRazor {
    @NotNull
    public static final Icon RazorBaseType =
      load("resharper/ServicesRazor/RazorBaseType.svg", -1909068632, 2);

    @NotNull
    public static final Icon RazorCodeBlock =
      load("resharper/ServicesRazor/RazorCodeBlock.svg", 309731177, 2);

    @NotNull
    public static final Icon RazorImplicitExpression =
      load("resharper/ServicesRazor/RazorImplicitExpression.svg", -1973242803, 2);

    @NotNull
    public static final Icon RazorLineMarkup =
      load("resharper/ServicesRazor/RazorLineMarkup.svg", 1225874916, 2);

    @NotNull
    public static final Icon RazorNamespaceImport =
      load("resharper/ServicesRazor/RazorNamespaceImport.svg", -1121450897, 2);

    @NotNull
    public static final Icon ScopeRazor =
      load("resharper/expui/ServicesRazor/ScopeRazor.svg", "resharper/ServicesRazor/ScopeRazor.svg", -13180250, 2);
  }

  /**
   * A single-entry holder, so using ScopeRazorCS initializes only this class and not
   * ServicesRazor.
   */
  public static final class ServicesRazorCSharp {
    @NotNull
    public static final Icon ScopeRazorCS =
      load("resharper/expui/ServicesRazorCSharp/ScopeRazorCS.svg", "resharper/ServicesRazorCSharp/ScopeRazorCS.svg", 1464676050, 2);
  }

}
