package com.intellij.clion.profiling.eventtrace.abstractevent

/**
 * Marks which end of an interval a split event opens or closes.
 */
enum class SplitType {
    /**
     * Начало интервала события
     * */
    BEGIN,

    /**
     * Конец интервала события
     * */
    END
}
