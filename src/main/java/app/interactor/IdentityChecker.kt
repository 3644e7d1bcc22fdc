package app.interactor

import android.content.Context

/**
 * Модуль: Interactor.
 * Интерфейс проверки завершенной идентификации пользователя.
 */
interface IdentityChecker {
    /**
     * Проверяет, завершил ли текущий пользователь обязательную идентификацию.
     *
     * @param context Контекст приложения.
     * @return true, если все обязательные документы загружены, иначе false.
     */
    suspend fun isIdentityComplete(context: Context): Boolean
}
