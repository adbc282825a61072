// Stand-in for the features trainer's statistics: problems a lesson reports to the user.
package training.statistic

enum class LearningInternalProblems { NO_SDK_CONFIGURED }
