package com.priravik.priravik.feature.chat

import android.content.Intent

/**
 * Фабрика для [ChatViewModel]
 */
interface ChatViewModelFactory {

    /**
     * Возвращает [ChatViewModel]
     */
    fun createViewModel(intent: Intent): ChatViewModel
}
