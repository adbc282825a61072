package icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ReSharperIcons {

    public static final class ServicesXaml {
        public static final @NotNull Icon ScopeXaml = load("resharper/expui/ServicesXaml/ScopeXaml.svg", "resharper/ServicesXaml/ScopeXaml.svg", 1470119656, 2);
    }

    public static final class SkipItemsDialog {
        /**
         * Paths are plain string literals, so renaming or moving an SVG without editing the
         * matching literal still compiles. On every line here the field name equals the file name,
         * so a rename touches both.
         */
        public static final @NotNull Icon SkipItemsAddMask = load("resharper/SkipItemsDialog/SkipItemsAddMask.svg", -1539145636, 2);
        public static final @NotNull Icon SkipItemsEditMask = load("resharper/SkipItemsDialog/SkipItemsEditMask.svg", -713991761, 2);
        public static final @NotNull Icon SkipItemsRemoveMask = load("resharper/SkipItemsDialog/SkipItemsRemoveMask.svg", -122834629, 2);
    }

    /**
     * Thirty single-path icons, all loaded together the first time any SolBuilderDuo field is
     * read.
     */
    public static final class SolBuilderDuo {
        public static final @NotNull Icon SolBuilderDuoBuild = load("resharper/SolBuilderDuo/SolBuilderDuoBuild.svg", 1230688241, 2);
        public static final @NotNull Icon SolBuilderDuoBuildPolicy = load("resharper/SolBuilderDuo/SolBuilderDuoBuildPolicy.svg", -106434621, 2);
        public static final @NotNull Icon SolBuilderDuoBuildSelection = load("resharper/SolBuilderDuo/SolBuilderDuoBuildSelection.svg", -1028113609, 2);
        public static final @NotNull Icon SolBuilderDuoBuildStatusUpToDate = load("resharper/SolBuilderDuo/SolBuilderDuoBuildStatusUpToDate.svg", -1884715608, 2);
        public static final @NotNull Icon SolBuilderDuoCancel = load("resharper/SolBuilderDuo/SolBuilderDuoCancel.svg", -1946838872, 2);
        public static final @NotNull Icon SolBuilderDuoClean = load("resharper/SolBuilderDuo/SolBuilderDuoClean.svg", 1721935221, 2);
        public static final @NotNull Icon SolBuilderDuoCleanSelection = load("resharper/SolBuilderDuo/SolBuilderDuoCleanSelection.svg", 820865733, 2);
        public static final @NotNull Icon SolBuilderDuoDebug = load("resharper/SolBuilderDuo/SolBuilderDuoDebug.svg", 160650270, 2);
        public static final @NotNull Icon SolBuilderDuoDebugDontBuild = load("resharper/SolBuilderDuo/SolBuilderDuoDebugDontBuild.svg", -301383537, 2);
        public static final @NotNull Icon SolBuilderDuoDebugSelection = load("resharper/SolBuilderDuo/SolBuilderDuoDebugSelection.svg", -1514252414, 2);
        public static final @NotNull Icon SolBuilderDuoEnableHeuristics = load("resharper/SolBuilderDuo/SolBuilderDuoEnableHeuristics.svg", 415898954, 2);
        public static final @NotNull Icon SolBuilderDuoEventsViewFilter = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilter.svg", -1820438900, 2);
        public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowAll = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowAll.svg", -1068588648, 2);
        public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowConsole = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowConsole.svg", -1586594622, 2);
        public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowErrors = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowErrors.svg", -1293124189, 2);
        public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowErrorsOnly = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowErrorsOnly.svg", -681660156, 2);
        public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowOutput = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowOutput.svg", 35247364, 2);
        public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowService = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowService.svg", -1442600558, 2);
        public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowWarnings = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowWarnings.svg", 1056377406, 2);
        public static final @NotNull Icon SolBuilderDuoEventsViewFilterShowWarningsAndErrors = load("resharper/SolBuilderDuo/SolBuilderDuoEventsViewFilterShowWarningsAndErrors.svg", -446323604, 2);
        public static final @NotNull Icon SolBuilderDuoRebuild = load("resharper/SolBuilderDuo/SolBuilderDuoRebuild.svg", -1740469235, 2);
        public static final @NotNull Icon SolBuilderDuoRebuildSelection = load("resharper/SolBuilderDuo/SolBuilderDuoRebuildSelection.svg", 907454103, 2);
        public static final @NotNull Icon SolBuilderDuoRepeat = load("resharper/SolBuilderDuo/SolBuilderDuoRepeat.svg", 1146744121, 2);
        public static final @NotNull Icon SolBuilderDuoRun = load("resharper/SolBuilderDuo/SolBuilderDuoRun.svg", -1776001924, 2);
        public static final @NotNull Icon SolBuilderDuoRunDontBuild = load("resharper/SolBuilderDuo/SolBuilderDuoRunDontBuild.svg", 1855163089, 2);
        public static final @NotNull Icon SolBuilderDuoRunningBuild = load("resharper/SolBuilderDuo/SolBuilderDuoRunningBuild.svg", -1641262978, 2);
        public static final @NotNull Icon SolBuilderDuoRunningBuildError = load("resharper/SolBuilderDuo/SolBuilderDuoRunningBuildError.svg", -1315879245, 2);
        public static final @NotNull Icon SolBuilderDuoRunningBuildWarning = load("resharper/SolBuilderDuo/SolBuilderDuoRunningBuildWarning.svg", 1025596773, 2);
        public static final @NotNull Icon SolBuilderDuoRunSelection = load("resharper/SolBuilderDuo/SolBuilderDuoRunSelection.svg", 1787712306, 2);
        /**
         * This file sits in the SolBuilderDuo folder even though its name lacks that prefix.
         * Moving it to a folder that matches its name would need this literal changed too.
         */
        public static final @NotNull Icon VsShortcutOptionsPage = load("resharper/SolBuilderDuo/VsShortcutOptionsPage.svg", 2109817114, 2);
    }

    /**
     * Fifty fields, all in the two-path form. Reading any one of them, for example
     * SolutionAnalysis.AnalysisOff, runs all fifty load calls in declaration order before the
     * value is returned.
     */
    public static final class SolutionAnalysis {
        public static final @NotNull Icon SolutionAnalysis = load("resharper/expui/SolutionAnalysis/SolutionAnalysis.svg", "resharper/SolutionAnalysis/SolutionAnalysis.svg", -986315968, 2);
        /**
         * Numbered frame sets start at 1, and there is no frame 0. Lengths differ:
         * AnalysingWarnings, AnalyzingErrors and AnalyzingNoErrors have 9 frames each,
         * AnimationErrors and AnimationLoading have 8, and AnimationNoErrors has 5. Code that
         * steps through one set cannot take its length from another.
         */
        public static final @NotNull Icon AnalysingWarnings1 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings1.svg", "resharper/SolutionAnalysis/AnalysingWarnings1.svg", -1604602714, 2);
        public static final @NotNull Icon AnalysingWarnings2 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings2.svg", "resharper/SolutionAnalysis/AnalysingWarnings2.svg", -968539426, 2);
        public static final @NotNull Icon AnalysingWarnings3 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings3.svg", "resharper/SolutionAnalysis/AnalysingWarnings3.svg", 1299196684, 2);
        public static final @NotNull Icon AnalysingWarnings4 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings4.svg", "resharper/SolutionAnalysis/AnalysingWarnings4.svg", -1258753056, 2);
        public static final @NotNull Icon AnalysingWarnings5 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings5.svg", "resharper/SolutionAnalysis/AnalysingWarnings5.svg", 1017696331, 2);
        public static final @NotNull Icon AnalysingWarnings6 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings6.svg", "resharper/SolutionAnalysis/AnalysingWarnings6.svg", -1635598525, 2);
        public static final @NotNull Icon AnalysingWarnings7 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings7.svg", "resharper/SolutionAnalysis/AnalysingWarnings7.svg", 134262867, 2);
        public static final @NotNull Icon AnalysingWarnings8 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings8.svg", "resharper/SolutionAnalysis/AnalysingWarnings8.svg", 40816314, 2);
        public static final @NotNull Icon AnalysingWarnings9 = load("resharper/expui/SolutionAnalysis/AnalysingWarnings9.svg", "resharper/SolutionAnalysis/AnalysingWarnings9.svg", 728604500, 2);
        /**
         * AnalysisOff is the only unnumbered entry besides SolutionAnalysis. It sits between the
         * frame sets and belongs to none of them.
         */
        public static final @NotNull Icon AnalysisOff = load("resharper/expui/SolutionAnalysis/AnalysisOff.svg", "resharper/SolutionAnalysis/AnalysisOff.svg", -810096109, 2);
        public static final @NotNull Icon AnalyzingErrors1 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors1.svg", "resharper/SolutionAnalysis/AnalyzingErrors1.svg", -1285148725, 2);
        public static final @NotNull Icon AnalyzingErrors2 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors2.svg", "resharper/SolutionAnalysis/AnalyzingErrors2.svg", 1821650482, 2);
        public static final @NotNull Icon AnalyzingErrors3 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors3.svg", "resharper/SolutionAnalysis/AnalyzingErrors3.svg", 483570205, 2);
        public static final @NotNull Icon AnalyzingErrors4 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors4.svg", "resharper/SolutionAnalysis/AnalyzingErrors4.svg", -998495235, 2);
        public static final @NotNull Icon AnalyzingErrors5 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors5.svg", "resharper/SolutionAnalysis/AnalyzingErrors5.svg", 1443304069, 2);
        public static final @NotNull Icon AnalyzingErrors6 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors6.svg", "resharper/SolutionAnalysis/AnalyzingErrors6.svg", 1142201549, 2);
        public static final @NotNull Icon AnalyzingErrors7 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors7.svg", "resharper/SolutionAnalysis/AnalyzingErrors7.svg", 81488606, 2);
        public static final @NotNull Icon AnalyzingErrors8 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors8.svg", "resharper/SolutionAnalysis/AnalyzingErrors8.svg", 727097806, 2);
        public static final @NotNull Icon AnalyzingErrors9 = load("resharper/expui/SolutionAnalysis/AnalyzingErrors9.svg", "resharper/SolutionAnalysis/AnalyzingErrors9.svg", 301207059, 2);
        public static final @NotNull Icon AnalyzingNoErrors1 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors1.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors1.svg", 1140658363, 2);
        public static final @NotNull Icon AnalyzingNoErrors2 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors2.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors2.svg", 1624693078, 2);
        public static final @NotNull Icon AnalyzingNoErrors3 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors3.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors3.svg", -1214535116, 2);
        public static final @NotNull Icon AnalyzingNoErrors4 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors4.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors4.svg", 1512930259, 2);
        public static final @NotNull Icon AnalyzingNoErrors5 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors5.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors5.svg", 452254320, 2);
        public static final @NotNull Icon AnalyzingNoErrors6 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors6.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors6.svg", 1208926363, 2);
        public static final @NotNull Icon AnalyzingNoErrors7 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors7.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors7.svg", 36112837, 2);
        public static final @NotNull Icon AnalyzingNoErrors8 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors8.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors8.svg", -738719682, 2);
        public static final @NotNull Icon AnalyzingNoErrors9 = load("resharper/expui/SolutionAnalysis/AnalyzingNoErrors9.svg", "resharper/SolutionAnalysis/AnalyzingNoErrors9.svg", -1894893750, 2);
        /**
         * Eight frames, 1 to 8, one fewer than the Analysing and Analyzing sets above.
         */
        public static final @NotNull Icon AnimationErrors1 = load("resharper/expui/SolutionAnalysis/AnimationErrors1.svg", "resharper/SolutionAnalysis/AnimationErrors1.svg", -1838987447, 2);
        public static final @NotNull Icon AnimationErrors2 = load("resharper/expui/SolutionAnalysis/AnimationErrors2.svg", "resharper/SolutionAnalysis/AnimationErrors2.svg", 1878555798, 2);
        public static final @NotNull Icon AnimationErrors3 = load("resharper/expui/SolutionAnalysis/AnimationErrors3.svg", "resharper/SolutionAnalysis/AnimationErrors3.svg", 825535243, 2);
        public static final @NotNull Icon AnimationErrors4 = load("resharper/expui/SolutionAnalysis/AnimationErrors4.svg", "resharper/SolutionAnalysis/AnimationErrors4.svg", 516542520, 2);
        public static final @NotNull Icon AnimationErrors5 = load("resharper/expui/SolutionAnalysis/AnimationErrors5.svg", "resharper/SolutionAnalysis/AnimationErrors5.svg", -1452680203, 2);
        public static final @NotNull Icon AnimationErrors6 = load("resharper/expui/SolutionAnalysis/AnimationErrors6.svg", "resharper/SolutionAnalysis/AnimationErrors6.svg", -1235330190, 2);
        public static final @NotNull Icon AnimationErrors7 = load("resharper/expui/SolutionAnalysis/AnimationErrors7.svg", "resharper/SolutionAnalysis/AnimationErrors7.svg", 6716666, 2);
        public static final @NotNull Icon AnimationErrors8 = load("resharper/expui/SolutionAnalysis/AnimationErrors8.svg", "resharper/SolutionAnalysis/AnimationErrors8.svg", 2121688308, 2);
        /**
         * Eight frames, 1 to 8, the same count as AnimationErrors.
         */
        public static final @NotNull Icon AnimationLoading1 = load("resharper/expui/SolutionAnalysis/AnimationLoading1.svg", "resharper/SolutionAnalysis/AnimationLoading1.svg", -1444086956, 2);
        public static final @NotNull Icon AnimationLoading2 = load("resharper/expui/SolutionAnalysis/AnimationLoading2.svg", "resharper/SolutionAnalysis/AnimationLoading2.svg", -1332906749, 2);
        public static final @NotNull Icon AnimationLoading3 = load("resharper/expui/SolutionAnalysis/AnimationLoading3.svg", "resharper/SolutionAnalysis/AnimationLoading3.svg", -217497437, 2);
        public static final @NotNull Icon AnimationLoading4 = load("resharper/expui/SolutionAnalysis/AnimationLoading4.svg", "resharper/SolutionAnalysis/AnimationLoading4.svg", 1196990368, 2);
        public static final @NotNull Icon AnimationLoading5 = load("resharper/expui/SolutionAnalysis/AnimationLoading5.svg", "resharper/SolutionAnalysis/AnimationLoading5.svg", 2081998374, 2);
        public static final @NotNull Icon AnimationLoading6 = load("resharper/expui/SolutionAnalysis/AnimationLoading6.svg", "resharper/SolutionAnalysis/AnimationLoading6.svg", -1604543469, 2);
        public static final @NotNull Icon AnimationLoading7 = load("resharper/expui/SolutionAnalysis/AnimationLoading7.svg", "resharper/SolutionAnalysis/AnimationLoading7.svg", 1187092961, 2);
        public static final @NotNull Icon AnimationLoading8 = load("resharper/expui/SolutionAnalysis/AnimationLoading8.svg", "resharper/SolutionAnalysis/AnimationLoading8.svg", -1433673205, 2);
        public static final @NotNull Icon AnimationNoErrors1 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors1.svg", "resharper/SolutionAnalysis/AnimationNoErrors1.svg", -686497310, 2);
        public static final @NotNull Icon AnimationNoErrors2 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors2.svg", "resharper/SolutionAnalysis/AnimationNoErrors2.svg", 121150873, 2);
        public static final @NotNull Icon AnimationNoErrors3 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors3.svg", "resharper/SolutionAnalysis/AnimationNoErrors3.svg", 304196634, 2);
        public static final @NotNull Icon AnimationNoErrors4 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors4.svg", "resharper/SolutionAnalysis/AnimationNoErrors4.svg", -835648040, 2);
        public static final @NotNull Icon AnimationNoErrors5 = load("resharper/expui/SolutionAnalysis/AnimationNoErrors5.svg", "resharper/SolutionAnalysis/AnimationNoErrors5.svg", -775899861, 2);
    }
}
