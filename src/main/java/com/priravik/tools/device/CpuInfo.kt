package com.priravik.tools.device

import android.os.Build
import java.io.File

/** CPU facts: hardware and model from /proc/cpuinfo, ABI from android.os.Build. */
class CpuInfo(val hardware: String?, val model: String?, val abi: String) {
    companion object {
        @JvmStatic
        fun create(): CpuInfo {
            val lines = runCatching { File("/proc/cpuinfo").readLines() }.getOrDefault(emptyList())
            fun field(name: String) = lines.firstOrNull { it.startsWith(name) }?.substringAfter(':')?.trim()
            return CpuInfo(field("Hardware"), field("model name") ?: field("Processor"), Build.SUPPORTED_ABIS?.firstOrNull() ?: "")
        }
    }
}
