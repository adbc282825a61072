package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ReSharperIcons {

  /**
   * Java initializes each nested class separately, on first access to one of its fields. Reading
   * one icon here runs every load call in this group and in no other group. If a load call in a
   * group throws, that group fails with ExceptionInInitializerError. Every later access to the
   * same group then fails too, even for fields whose own load would have worked.
   */
  public static final class PsiIL {

    /**
     * The field name and the file name need not match in case: IL reads Il.svg. The path picks the
     * file, not the field name, so renaming a field leaves the loaded icon unchanged.
     */
    public static final @NotNull Icon IL = load("resharper/expui/PsiIL/Il.svg", "resharper/PsiIL/Il.svg", -626239498, 2);
  }

  public static final class PsiFeaturesUnsorted {

    public static final @NotNull Icon AddFolder =
      load("resharper/expui/PsiFeaturesUnsorted/AddFolder.svg", "resharper/PsiFeaturesUnsorted/AddFolder.svg", 1238226556, 2);
    public static final @NotNull Icon Analyze =
      load("resharper/expui/PsiFeaturesUnsorted/Analyze.svg", "resharper/PsiFeaturesUnsorted/Analyze.svg", -899113120, 2);
    public static final @NotNull Icon AnalyzeReferences =
      load("resharper/expui/PsiFeaturesUnsorted/AnalyzeReferences.svg", "resharper/PsiFeaturesUnsorted/AnalyzeReferences.svg", -720876751,
           2);
    public static final @NotNull Icon AutoScrollToSource =
      load("resharper/expui/PsiFeaturesUnsorted/AutoScrollToSource.svg", "resharper/PsiFeaturesUnsorted/AutoScrollToSource.svg", -321987711,
           2);
    public static final @NotNull Icon ExpandHaircomb =
      load("resharper/expui/PsiFeaturesUnsorted/ExpandHaircomb.svg", "resharper/PsiFeaturesUnsorted/ExpandHaircomb.svg", 1004134025, 2);
    public static final @NotNull Icon FindDependentCode =
      load("resharper/expui/PsiFeaturesUnsorted/FindDependentCode.svg", "resharper/PsiFeaturesUnsorted/FindDependentCode.svg", 1367075956,
           2);
    public static final @NotNull Icon FindSymbolsExternalToScope =
      load("resharper/expui/PsiFeaturesUnsorted/FindSymbolsExternalToScope.svg",
           "resharper/PsiFeaturesUnsorted/FindSymbolsExternalToScope.svg", -451371878, 2);
    public static final @NotNull Icon FuncZoneAnalyze =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneAnalyze.svg", "resharper/PsiFeaturesUnsorted/FuncZoneAnalyze.svg", 70795838, 2);
    public static final @NotNull Icon FuncZoneGenerate =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneGenerate.svg", "resharper/PsiFeaturesUnsorted/FuncZoneGenerate.svg", -395867106, 2);
    public static final @NotNull Icon FuncZoneGenerateQuickFix =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneGenerateQuickFix.svg",
           "resharper/PsiFeaturesUnsorted/FuncZoneGenerateQuickFix.svg", 2134422994, 2);
    public static final @NotNull Icon FuncZoneNavigate =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneNavigate.svg", "resharper/PsiFeaturesUnsorted/FuncZoneNavigate.svg", 1126585627, 2);
    public static final @NotNull Icon FuncZoneRefactoring =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneRefactoring.svg", "resharper/PsiFeaturesUnsorted/FuncZoneRefactoring.svg",
           1809836742, 2);
    public static final @NotNull Icon FuncZoneRefactoringQuickFix =
      load("resharper/expui/PsiFeaturesUnsorted/FuncZoneRefactoringQuickFix.svg",
           "resharper/PsiFeaturesUnsorted/FuncZoneRefactoringQuickFix.svg", 66148074, 2);
    public static final @NotNull Icon Generate =
      load("resharper/expui/PsiFeaturesUnsorted/Generate.svg", "resharper/PsiFeaturesUnsorted/Generate.svg", -1998188862, 2);
    public static final @NotNull Icon GenerateQuickFix =
      load("resharper/expui/PsiFeaturesUnsorted/GenerateQuickFix.svg", "resharper/PsiFeaturesUnsorted/GenerateQuickFix.svg", 1591528290,
           2);
    public static final @NotNull Icon LangInjection =
      load("resharper/expui/PsiFeaturesUnsorted/LangInjection.svg", "resharper/PsiFeaturesUnsorted/LangInjection.svg", -58122273, 2);
    public static final @NotNull Icon LangInjectionOff =
      load("resharper/expui/PsiFeaturesUnsorted/LangInjectionOff.svg", "resharper/PsiFeaturesUnsorted/LangInjectionOff.svg", 105759132,
           2);
    public static final @NotNull Icon Navigate =
      load("resharper/expui/PsiFeaturesUnsorted/Navigate.svg", "resharper/PsiFeaturesUnsorted/Navigate.svg", -1380743757, 2);
    public static final @NotNull Icon NavigateToSource =
      load("resharper/expui/PsiFeaturesUnsorted/NavigateToSource.svg", "resharper/PsiFeaturesUnsorted/NavigateToSource.svg", 161899562,
           2);
    public static final @NotNull Icon OverrideOptions =
      load("resharper/expui/PsiFeaturesUnsorted/OverrideOptions.svg", "resharper/PsiFeaturesUnsorted/OverrideOptions.svg", 2046792809,
           2);
    public static final @NotNull Icon OverrideOptionsBack =
      load("resharper/expui/PsiFeaturesUnsorted/OverrideOptionsBack.svg", "resharper/PsiFeaturesUnsorted/OverrideOptionsBack.svg",
           1322061802, 2);
    public static final @NotNull Icon Refactor =
      load("resharper/expui/PsiFeaturesUnsorted/Refactor.svg", "resharper/PsiFeaturesUnsorted/Refactor.svg", -1219600055, 2);
    public static final @NotNull Icon RefactorQuickFix =
      load("resharper/expui/PsiFeaturesUnsorted/RefactorQuickFix.svg", "resharper/PsiFeaturesUnsorted/RefactorQuickFix.svg", 152786932, 2);
    public static final @NotNull Icon RemoveOverlayIcon =
      load("resharper/expui/PsiFeaturesUnsorted/RemoveOverlayIcon.svg", "resharper/PsiFeaturesUnsorted/RemoveOverlayIcon.svg", -598175377,
           2);
    public static final @NotNull Icon RemoveUnusedRefactoring =
      load("resharper/expui/PsiFeaturesUnsorted/RemoveUnusedRefactoring.svg", "resharper/PsiFeaturesUnsorted/RemoveUnusedRefactoring.svg",
           82894404, 2);
  }

  public static final class PsiFeaturesUnsortedOptions {

    public static final @NotNull Icon BlankLines =
      load("resharper/PsiFeaturesUnsortedOptions/BlankLines.svg", 2087426883, 2);
    public static final @NotNull Icon Indent =
      load("resharper/PsiFeaturesUnsortedOptions/Indent.svg", 640695363, 2);
    public static final @NotNull Icon LineBreaks =
      load("resharper/PsiFeaturesUnsortedOptions/LineBreaks.svg", 1014238432, 2);
    public static final @NotNull Icon MvcOptionsPage =
      load("resharper/PsiFeaturesUnsortedOptions/MvcOptionsPage.svg", -1706605854, 2);
    public static final @NotNull Icon Others =
      load("resharper/PsiFeaturesUnsortedOptions/Others.svg", 952358768, 2);
    public static final @NotNull Icon Spaces =
      load("resharper/PsiFeaturesUnsortedOptions/Spaces.svg", -704015864, 2);
  }

  /**
   * Only the plain path is passed, as in PsiFeaturesUnsortedOptions.
   */
  public static final class PsiFeaturesVisualStudioBackend {

    public static final @NotNull Icon NewFolder =
      load("resharper/PsiFeaturesVisualStudioBackend/NewFolder.svg", -1617451592, 2);
  }

  /**
   * This group mixes both overloads. Collapse, Empty, Switch and TypeConversionHint pass one path,
   * and the rest pass an expui path followed by the plain one. Static fields are initialized in
   * textual order, so the order here is also the order of the load calls when the group is first
   * used.
   */
  public static final class PsiServices {

    public static final @NotNull Icon Collapse =
      load("resharper/PsiServices/Collapse.svg", -954185958, 2);
    public static final @NotNull Icon Empty =
      load("resharper/PsiServices/Empty.svg", 2069677875, 2);
    public static final @NotNull Icon HasImplementations =
      load("resharper/expui/PsiServices/HasImplementations.svg", "resharper/PsiServices/HasImplementations.svg", 1243554390, 2);
    public static final @NotNull Icon HasOverrides =
      load("resharper/expui/PsiServices/HasOverrides.svg", "resharper/PsiServices/HasOverrides.svg", -168556698, 2);
    public static final @NotNull Icon Hides =
      load("resharper/expui/PsiServices/Hides.svg", "resharper/PsiServices/Hides.svg", -628735725, 2);
    public static final @NotNull Icon HidesAndImplements =
      load("resharper/expui/PsiServices/HidesAndImplements.svg", "resharper/PsiServices/HidesAndImplements.svg", -1266590256, 2);
    public static final @NotNull Icon Implements =
      load("resharper/expui/PsiServices/Implements.svg", "resharper/PsiServices/Implements.svg", -825040646, 2);
    public static final @NotNull Icon ImplementsOverDefault =
      load("resharper/expui/PsiServices/ImplementsOverDefault.svg", "resharper/PsiServices/ImplementsOverDefault.svg", 1581942107, 2);
    public static final @NotNull Icon ImplementsWithDefault =
      load("resharper/expui/PsiServices/ImplementsWithDefault.svg", "resharper/PsiServices/ImplementsWithDefault.svg", -668526008, 2);
    public static final @NotNull Icon Overrides =
      load("resharper/expui/PsiServices/Overrides.svg", "resharper/PsiServices/Overrides.svg", 1139345660, 2);
    public static final @NotNull Icon OverridesAndImplements =
      load("resharper/expui/PsiServices/OverridesAndImplements.svg", "resharper/PsiServices/OverridesAndImplements.svg", 170070461, 2);
    public static final @NotNull Icon QuasiImplements =
      load("resharper/expui/PsiServices/QuasiImplements.svg", "resharper/PsiServices/QuasiImplements.svg", -1736655289, 2);
    public static final @NotNull Icon Switch =
      load("resharper/PsiServices/Switch.svg", 143840144, 2);
    public static final @NotNull Icon TypeConversionHint =
      load("resharper/PsiServices/TypeConversionHint.svg", 1731475049, 2);
  }

  /**
   * Only JS and Json name an expui file; the other JavaScript icons pass one path.
   */
  public static final class PsiJavaScript {

    public static final @NotNull Icon Array =
      load("resharper/PsiJavaScript/Array.svg", -305389163, 2);
    public static final @NotNull Icon EcmaScript =
      load("resharper/PsiJavaScript/EcmaScript.svg", -810178683, 2);
    /**
     * Field JS reads Js.svg; the upper-case name does not change which file is used.
     */
    public static final @NotNull Icon JS =
      load("resharper/expui/PsiJavaScript/Js.svg", "resharper/PsiJavaScript/Js.svg", 778215902, 2);
    public static final @NotNull Icon JsFunction =
      load("resharper/PsiJavaScript/JsFunction.svg", -1198662894, 2);
    public static final @NotNull Icon JsLabel =
      load("resharper/PsiJavaScript/JsLabel.svg", 294043142, 2);
    public static final @NotNull Icon JsMsAjaxNs =
      load("resharper/PsiJavaScript/JsMsAjaxNs.svg", 443843244, 2);
    public static final @NotNull Icon Json =
      load("resharper/expui/PsiJavaScript/Json.svg", "resharper/PsiJavaScript/Json.svg", 536535946, 2);
    public static final @NotNull Icon JsParameter =
      load("resharper/PsiJavaScript/JsParameter.svg", 1024749046, 2);
    public static final @NotNull Icon JsProperty =
      load("resharper/PsiJavaScript/JsProperty.svg", -139365560, 2);
    public static final @NotNull Icon JsVariable =
      load("resharper/PsiJavaScript/JsVariable.svg", -157082995, 2);
    public static final @NotNull Icon NPMpackage =
      load("resharper/PsiJavaScript/NPMpackage.svg", 392447545, 2);
    public static final @NotNull Icon TsIndexer =
      load("resharper/PsiJavaScript/TsIndexer.svg", 742364761, 2);
    public static final @NotNull Icon TypeScript =
      load("resharper/PsiJavaScript/TypeScript.svg", 2122680204, 2);
  }

  public static final class PsiHtml {

    public static final @NotNull Icon Html =
      load("resharper/PsiHtml/Html.svg", -1458950652, 2);
    public static final @NotNull Icon HtmlTag =
      load("resharper/PsiHtml/HtmlTag.svg", 1482860281, 2);
    public static final @NotNull Icon HtmlTagAttribute =
      load("resharper/PsiHtml/HtmlTagAttribute.svg", 1182526899, 2);
    public static final @NotNull Icon HtmlTagAttributeValue =
      load("resharper/PsiHtml/HtmlTagAttributeValue.svg", 815218267, 2);
    public static final @NotNull Icon HtmlTagId =
      load("resharper/PsiHtml/HtmlTagId.svg", 257613593, 2);
  }

  /**
   * Razor names an expui file, while the helper method and section icons pass only the plain path.
   */
  public static final class PsiRazor {

    public static final @NotNull Icon Razor =
      load("resharper/expui/PsiRazor/Razor.svg", "resharper/PsiRazor/Razor.svg", 1925553063, 2);
    public static final @NotNull Icon RazorHelperMethod =
      load("resharper/PsiRazor/RazorHelperMethod.svg", -533648696, 2);
    public static final @NotNull Icon RazorHelperMethodVs =
      load("resharper/PsiRazor/RazorHelperMethodVs.svg", 98036165, 2);
    public static final @NotNull Icon RazorSection =
      load("resharper/PsiRazor/RazorSection.svg", 359786428, 2);
  }

  /**
   * A single entry with both paths; touching RazorCS initializes only this group, not PsiRazor.
   */
  public static final class PsiRazorCSharp {

    public static final @NotNull Icon RazorCS =
      load("resharper/expui/PsiRazorCSharp/RazorCS.svg", "resharper/PsiRazorCSharp/RazorCS.svg", 1535058050, 2);
  }

  /**
   * Every entry in this group passes an expui path first, then the plain one.
   */
  public static final class PsiMicroservices {

    public static final @NotNull Icon Endpoint =
      load("resharper/expui/PsiMicroservices/Endpoint.svg", "resharper/PsiMicroservices/Endpoint.svg", -890794047, 2);
    public static final @NotNull Icon EndpointAspnet =
      load("resharper/expui/PsiMicroservices/EndpointAspnet.svg", "resharper/PsiMicroservices/EndpointAspnet.svg", 1474926618, 2);
    public static final @NotNull Icon RouteParameterConstraint =
      load("resharper/expui/PsiMicroservices/RouteParameterConstraint.svg", "resharper/PsiMicroservices/RouteParameterConstraint.svg",
           -12290101, 2);
    public static final @NotNull Icon RouteToken =
      load("resharper/expui/PsiMicroservices/RouteToken.svg", "resharper/PsiMicroservices/RouteToken.svg", -2140154269, 2);
  }

  /**
   * All CSS icons use the single-path overload. CssRuleset and CssRuleset2 are separate files with
   * separate fields.
   */
  public static final class PsiCss {

    public static final @NotNull Icon Css =
      load("resharper/PsiCss/Css.svg", 1810348384, 2);
    public static final @NotNull Icon CssAtRule =
      load("resharper/PsiCss/CssAtRule.svg", 305823782, 2);
    public static final @NotNull Icon CssClass =
      load("resharper/PsiCss/CssClass.svg", -690669459, 2);
    public static final @NotNull Icon CssFunction =
      load("resharper/PsiCss/CssFunction.svg", -486264700, 2);
    public static final @NotNull Icon CssId =
      load("resharper/PsiCss/CssId.svg", -1491051061, 2);
    public static final @NotNull Icon CssProperty =
      load("resharper/PsiCss/CssProperty.svg", 1765617792, 2);
    public static final @NotNull Icon CssPropertyValue =
      load("resharper/PsiCss/CssPropertyValue.svg", -690216319, 2);
    public static final @NotNull Icon CssPseudoElement =
      load("resharper/PsiCss/CssPseudoElement.svg", 130466692, 2);
    public static final @NotNull Icon CssRuleset =
      load("resharper/PsiCss/CssRuleset.svg", -1557721331, 2);
    public static final @NotNull Icon CssRuleset2 =
      load("resharper/PsiCss/CssRuleset2.svg", -681426924, 2);
  }

  public static final class PsiProtobuf {

    public static final @NotNull Icon ProtobufOptionPage =
      load("resharper/expui/PsiProtobuf/ProtobufOptionPage.svg", "resharper/PsiProtobuf/ProtobufOptionPage.svg", 639640108, 2);
  }

  /**
   * ResxDataComment, ResxFile and ResxStringValue pass an expui path, and the other Resx icons
   * pass only the plain one. Adding an expui file for another entry means switching it to the
   * two-path form with the expui path first.
   */
  public static final class PsiResx {

    public static final @NotNull Icon ResxAssembly =
      load("resharper/PsiResx/ResxAssembly.svg", -1755832315, 2);
    public static final @NotNull Icon ResxBlobValue =
      load("resharper/PsiResx/ResxBlobValue.svg", 930379529, 2);
    public static final @NotNull Icon ResxData =
      load("resharper/PsiResx/ResxData.svg", 1034622227, 2);
    public static final @NotNull Icon ResxDataComment =
      load("resharper/expui/PsiResx/ResxDataComment.svg", "resharper/PsiResx/ResxDataComment.svg", -374537284, 2);
    public static final @NotNull Icon ResxFile =
      load("resharper/expui/PsiResx/ResxFile.svg", "resharper/PsiResx/ResxFile.svg", -254510740, 2);
    public static final @NotNull Icon ResxFileRefValue =
      load("resharper/PsiResx/ResxFileRefValue.svg", 150606926, 2);
    public static final @NotNull Icon ResxHeader =
      load("resharper/PsiResx/ResxHeader.svg", -1640182369, 2);
    public static final @NotNull Icon ResxMetadata =
      load("resharper/PsiResx/ResxMetadata.svg", -724584978, 2);
    public static final @NotNull Icon ResxRoot =
      load("resharper/PsiResx/ResxRoot.svg", -102413023, 2);
    public static final @NotNull Icon ResxStringFormatValue =
      load("resharper/PsiResx/ResxStringFormatValue.svg", 1942628139, 2);
    public static final @NotNull Icon ResxStringValue =
      load("resharper/expui/PsiResx/ResxStringValue.svg", "resharper/PsiResx/ResxStringValue.svg", -1970411477, 2);
  }

  /**
   * A one-field group. Its load call runs only when RegExp is first read.
   */
  public static final class PsiRegExp {

    public static final @NotNull Icon RegExp =
      load("resharper/PsiRegExp/RegExp.svg", 904778988, 2);
  }
}
