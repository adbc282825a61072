package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the icon constants, grouped into nested classes. Each nested class is a separate class in
 * Java and is initialized on first use of one of its fields. Touching one group therefore runs
 * only that group's load calls, not the others'.
 */
public final class ReSharperIcons {

  public static final class PsiSymbols {
    @NotNull public static final Icon AnonymousMethod = load("resharper/expui/PsiSymbols/AnonymousMethod.svg", "resharper/PsiSymbols/AnonymousMethod.svg", 661172245, 2);
    @NotNull public static final Icon AnonymousTypeProperty = load("resharper/expui/PsiSymbols/AnonymousTypeProperty.svg", "resharper/PsiSymbols/AnonymousTypeProperty.svg", -2085690365, 2);
    @NotNull public static final Icon BaseClass = load("resharper/expui/PsiSymbols/BaseClass.svg", "resharper/PsiSymbols/BaseClass.svg", -1528006183, 2);
    @NotNull public static final Icon Class = load("resharper/expui/PsiSymbols/Class.svg", "resharper/PsiSymbols/Class.svg", 526754783, 2);
    @NotNull public static final Icon Const = load("resharper/expui/PsiSymbols/Const.svg", "resharper/PsiSymbols/Const.svg", 1104547097, 2);
    @NotNull public static final Icon Constructor = load("resharper/expui/PsiSymbols/Constructor.svg", "resharper/PsiSymbols/Constructor.svg", -804899166, 2);
    @NotNull public static final Icon CppHeader = load("resharper/expui/PsiSymbols/CppHeader.svg", "resharper/PsiSymbols/CppHeader.svg", 1741073320, 2);
    @NotNull public static final Icon CppSource = load("resharper/expui/PsiSymbols/CppSource.svg", "resharper/PsiSymbols/CppSource.svg", -1317359560, 2);
    @NotNull public static final Icon Delegate = load("resharper/expui/PsiSymbols/Delegate.svg", "resharper/PsiSymbols/Delegate.svg", 150616661, 2);
    @NotNull public static final Icon DynamicMethod = load("resharper/expui/PsiSymbols/DynamicMethod.svg", "resharper/PsiSymbols/DynamicMethod.svg", -378611589, 2);
    @NotNull public static final Icon DynamicProperty = load("resharper/expui/PsiSymbols/DynamicProperty.svg", "resharper/PsiSymbols/DynamicProperty.svg", 324482564, 2);
    @NotNull public static final Icon Enum = load("resharper/expui/PsiSymbols/Enum.svg", "resharper/PsiSymbols/Enum.svg", 1219076477, 2);
    @NotNull public static final Icon EnumMember = load("resharper/expui/PsiSymbols/EnumMember.svg", "resharper/PsiSymbols/EnumMember.svg", -1565734693, 2);
    @NotNull public static final Icon Event = load("resharper/expui/PsiSymbols/Event.svg", "resharper/PsiSymbols/Event.svg", -137148642, 2);
    @NotNull public static final Icon ExtensionMethod = load("resharper/expui/PsiSymbols/ExtensionMethod.svg", "resharper/PsiSymbols/ExtensionMethod.svg", -1311324981, 2);
    @NotNull public static final Icon Field = load("resharper/expui/PsiSymbols/Field.svg", "resharper/PsiSymbols/Field.svg", 75668211, 2);
    @NotNull public static final Icon FileShader = load("resharper/expui/PsiSymbols/FileShader.svg", "resharper/PsiSymbols/FileShader.svg", -32936460, 2);
    @NotNull public static final Icon GlobalFunction = load("resharper/expui/PsiSymbols/GlobalFunction.svg", "resharper/PsiSymbols/GlobalFunction.svg", 1562941251, 2);
    @NotNull public static final Icon GlobalVariable = load("resharper/expui/PsiSymbols/GlobalVariable.svg", "resharper/PsiSymbols/GlobalVariable.svg", -1908446018, 2);
    @NotNull public static final Icon Glsl = load("resharper/expui/PsiSymbols/Glsl.svg", "resharper/PsiSymbols/Glsl.svg", -987971423, 2);
    @NotNull public static final Icon Hlsl = load("resharper/expui/PsiSymbols/Hlsl.svg", "resharper/PsiSymbols/Hlsl.svg", -438221719, 2);
    @NotNull public static final Icon InterceptedCall = load("resharper/expui/PsiSymbols/InterceptedCall.svg", "resharper/PsiSymbols/InterceptedCall.svg", -989883351, 2);
    @NotNull public static final Icon Interface = load("resharper/expui/PsiSymbols/Interface.svg", "resharper/PsiSymbols/Interface.svg", -1208788028, 2);
    @NotNull public static final Icon Internal = load("resharper/expui/PsiSymbols/Internal.svg", "resharper/PsiSymbols/Internal.svg", -1859487707, 2);
    @NotNull public static final Icon Keyword = load("resharper/expui/PsiSymbols/Keyword.svg", "resharper/PsiSymbols/Keyword.svg", -160578058, 2);
    @NotNull public static final Icon LocalConst = load("resharper/expui/PsiSymbols/LocalConst.svg", "resharper/PsiSymbols/LocalConst.svg", 709720844, 2);
    @NotNull public static final Icon Macro = load("resharper/expui/PsiSymbols/Macro.svg", "resharper/PsiSymbols/Macro.svg", 211251735, 2);
    @NotNull public static final Icon Method = load("resharper/expui/PsiSymbols/Method.svg", "resharper/PsiSymbols/Method.svg", 1464945985, 2);
    @NotNull public static final Icon ModifiersAbstract = load("resharper/expui/PsiSymbols/ModifiersAbstract.svg", "resharper/PsiSymbols/ModifiersAbstract.svg", 419756065, 2);
    @NotNull public static final Icon ModifiersInternal = load("resharper/expui/PsiSymbols/ModifiersInternal.svg", "resharper/PsiSymbols/ModifiersInternal.svg", -1483221006, 2);
    @NotNull public static final Icon ModifiersLambda = load("resharper/expui/PsiSymbols/ModifiersLambda.svg", "resharper/PsiSymbols/ModifiersLambda.svg", -1672147476, 2);
    @NotNull public static final Icon ModifiersPrivate = load("resharper/expui/PsiSymbols/ModifiersPrivate.svg", "resharper/PsiSymbols/ModifiersPrivate.svg", -1548362479, 2);
    @NotNull public static final Icon ModifiersProtected = load("resharper/expui/PsiSymbols/ModifiersProtected.svg", "resharper/PsiSymbols/ModifiersProtected.svg", 1058804695, 2);
    @NotNull public static final Icon ModifiersProtectedInternal = load("resharper/expui/PsiSymbols/ModifiersProtectedInternal.svg", "resharper/PsiSymbols/ModifiersProtectedInternal.svg", -2087836401, 2);
    @NotNull public static final Icon ModifiersPublic = load("resharper/expui/PsiSymbols/ModifiersPublic.svg", "resharper/PsiSymbols/ModifiersPublic.svg", 1105214009, 2);
    @NotNull public static final Icon ModifiersRead = load("resharper/expui/PsiSymbols/ModifiersRead.svg", "resharper/PsiSymbols/ModifiersRead.svg", -655867834, 2);
    @NotNull public static final Icon ModifiersReadWrite = load("resharper/expui/PsiSymbols/ModifiersReadWrite.svg", "resharper/PsiSymbols/ModifiersReadWrite.svg", -1171417795, 2);
    @NotNull public static final Icon ModifiersStatic = load("resharper/expui/PsiSymbols/ModifiersStatic.svg", "resharper/PsiSymbols/ModifiersStatic.svg", -279522985, 2);
    @NotNull public static final Icon ModifiersVirtual = load("resharper/expui/PsiSymbols/ModifiersVirtual.svg", "resharper/PsiSymbols/ModifiersVirtual.svg", 1317972759, 2);
    @NotNull public static final Icon ModifiersWrite = load("resharper/expui/PsiSymbols/ModifiersWrite.svg", "resharper/PsiSymbols/ModifiersWrite.svg", 114927054, 2);
    @NotNull public static final Icon Namespace = load("resharper/expui/PsiSymbols/Namespace.svg", "resharper/PsiSymbols/Namespace.svg", 494444164, 2);
    @NotNull public static final Icon Operator = load("resharper/expui/PsiSymbols/Operator.svg", "resharper/PsiSymbols/Operator.svg", -1769103802, 2);
    @NotNull public static final Icon Other = load("resharper/expui/PsiSymbols/Other.svg", "resharper/PsiSymbols/Other.svg", -1384587398, 2);
    @NotNull public static final Icon Parameter = load("resharper/expui/PsiSymbols/Parameter.svg", "resharper/PsiSymbols/Parameter.svg", 926588605, 2);
    @NotNull public static final Icon Pipeline = load("resharper/expui/PsiSymbols/Pipeline.svg", "resharper/PsiSymbols/Pipeline.svg", 704856091, 2);
    @NotNull public static final Icon Private = load("resharper/expui/PsiSymbols/Private.svg", "resharper/PsiSymbols/Private.svg", 1657375914, 2);
    @NotNull public static final Icon Property = load("resharper/expui/PsiSymbols/Property.svg", "resharper/PsiSymbols/Property.svg", 1642892710, 2);
    @NotNull public static final Icon PropertyWrite = load("resharper/expui/PsiSymbols/PropertyWrite.svg", "resharper/PsiSymbols/PropertyWrite.svg", -1747416659, 2);
    @NotNull public static final Icon Protected = load("resharper/expui/PsiSymbols/Protected.svg", "resharper/PsiSymbols/Protected.svg", -572852112, 2);
    @NotNull public static final Icon PsiSymbolTypicalSizePlaceholder = load("resharper/expui/PsiSymbols/PsiSymbolTypicalSizePlaceholder.svg", "resharper/PsiSymbols/PsiSymbolTypicalSizePlaceholder.svg", -1934195949, 2);
    @NotNull public static final Icon Public = load("resharper/expui/PsiSymbols/Public.svg", "resharper/PsiSymbols/Public.svg", -2110911895, 2);
    @NotNull public static final Icon Reference = load("resharper/expui/PsiSymbols/Reference.svg", "resharper/PsiSymbols/Reference.svg", 276410045, 2);
    @NotNull public static final Icon ShaderGlsl = load("resharper/expui/PsiSymbols/ShaderGlsl.svg", "resharper/PsiSymbols/ShaderGlsl.svg", 1233895100, 2);
    @NotNull public static final Icon ShaderHlsl = load("resharper/expui/PsiSymbols/ShaderHlsl.svg", "resharper/PsiSymbols/ShaderHlsl.svg", -960492712, 2);
    @NotNull public static final Icon ShaderPass = load("resharper/expui/PsiSymbols/ShaderPass.svg", "resharper/PsiSymbols/ShaderPass.svg", -796471462, 2);
    @NotNull public static final Icon Struct = load("resharper/expui/PsiSymbols/Struct.svg", "resharper/PsiSymbols/Struct.svg", 723856239, 2);
    @NotNull public static final Icon SubShader = load("resharper/expui/PsiSymbols/SubShader.svg", "resharper/PsiSymbols/SubShader.svg", 1595722870, 2);
    @NotNull public static final Icon SymbolUnitTest = load("resharper/expui/PsiSymbols/SymbolUnitTest.svg", "resharper/PsiSymbols/SymbolUnitTest.svg", 1413790520, 2);
    @NotNull public static final Icon SymbolUnitTestSet = load("resharper/expui/PsiSymbols/SymbolUnitTestSet.svg", "resharper/PsiSymbols/SymbolUnitTestSet.svg", -1832561947, 2);
    @NotNull public static final Icon SyntheticsGroup = load("resharper/expui/PsiSymbols/SyntheticsGroup.svg", "resharper/PsiSymbols/SyntheticsGroup.svg", 1468548544, 2);
    @NotNull public static final Icon SyntheticVariable = load("resharper/expui/PsiSymbols/SyntheticVariable.svg", "resharper/PsiSymbols/SyntheticVariable.svg", -1634836835, 2);
    @NotNull public static final Icon TypeDef = load("resharper/expui/PsiSymbols/TypeDef.svg", "resharper/PsiSymbols/TypeDef.svg", -1481780900, 2);
    @NotNull public static final Icon Typeparameter = load("resharper/expui/PsiSymbols/Typeparameter.svg", "resharper/PsiSymbols/Typeparameter.svg", 1599353275, 2);
    @NotNull public static final Icon Union = load("resharper/expui/PsiSymbols/Union.svg", "resharper/PsiSymbols/Union.svg", 942626832, 2);
    @NotNull public static final Icon UnityHint = load("resharper/expui/PsiSymbols/UnityHint.svg", "resharper/PsiSymbols/UnityHint.svg", 1408686015, 2);
    @NotNull public static final Icon UnresolvedField = load("resharper/expui/PsiSymbols/UnresolvedField.svg", "resharper/PsiSymbols/UnresolvedField.svg", 1370596420, 2);
    @NotNull public static final Icon UnresolvedMethod = load("resharper/expui/PsiSymbols/UnresolvedMethod.svg", "resharper/PsiSymbols/UnresolvedMethod.svg", 732433608, 2);
    @NotNull public static final Icon Variable = load("resharper/expui/PsiSymbols/Variable.svg", "resharper/PsiSymbols/Variable.svg", 1747569319, 2);
  }

