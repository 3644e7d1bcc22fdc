/*
 * Wraps a pjsua2 tone generator for call-progress and DTMF sounds. The constructor creates the
 * generator and stores tone descriptions for the ringing and busy signals. playDigits builds one
 * tone per character, restarts the generator and sends it to the playback device. stop disconnects
 * and frees the generator. Both methods are synchronized on the instance, so they never overlap.
 */
package voip

import org.pjsip.pjsua2.AudioMediaTransmitParam
import org.pjsip.pjsua2.Endpoint
import org.pjsip.pjsua2.ToneDesc
import org.pjsip.pjsua2.ToneDescVector
import org.pjsip.pjsua2.ToneDigit
import org.pjsip.pjsua2.ToneDigitVector
import org.pjsip.pjsua2.ToneGenerator

class CallSession {

    private val toneGenerator = ToneGenerator()

    // Описания тонов с частотами для разных сигналов
    private val toneTypes = mutableMapOf<ToneType, ToneDescVector>()

    init {
        // The generator is created with a 16000 Hz clock rate and one channel.
        toneGenerator.createToneGenerator(16000L, 1L)
        // Failures while building the tone descriptions are swallowed, so construction still
        // succeeds.
        runCatching {
            // Ringing: a single 425 Hz tone, 800 ms on and 3200 ms off, giving a 4-second cycle.
            addTone(
                ToneType.RINGING,
                425,
                425,
                800,
                3200
            ) // Сигнал вызова
            // Busy: the same 425 Hz tone in an even 400 ms on, 400 ms off cadence.
            addTone(
                ToneType.BUSY,
                425,
                425,
                400,
                400
            )      // Сигнал "занято"
        }
    }

    enum class ToneType {
        RINGING, BUSY
    }

    /**
     * Добавление типа звука с указанными параметрами.
     */
    private fun addTone(
        type: ToneType,
        freq1: Int,
        freq2: Int,
        onMsec: Int,
        offMsec: Int
    ) {
        // A one-element vector; each value is narrowed with toShort, so anything above 32767 would
        // wrap.
        val toneDesc = ToneDescVector().apply {
            add(ToneDesc().apply {
                this.freq1 = freq1.toShort()
                this.freq2 = freq2.toShort()
                this.on_msec = onMsec.toShort()
                this.off_msec = offMsec.toShort()
            })
        }
        // Adding the same type again replaces the earlier description.
        toneTypes[type] = toneDesc
    }

    @Synchronized
    fun stop() {
        // Остановить передачу и освободить генератор
        runCatching {
            // Transmission stops before the delete; each step has its own runCatching, so a failed
            // stop still leads to the delete.
            toneGenerator.stopTransmit(Endpoint.instance().audDevManager().playbackDevMedia)
        }
        runCatching {
            toneGenerator.delete()
        }
    }

    /**
     * Проигрывает тоны цифр из строки digits.
     */
    @Synchronized
    fun playDigits(digits : String) {

        val digitVector = ToneDigitVector()

        // Each character becomes one tone taking 600 ms (350 on, 250 off), so "123" lasts about
        // 1.8 s.
        digits.toCharArray().forEach { digit ->
            val toneDigit = ToneDigit().apply {
                this.digit = digit
                this.volume = 0
                this.on_msec = 350
                this.off_msec = 250
            }
            digitVector.add(toneDigit)
        }

        runCatching {
            // A running sequence is stopped first, so the new digits replace it rather than follow
            // it.
            if(toneGenerator.isBusy) {
                toneGenerator.stop()
            }
            toneGenerator.playDigits(digitVector)
            val audioMedia =
                Endpoint.instance().audDevManager().playbackDevMedia
            val param = AudioMediaTransmitParam()
            // A level of 1.5 makes the tones louder than unity gain on the playback device.
            param.level = 1.5f

            toneGenerator.startTransmit2(
                audioMedia, param
            )
        }
    }
}
