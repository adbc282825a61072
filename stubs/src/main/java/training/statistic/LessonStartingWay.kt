// Stand-in for the features trainer's statistics: how a lesson was started.
package training.statistic

enum class LessonStartingWay { NEXT_BUTTON, PREV_BUTTON, RESTART_BUTTON, RESTORE_LINK, ONBOARDING_PROMOTER, LEARN_TAB, TIP_AND_TRICK_PROMOTER, NO_SDK_RESTART }
