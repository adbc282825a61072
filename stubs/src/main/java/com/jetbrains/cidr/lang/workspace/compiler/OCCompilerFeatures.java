// Stand-in for the C/C++ language engine's compiler features: typed keys of what a compiler reports about itself.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.OCLanguageStandard;

/**
 * These are typed keys for feature maps such as CompilerInfo.features. Each key is a Named record,
 * so its equality and toString come from its name alone, and two keys built with the same name
 * compare equal. The type parameter only records the value type at compile time: FeatureParseUtil
 * puts an OCLanguageStandard under LANGUAGE_STANDARD and a Short under each TypeSize constant.
 * TypeSize constants are matched to __SIZEOF_<NAME>__ macros by their enum names. resetFeatures
 * has an empty body.
 */
public final class OCCompilerFeatures {
  private OCCompilerFeatures() { }

  /** A feature key whose value has type T. */
  public interface Type<T> { }

  private record Named<T>(String name) implements Type<T> {
    @Override public String toString() { return name; }
  }

  public static final Type<OCLanguageStandard> LANGUAGE_STANDARD = new Named<>("LANGUAGE_STANDARD");
  public static final Type<CUDAToolkitInfo> CUDA_TOOLKIT = new Named<>("CUDA_TOOLKIT");

  public static final class HostCompilerFlags {
    public static final Type<Object> HOST_COMPILER_FLAGS = new Named<>("HOST_COMPILER_FLAGS");
  }

  public static final class HostCompilerKind {
    public static final Type<OCCompilerKind> HOST_COMPILER_KIND = new Named<>("HOST_COMPILER_KIND");
  }

