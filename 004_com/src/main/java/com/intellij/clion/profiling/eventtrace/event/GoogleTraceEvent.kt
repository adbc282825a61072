package com.intellij.clion.profiling.eventtrace.event

import com.intellij.clion.profiling.eventtrace.abstractevent.TraceColorizedEvent
import com.intellij.clion.profiling.eventtrace.abstractevent.TracePartialEvent
import com.intellij.ui.JBColor

/**
 * Событие
 *
 * @sample
 * [
 *    {
 *         "name": "test",
 *         "cat": "cpp",
 *         "ph": "i",
 *         "pid": 20004,
 *         "tid": 1004,
 *         "ts": 100,
 *         "s": "g",
 *         "args": {
 *         }
 *     },
 *     {
 *         "name": "genifghgffg",
 *         "cat": "cpp",
 *         "ph": "X",
 *         "pid": 20004,
 *         "tid": 8004,
 *         "ts": 112333,
 *         "dur": 373,
 *         "args": {
 *         }
 *     },
 *     {
 *         "name": "main.cpp[127]",
 *         "cat": "cpp",
 *         "ph": "B",
 *         "pid": 222,
 *         "tid": 2004,
 *         "ts": 11233,
 *         "args": {
 *         }
 *     }
 * ]
 *
 * @param name
 * Название события. Для глобальной метрики производительности -- название самого тика.
 * Для метрики-длительности - название процесса выполнения. Для метаданных - тип метаданных.
 *
 * @param cat
 * Категория события.
 *
 * @param ph
 * Тип события
 *
 * @param pid
 * Id процесса
 *
 * @param tid
 * Id потока
 *
 * @param args
 * Полезная нагрузка
 *
 * @param color
 * Цвет интервала события
 * */
abstract class GoogleTraceEvent(
    val name: String?,
    val cat: String?,
    val ph: String,
    open val ts: Long?,
    pid: Long,
    tid: Long,
    val args: Map<String, Any>?,
    override val color: JBColor?
) : TraceColorizedEvent, TracePartialEvent {
    /**
     * Both keys are always set here, so the non-null assertions in toString cannot fail for any
     * subclass.
     */
    override val part: Map<String, Long> = HashMap<String, Long>().apply {
        this["pid"] = pid
        this["tid"] = tid
    }

    /**
     * Uses super state only; subclasses prepend their own kind and fields.
     */
    override fun toString(): String {
        // ts is open and may be null for metadata events, so it prints as "null" there.
        return "Event(name=$name, cat=$cat, ph='$ph', ts=$ts, pid=${part["pid"]!!}, tid=${part["tid"]!!}), args=$args" +
                ", color=$color"
    }
}
