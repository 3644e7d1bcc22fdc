/*
 * Launches the platform speech-recognition activity and passes the first recognized phrase to a
 * callback. show stores the callback, language and prompt and registers a result launcher on the
 * activity; initialize then launches the intent built from those values, and destroy unregisters
 * the launcher and drops the callback. Each public method catches its own exceptions.
 */
package app.speech

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

import app.activity.StartActivityContract
import app.payment.widget.SpeechRecognizerHelper
import app.payment.widget.SpeechRecognizerHelper.Callback

class SpeechRecognizerImpl : SpeechRecognizerHelper {

    private var launcher: ActivityResultLauncher<Intent>? = null
    private var callback: Callback? = null
    private var language: String? = null
    private var prompt: String? = null

    private fun buildRecognizerIntent(): Intent {
        return Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, this@SpeechRecognizerImpl.language)
            val prompt = this@SpeechRecognizerImpl.prompt
            // The prompt extra is added only when non-empty, while the language extra is always
            // put, even as null.
            if (!prompt.isNullOrEmpty()) {
                putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
            }
        }
    }

    private fun handleRecognitionResult(result: ActivityResult) {
        // A non-OK result, missing data or an empty result list ends here without calling the
        // callback.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            data?.let {
                val results = it.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                results?.getOrNull(0)?.let { text ->
                    callback?.onResult(text)
                }
            }
        }
    }

    override fun show(
        activity: AppCompatActivity,
        callback: Callback?,
        locale: String,
        prompt: String,
    ) {
        runCatching {
            if (!isAvailable(activity)) return@runCatching
            this.callback = callback
            this.language = locale
            this.prompt = prompt
            // registerForActivityResult throws once the activity is started; runCatching absorbs
            // that and launcher keeps its old value.
            launcher = activity.registerForActivityResult(StartActivityContract()) { handleRecognitionResult(it) }
        }
    }

    override fun initialize(
        context: Context?,
    ) {
        runCatching {
            // Does nothing until show has registered a launcher.
            launcher?.launch(
                buildRecognizerIntent()
            )
        }
    }

    override fun isAvailable(context: Context?): Boolean {
        // A null context or any exception yields false.
        return runCatching { context != null && buildRecognizerIntent().resolveActivity(context.packageManager) != null }.getOrDefault(
            false
        )
    }

    override fun destroy() {
        runCatching {
            launcher?.unregister()
            launcher = null
            callback = null
        }
    }
}