  public static final class Feature {
    public static final Type<Object> DATA_PLACEMENT_OPERATOR = new Named<>("DATA_PLACEMENT_OPERATOR");
    public static final Type<Object> HAS_HAS_INCLUDE_NEXT = new Named<>("HAS_HAS_INCLUDE_NEXT");
    public static final Type<Boolean> HAS_BUILTIN = new Named<>("HAS_BUILTIN");
    public static final Type<Boolean> HAS_FEATURE = new Named<>("HAS_FEATURE");
    public static final Type<Boolean> HAS_EXTENSION = new Named<>("HAS_EXTENSION");
    public static final Type<Boolean> GCC_AUTO_TYPE = new Named<>("GCC_AUTO_TYPE");
    public static final Type<Boolean> MS_TRADITIONAL_PREPROCESSOR = new Named<>("MS_TRADITIONAL_PREPROCESSOR");
    public static final Type<Boolean> C_VARIABLE_DECLARATION_RULES_ARE_C89_COMPATIBLE = new Named<>("C_VARIABLE_DECLARATION_RULES_ARE_C89_COMPATIBLE");
    public static final Type<Boolean> C_NULLPTR = new Named<>("C_NULLPTR");
    public static final Type<Boolean> C_AUTO_TYPE = new Named<>("C_AUTO_TYPE");
    public static final Type<Boolean> C_CONSTEXPR = new Named<>("C_CONSTEXPR");
    public static final Type<Boolean> BUILTIN_SOURCE_LOCATION = new Named<>("BUILTIN_SOURCE_LOCATION");
    public static final Type<Boolean> BUILTIN_BIT_CAST = new Named<>("BUILTIN_BIT_CAST");
    public static final Type<Boolean> CXX_TYPE_INFO_IN_GLOBAL_NAMESPACE = new Named<>("CXX_TYPE_INFO_IN_GLOBAL_NAMESPACE");
    public static final Type<Boolean> CXX_MS_ALLOW_BINDING_RVALUE_TO_LVALUE_REFERENCE = new Named<>("CXX_MS_ALLOW_BINDING_RVALUE_TO_LVALUE_REFERENCE");
    public static final Type<Boolean> CXX_MS_PREFER_COPY_CTOR_OVER_USER_DEFINED = new Named<>("CXX_MS_PREFER_COPY_CTOR_OVER_USER_DEFINED");
    public static final Type<Boolean> CXX_ALTERNATIVE_OPERATORS = new Named<>("CXX_ALTERNATIVE_OPERATORS");
    public static final Type<Boolean> CXX_BUILTIN_WCHAR = new Named<>("CXX_BUILTIN_WCHAR");
    public static final Type<Boolean> CXX_EXCEPTIONS = new Named<>("CXX_EXCEPTIONS");
    public static final Type<Boolean> CXX_BUILTIN_CHAR16 = new Named<>("CXX_BUILTIN_CHAR16");
    public static final Type<Boolean> CXX_BUILTIN_CHAR32 = new Named<>("CXX_BUILTIN_CHAR32");
    public static final Type<Boolean> CXX_AUTO_TYPE = new Named<>("CXX_AUTO_TYPE");
    public static final Type<Boolean> CXX_NOEXCEPT = new Named<>("CXX_NOEXCEPT");
    public static final Type<Boolean> CXX_EXPLICIT_CONVERSION_OPERATORS = new Named<>("CXX_EXPLICIT_CONVERSION_OPERATORS");
    public static final Type<Boolean> CXX_DELEGATING_CONSTRUCTORS = new Named<>("CXX_DELEGATING_CONSTRUCTORS");
    public static final Type<Boolean> CXX_DEFAULTED_AND_DELETED_FUNCTIONS = new Named<>("CXX_DEFAULTED_AND_DELETED_FUNCTIONS");
    public static final Type<Boolean> CXX_OVERRIDE_CONTROL = new Named<>("CXX_OVERRIDE_CONTROL");
    public static final Type<Boolean> CXX_GENERALIZED_INITIALIZERS = new Named<>("CXX_GENERALIZED_INITIALIZERS");
    public static final Type<Boolean> CXX_NULLPTR = new Named<>("CXX_NULLPTR");
    public static final Type<Boolean> CXX_NONSTATIC_MEMBER_INIT = new Named<>("CXX_NONSTATIC_MEMBER_INIT");
    public static final Type<Boolean> CXX_LAMBDAS = new Named<>("CXX_LAMBDAS");
    public static final Type<Boolean> CXX_RAW_STRING_LITERALS = new Named<>("CXX_RAW_STRING_LITERALS");
    public static final Type<Boolean> CXX_USER_LITERALS = new Named<>("CXX_USER_LITERALS");
    public static final Type<Boolean> CXX_ATTRIBUTES = new Named<>("CXX_ATTRIBUTES");
    public static final Type<Boolean> CXX_CONSTEXPR = new Named<>("CXX_CONSTEXPR");
    public static final Type<Boolean> CXX_CONSTEXPR_VOID = new Named<>("CXX_CONSTEXPR_VOID");
    public static final Type<Boolean> CXX_RELAXED_CONSTEXPR = new Named<>("CXX_RELAXED_CONSTEXPR");
    public static final Type<Boolean> CXX_HAS_IMPLICIT_CONST_ON_CONSTEXPR_MEMBER = new Named<>("CXX_HAS_IMPLICIT_CONST_ON_CONSTEXPR_MEMBER");
    public static final Type<Boolean> CXX_BINARY_LITERALS = new Named<>("CXX_BINARY_LITERALS");
    public static final Type<Boolean> CXX_RETURN_TYPE_DEDUCTION = new Named<>("CXX_RETURN_TYPE_DEDUCTION");
    public static final Type<Boolean> CXX_GENERIC_LAMBDAS = new Named<>("CXX_GENERIC_LAMBDAS");
    public static final Type<Boolean> CXX_STRING_BUILTINS = new Named<>("CXX_STRING_BUILTINS");
    public static final Type<Boolean> CXX_STRUCTURED_BINDINGS = new Named<>("CXX_STRUCTURED_BINDINGS");
    public static final Type<Boolean> CXX_CTAD = new Named<>("CXX_CTAD");
    public static final Type<Boolean> CXX_GUARANTEED_COPY_ELISION = new Named<>("CXX_GUARANTEED_COPY_ELISION");
    public static final Type<Boolean> CXX_AGGREGATES_WITH_BASE_CLASSES = new Named<>("CXX_AGGREGATES_WITH_BASE_CLASSES");
    public static final Type<Boolean> CXX_INLINE_VARIABLES = new Named<>("CXX_INLINE_VARIABLES");
    public static final Type<Boolean> CXX_CONSTEXPR_IF = new Named<>("CXX_CONSTEXPR_IF");
    public static final Type<Boolean> CXX_IF_INITIALIZERS = new Named<>("CXX_IF_INITIALIZERS");
    public static final Type<Boolean> CXX_NESTED_NAMESPACES = new Named<>("CXX_NESTED_NAMESPACES");
    public static final Type<Boolean> CXX_HAS_AUTO_WITH_LIST_INIT_FIX = new Named<>("CXX_HAS_AUTO_WITH_LIST_INIT_FIX");
    public static final Type<Boolean> CXX_BUILTIN_IS_CONSTANT_EVALUATED = new Named<>("CXX_BUILTIN_IS_CONSTANT_EVALUATED");
    public static final Type<Boolean> CXX_OBJECT_TEMPLATE_PARAMETERS = new Named<>("CXX_OBJECT_TEMPLATE_PARAMETERS");
    public static final Type<Boolean> CXX_CONSTEVAL = new Named<>("CXX_CONSTEVAL");
    public static final Type<Boolean> CXX_CONSTINIT = new Named<>("CXX_CONSTINIT");
    public static final Type<Boolean> CXX_USING_ENUM = new Named<>("CXX_USING_ENUM");
    public static final Type<Boolean> CXX_DEFAULT_CONSTRUCTIBLE_AND_ASSIGNABLE_STATELESS_LAMBDAS = new Named<>("CXX_DEFAULT_CONSTRUCTIBLE_AND_ASSIGNABLE_STATELESS_LAMBDAS");
    public static final Type<Boolean> CXX_THREE_WAY_COMPARISON = new Named<>("CXX_THREE_WAY_COMPARISON");
    public static final Type<Boolean> CXX_CTAD_FOR_AGGREGATES_AND_TYPE_ALIASES = new Named<>("CXX_CTAD_FOR_AGGREGATES_AND_TYPE_ALIASES");
    public static final Type<Boolean> CXX_PROHIBIT_AGGREGATES_WITH_USER_DECLARED_CONSTRUCTORS = new Named<>("CXX_PROHIBIT_AGGREGATES_WITH_USER_DECLARED_CONSTRUCTORS");
    public static final Type<Boolean> CXX_AGGREGATE_PAREN_INIT = new Named<>("CXX_AGGREGATE_PAREN_INIT");
    public static final Type<Boolean> CXX_RANGE_FOR_INITIALIZERS = new Named<>("CXX_RANGE_FOR_INITIALIZERS");
    public static final Type<Boolean> CXX_BUILTIN_CHAR8 = new Named<>("CXX_BUILTIN_CHAR8");
    public static final Type<Boolean> CXX_CONCEPTS = new Named<>("CXX_CONCEPTS");
    public static final Type<Boolean> CXX_CPP_20_STRUCTURED_BINDINGS = new Named<>("CXX_CPP_20_STRUCTURED_BINDINGS");
    public static final Type<Boolean> CXX_CPP_20_TEMPLATE_FUNCTIONS_DISAMBIGUATION = new Named<>("CXX_CPP_20_TEMPLATE_FUNCTIONS_DISAMBIGUATION");
    public static final Type<Boolean> CXX_EXPLICIT_THIS_PARAMETER = new Named<>("CXX_EXPLICIT_THIS_PARAMETER");
    public static final Type<Boolean> CXX_COROUTINES = new Named<>("CXX_COROUTINES");
    public static final Type<Boolean> EXPERIMENTAL_LIBRARY = new Named<>("EXPERIMENTAL_LIBRARY");
  }

  /** Sizes in bytes of the basic types, as the compilers' __NAME_SIZE__ macros give them. */
  public enum TypeSize implements Type<Short> { CHAR, SHORT, INT, LONG, LONG_LONG, FLOAT, DOUBLE, LONG_DOUBLE, POINTER, WCHAR_T, SIZE_T, PTRDIFF_T }

  /** Drops the features known of the project's compilers (the stand-in engine asks none, so keeps none). */
  public static void resetFeatures(com.intellij.openapi.project.Project project) { }
}