  public static final class PsiVB {
    @NotNull public static final Icon VbAnonymousMethod = load("resharper/expui/PsiVB/VbAnonymousMethod.svg", "resharper/PsiVB/VbAnonymousMethod.svg", -91210383, 2);
    @NotNull public static final Icon Vbasic = load("resharper/expui/PsiVB/Vbasic.svg", "resharper/PsiVB/Vbasic.svg", -2046913863, 2);
    @NotNull public static final Icon VbDelegateFunction = load("resharper/expui/PsiVB/VbDelegateFunction.svg", "resharper/PsiVB/VbDelegateFunction.svg", 1602876475, 2);
    @NotNull public static final Icon VbDelegateSub = load("resharper/expui/PsiVB/VbDelegateSub.svg", "resharper/PsiVB/VbDelegateSub.svg", -1881661703, 2);
    @NotNull public static final Icon VbExtensionFunction = load("resharper/expui/PsiVB/VbExtensionFunction.svg", "resharper/PsiVB/VbExtensionFunction.svg", -113514782, 2);
    @NotNull public static final Icon VbExtensionSub = load("resharper/expui/PsiVB/VbExtensionSub.svg", "resharper/PsiVB/VbExtensionSub.svg", 915693119, 2);
    @NotNull public static final Icon VbFunction = load("resharper/expui/PsiVB/VbFunction.svg", "resharper/PsiVB/VbFunction.svg", -2024360469, 2);
    @NotNull public static final Icon VbModule = load("resharper/expui/PsiVB/VbModule.svg", "resharper/PsiVB/VbModule.svg", 878611245, 2);
    @NotNull public static final Icon VbPropertyWithParams = load("resharper/expui/PsiVB/VbPropertyWithParams.svg", "resharper/PsiVB/VbPropertyWithParams.svg", 335630401, 2);
    @NotNull public static final Icon VbSub = load("resharper/expui/PsiVB/VbSub.svg", "resharper/PsiVB/VbSub.svg", -576166721, 2);
  }

