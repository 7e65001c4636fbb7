package com.belraren.modelmain.util

import android.content.Context
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * 安装标识：首次调用时生成一个 UUID，写入应用内部存储的文件中，之后一直读取同一个值
 * (until the app's data is cleared or it is reinstalled).
 */
object Installation {

    private const val INSTALLATION = "INSTALLATION"

    @Synchronized
    fun id(context: Context): String {
        val installation = File(context.filesDir, INSTALLATION)
        return try {
            // A missing or empty file (e.g. an interrupted first write) gets a new id.
            if (!installation.exists() || readInstallationFile(installation).isEmpty()) {
                writeInstallationFile(installation)
            }
            readInstallationFile(installation)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    private fun readInstallationFile(installation: File): String {
        return installation.readText(Charsets.UTF_8).trim()
    }

    private fun writeInstallationFile(installation: File) {
        installation.writeText(UUID.randomUUID().toString(), Charsets.UTF_8)
    }
}
