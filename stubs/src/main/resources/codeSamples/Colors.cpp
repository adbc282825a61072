#include "box.h"
#define <macro>MAX</macro>(<macro_par>a</macro_par>, <macro_par>b</macro_par>) ((<macro_par>a</macro_par>) > (<macro_par>b</macro_par>) ? (<macro_par>a</macro_par>) : (<macro_par>b</macro_par>))
#ifdef <macro>DEBUG</macro>
<ifdef>    int unused = 0;</ifdef>
#endif

using namespace <ns>std</ns>;

/**
 * <cd_comment>Semantic highlighting:</cd_comment>
 * {$SEMANTIC_DEMO}
 * <cd_comment_tag>@param</cd_comment_tag> <cd_comment_tag_val>A</cd_comment_tag_val> <cd_comment>the value</cd_comment>
 */
extern int <evar>counter</evar>;
int <gvar>total</gvar> = 0;
const int <constant>LIMIT</constant> = 10;
enum <enum>Color</enum> { <enum>Red</enum>, <enum>Green</enum> };
typedef unsigned int <def>uint</def>;

template <typename <generic>T</generic>>
concept <concept>Small</concept> = sizeof(<generic>T</generic>) <= 4;

template <typename <generic>T</generic>, int <templv>N</templv>>
struct <struct>Box</struct> {
    <generic>T</generic> <sfield>items</sfield>[<templv>N</templv>];
    <struct>Box</struct> &<fun_decl>operator+=</fun_decl>(const <struct>Box</struct> &<par>other</par>) { return *<kw>this</kw>; }
    auto <dep_code>size</dep_code>() const { return <templv>N</templv>; }
};

<struct>Box</struct>(int) -> <deduction_guide>Box</deduction_guide><int, 1>;

int <fun_decl>sum</fun_decl>(<templt>Box</templt><int, 2> &<par>box</par>) {
    int <lvar>result</lvar> = <fun_call>MAX</fun_call>(<par>box</par>.<sfield>items</sfield>[0], <par>box</par>.<sfield>items</sfield>[1]);
    <par>box</par> <op>+=</op> <par>box</par>;
    <fun_call>printf</fun_call>("%d<fmt>%s</fmt>\n", <lvar>result</lvar>, "");
    int <lvar>values</lvar>[] <std_init_list_braces>{</std_init_list_braces>1, 2<std_init_list_braces>}</std_init_list_braces>;
<label>done</label>:
    return <lvar>result</lvar>;
}