  public static final class PsiWeb {
    /**
     * The argument order is path, then the per-icon integer, then 2, matching the two-path form
     * minus its first path. Keep that order if the single path is ever split into two.
     */
    @NotNull public static final Icon AspDirective = load("resharper/PsiWeb/AspDirective.svg", 73497841, 2);
    @NotNull public static final Icon AspDirectiveAttribute = load("resharper/PsiWeb/AspDirectiveAttribute.svg", -197035330, 2);
    @NotNull public static final Icon AspHtmlTagAttributeValue = load("resharper/PsiWeb/AspHtmlTagAttributeValue.svg", -164038672, 2);
  }

  public static final class PsiXaml {
    @NotNull public static final Icon PseudoClass = load("resharper/expui/PsiXaml/PseudoClass.svg", "resharper/PsiXaml/PseudoClass.svg", 1254594255, 2);
    @NotNull public static final Icon StyleClass = load("resharper/expui/PsiXaml/StyleClass.svg", "resharper/PsiXaml/StyleClass.svg", 27421233, 2);
    @NotNull public static final Icon XamlAttachedEvent = load("resharper/expui/PsiXaml/XamlAttachedEvent.svg", "resharper/PsiXaml/XamlAttachedEvent.svg", 1309646372, 2);
    @NotNull public static final Icon XamlAttachedProperty = load("resharper/expui/PsiXaml/XamlAttachedProperty.svg", "resharper/PsiXaml/XamlAttachedProperty.svg", 1321939768, 2);
    @NotNull public static final Icon XamlFile = load("resharper/expui/PsiXaml/XamlFile.svg", "resharper/PsiXaml/XamlFile.svg", -779004033, 2);
    @NotNull public static final Icon XamlMarkupExtension = load("resharper/expui/PsiXaml/XamlMarkupExtension.svg", "resharper/PsiXaml/XamlMarkupExtension.svg", -1791958466, 2);
    @NotNull public static final Icon XamlNamespaceAlias = load("resharper/expui/PsiXaml/XamlNamespaceAlias.svg", "resharper/PsiXaml/XamlNamespaceAlias.svg", 2045467343, 2);
    @NotNull public static final Icon XamlPredefinedAttributeElement = load("resharper/expui/PsiXaml/XamlPredefinedAttributeElement.svg", "resharper/PsiXaml/XamlPredefinedAttributeElement.svg", 991763231, 2);
    @NotNull public static final Icon XamlPredefinedObjectElement = load("resharper/expui/PsiXaml/XamlPredefinedObjectElement.svg", "resharper/PsiXaml/XamlPredefinedObjectElement.svg", 271163988, 2);
    @NotNull public static final Icon XamlResource = load("resharper/expui/PsiXaml/XamlResource.svg", "resharper/PsiXaml/XamlResource.svg", 1072073068, 2);
    @NotNull public static final Icon XamlTemplateField = load("resharper/expui/PsiXaml/XamlTemplateField.svg", "resharper/PsiXaml/XamlTemplateField.svg", 2074371528, 2);
  }

}
