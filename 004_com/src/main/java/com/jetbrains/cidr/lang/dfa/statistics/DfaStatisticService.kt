/*
 * Aggregates per-file data-flow-analysis run statistics and reports them in batches. The public
 * recordRunInfo launches a coroutine that unpacks a measurement and hands the values to the
 * internal overload, which adds them to an aggregator stored in the file's user data and keyed by
 * error flag and evaluation status. flushStatistics detaches that map from the file and logs one
 * aggregated record per non-empty key through DfaStatisticsCollector. The shared lock orders map
 * creation, recording and detachment, so a run recorded after a flush starts a fresh map instead
 * of joining the detached batch.
 */
package com.jetbrains.cidr.lang.dfa.statistics

import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.rml.dfa.DfaEvaluationStatus
import com.intellij.rml.dfa.utils.measurements.DfaMeasurementKind
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Service
class DfaStatisticService(
    private val cs: CoroutineScope,
) {
    companion object {
        // Per-file run statistics, keyed by (hasErrors, status)
        private val KEY = Key<ConcurrentHashMap<Pair<Boolean, DfaEvaluationStatus>, DfaRunInfoAggregator>>(
            "DFA_RUNS_INFO",
        )

        private val LOG = Logger.getInstance(DfaStatisticService::class.java)
    }

    /**
     * Guards the get-then-put on the file's user data and the detach in flushStatistics, neither
     * of which is atomic on its own.
     */
    private val lock = ReentrantLock()

    internal fun recordRunInfo(
        file: VirtualFile,
        status: DfaEvaluationStatus,
        durationMs: Long,
        bddOpCount: Long,
        bddMem: Long,
        hasErrors: Boolean,
        domS: Int,
        domV: Int,
        domC: Int,
        domM: Int,
        domI: Int,
    ) {
        // Document access needs read access; a file without a document counts as 0 lines.
        val fileSize = ReadAction.compute<Int, RuntimeException> {
            FileDocumentManager.getInstance().getDocument(file)?.lineCount ?: 0
        }
        lock.withLock {
            getOrCreateStatistics(file)
                .let { getAggregator(it, hasErrors, status) }
                .addRunInfo(
                    durationMs,
                    bddOpCount,
                    bddMem,
                    fileSize,
                    domS, domV, domC, domM, domI,
                )
        }

        LOG.debug(
            "Collect statistics for ${file.name}: $status, hasErrors=${hasErrors}, $durationMs ms, $bddMem byte, $bddOpCount ops, ${fileSize} loc, S=${domS}, V=${domV}, C=${domC}, M=${domM}, I=${domI}",
        )
    }

    fun recordRunInfo(
        file: VirtualFile,
        measurement: DfaStatisticsMeasurement,
    ): Job = cs.launch {
        // Any missing value abandons the run: the job completes without recording anything, e.g.
        // when memoryPeak is null.
        val status = measurement.status?.value ?: return@launch
        val durationMs = measurement.totalTime?.millis ?: return@launch
        val memBytes = measurement.memoryPeak?.bytes ?: return@launch
        val bddOpCount = measurement.bddOps?.value?.toLong() ?: return@launch
        val hasErrors = measurement.hasErrors()
        val domS = measurement.getDomainSize(DfaMeasurementKind.DomainSizes.DOMAIN_S_SIZE) ?: return@launch
        val domV = measurement.getDomainSize(DfaMeasurementKind.DomainSizes.DOMAIN_V_SIZE) ?: return@launch
        val domC = measurement.getDomainSize(DfaMeasurementKind.DomainSizes.DOMAIN_C_SIZE) ?: return@launch
        val domM = measurement.getDomainSize(DfaMeasurementKind.DomainSizes.DOMAIN_M_SIZE) ?: return@launch
        val domI = measurement.getDomainSize(DfaMeasurementKind.DomainSizes.DOMAIN_I_SIZE) ?: return@launch

        // Only reached once all eleven values are present.
        service<DfaStatisticService>().recordRunInfo(
            file,
            status,
            durationMs,
            bddOpCount,
            memBytes,
            hasErrors,
            domS, domV, domC, domM, domI,
        )
    }

    fun flushStatistics(
        file: VirtualFile,
    ): Job = cs.launch {
        // Detaching under the lock means later recordings create a new map rather than landing in
        // this batch; a file with no map yields nothing.
        val statMap = lock.withLock {
            val statMap = getStatistics(file) ?: return@launch
            clearStatistics(file)
            statMap
        }

        // Walks every (hasErrors, status) pair in a fixed order; getAggregator creates empty
        // aggregators for pairs never recorded, which the zero-count check then skips, and since
        // the map is already detached those additions are never seen again.
        for (hasErrors in listOf(false, true)) {
            for (status in DfaEvaluationStatus.entries) {
                val aggregator = getAggregator(statMap, hasErrors, status)
                if (aggregator.recordCount == 0) continue
                // Duration and memory are reported as rounded mean, max and 95th percentile; op
                // count, line count and the five domain sizes only as rounded means.
                val durationHist = aggregator.durationInMsRecorder.intervalHistogram
                val memoryHist = aggregator.memoryUsageInByteRecorder.intervalHistogram

                val stat = DfaRunAggregationStatistics(
                    file.path,
                    status,
                    hasErrors,
                    aggregator.recordCount,
                    durationHist.mean.roundToLong(),
                    durationHist.maxValue,
                    durationHist.getValueAtPercentile(95.0),
                    memoryHist.mean.roundToLong(),
                    memoryHist.maxValue,
                    memoryHist.getValueAtPercentile(95.0),
                    aggregator.bddOpCountRecorder.intervalHistogram.mean.roundToLong(),
                    aggregator.fileLineCountRecorder.intervalHistogram.mean.roundToInt(),
                    aggregator.domSRecorder.intervalHistogram.mean.roundToInt(),
                    aggregator.domVRecorder.intervalHistogram.mean.roundToInt(),
                    aggregator.domCRecorder.intervalHistogram.mean.roundToInt(),
                    aggregator.domMRecorder.intervalHistogram.mean.roundToInt(),
                    aggregator.domIRecorder.intervalHistogram.mean.roundToInt(),
                )
                DfaStatisticsCollector.log(stat)
            }
        }
    }

    /**
     * Not atomic by itself; callers hold the lock so two threads cannot each install a separate
     * map for the same file.
     */
    private fun getOrCreateStatistics(file: VirtualFile): ConcurrentHashMap<Pair<Boolean, DfaEvaluationStatus>, DfaRunInfoAggregator> {
        var statMap = getStatistics(file)
        if (statMap == null) {
            statMap = ConcurrentHashMap()
            file.putUserData(KEY, statMap)
        }
        return statMap
    }

    private fun getStatistics(file: VirtualFile): ConcurrentHashMap<Pair<Boolean, DfaEvaluationStatus>, DfaRunInfoAggregator>? =
        file.getUserData(KEY)

    /**
     * Storing null removes the map, so the next recording creates a new one.
     */
    private fun clearStatistics(file: VirtualFile) = file.putUserData(KEY, null)

    /**
     * One aggregator per pair, e.g. (true, status) collects only runs that reported errors with
     * that status.
     */
    private fun getAggregator(
        statMap: ConcurrentHashMap<Pair<Boolean, DfaEvaluationStatus>, DfaRunInfoAggregator>,
        hasErrors: Boolean,
        status: DfaEvaluationStatus,
    ): DfaRunInfoAggregator = statMap.getOrPut(hasErrors to status) {
        DfaRunInfoAggregator()
    }
}
