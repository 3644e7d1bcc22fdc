/*
 * Gson-mapped identity-check configuration: server JSON fills IdentityConfig, its list of
 * UserIdentity items and their AcceptOptions, and every field is nullable with a null default. Raw
 * strings are kept as read and turned into sealed-class singletons on demand through the fromValue
 * companions, so a missing or unknown string yields the matching Empty object instead of an
 * exception. Callers test a Trigger with hasTrigger to decide whether the check applies, walk
 * userIdentities, and look up a per-type error text with findErrorMessage.
 */
package app.model

import android.content.Context
import com.priravik.base.R
import com.google.gson.annotations.SerializedName

class IdentityConfig(
    @SerializedName("canSkip")
    @get:JvmName("canSkipValue") val canSkip: Boolean? = null,

    @SerializedName("triggerOn")
    val triggerOn: List<String>? = null,

    @SerializedName("bucketId")
    val bucketId: String? = null,

    @SerializedName("userIdentities")
    @get:JvmName("userIdentitiesValue") val userIdentities: List<UserIdentity>? = null,

    @SerializedName("errorMessages")
    val errorMessages: List<ErrorMessage>? = null,
) {

    /**
     * The property getters are renamed with JvmName so that these explicit getters can keep the
     * getCanSkip and getUserIdentities JVM names without a signature clash.
     */
    fun getCanSkip(): Boolean? = canSkip

    fun getUserIdentities(): List<UserIdentity>? = userIdentities

    /** Storage folder the identity pictures are uploaded to (the config's bucket). */
    fun getFolder(): String? = bucketId

    /**
     * Compares each error's code string with the type's value and returns the first match, e.g.
     * IdCardImageType looks for code "id_card_image"; null when errorMessages is null or nothing
     * matches.
     */
    fun findErrorMessage(code: UserIdentity.IdentityType): ErrorMessage? {
        return errorMessages?.firstOrNull {
            it.value == code.value
        }
    }

    /**
     * A null triggerOn list counts as having no triggers, so the result is false.
     */
    fun hasTrigger(trigger: Trigger): Boolean {
        return triggerOn?.contains(trigger.value) == true
    }

    class ErrorMessage(
        @SerializedName("code")
        val value: String? = null,

        @SerializedName("message")
        val message: String? = null,
    )

    /**
     * One requested identity item: the JSON type string gives its kind (input or image), and the
     * JSON code string gives its identityType.
     */
    class UserIdentity(
        @SerializedName("type")
        val value: String? = null,

        @SerializedName("code")
        private val code: String? = null,

        @SerializedName("required")
        val required: Boolean? = null,

        @SerializedName("title")
        val title: String? = null,

        @SerializedName("subtitle")
        val subtitle: String? = null,

        @SerializedName("masks")
        val masks: List<String>? = null,

        @SerializedName("maxWidth")
        val maxWidth: Int? = null,

        @SerializedName("maxHeight")
        val maxHeight: Int? = null,

        @SerializedName("accept")
        val accept: AcceptOptions? = null,
    ) {
        /**
         * Recomputed from code on every read; a null or unknown code gives EmptyIdentityType.
         */
        val identityType: IdentityType
            get() = IdentityType.fromValue(code)

        /**
         * Decided only by identityType, not by required: name, email and id_card_number are
         * optional, and every other type, EmptyIdentityType included, is not.
         */
        fun isOptional() = identityType.let { type ->
            type == IdentityType.NameType
                    || type == IdentityType.EmailType
                    || type == IdentityType.IdCardNumberType
        }

        val kind: IdentityKind
            get() = IdentityKind.fromValue(value)

        /**
         * Capture settings for an image item; Gson sets the vars directly.
         */
        class AcceptOptions {

            @SerializedName("text")
            var text: List<String>? = null

            @SerializedName("face")
            var face: Boolean? = null

            @SerializedName("source")
            private var source: List<String>? = null

            // Maps each raw source string and keeps unrecognised ones as EmptyAcceptSource
            // entries, e.g. ["gallery", "scan"] gives [GallerySource, EmptyAcceptSource]; a null
            // or empty list falls back to camera only.
            val sources: List<AcceptSource>
                get() {
                    val result = source?.map {
                        AcceptSource.fromValue(it)
                    }
                    return if (result.isNullOrEmpty()) listOf(AcceptSource.CameraSource) else result
                }

            @SerializedName("cameraOrientation")
            var cameraOrientation: String? = null

            @SerializedName("cameraDevice")
            var cameraDevice: String? = null

            sealed class AcceptSource(val value: String) {

                companion object {
                    fun fromValue(value: String?): AcceptSource {
                        return when (value) {
                            CameraSource.value -> CameraSource
                            GallerySource.value -> GallerySource
                            else -> EmptyAcceptSource
                        }
                    }
                }

                /**
                 * Label from string resources; null when context is null, and always null for
                 * EmptyAcceptSource.
                 */
                abstract fun getLabel(context: Context?): String?

                object CameraSource : AcceptSource("camera") {
                    override fun getLabel(context: Context?): String? {
                        return context?.getString(R.string.Camera)
                    }
                }

                object GallerySource : AcceptSource("gallery") {
                    override fun getLabel(context: Context?): String? {
                        return context?.getString(R.string.Gallery)
                    }

                }

                object EmptyAcceptSource : AcceptSource("") {
                    override fun getLabel(context: Context?): String? {
                        return null
                    }

                }
            }

        }

        /**
         * Wire names for the kinds of identity data; fromValue maps null and unrecognised strings
         * to EmptyIdentityType.
         */
        sealed class IdentityType(val value: String) {

            companion object {
                fun fromValue(value: String?): IdentityType {
                    return when (value) {
                        NameType.value -> NameType
                        EmailType.value -> EmailType
                        IdCardNumberType.value -> IdCardNumberType
                        IdCardImageType.value -> IdCardImageType
                        OnlyTextImageType.value -> OnlyTextImageType
                        SelfieType.value -> SelfieType
                        else -> EmptyIdentityType
                    }
                }
            }

            object NameType : IdentityType("name")
            object EmailType : IdentityType("email")
            object IdCardNumberType : IdentityType("id_card_number")
            object IdCardImageType : IdentityType("id_card_image")
            object OnlyTextImageType : IdentityType("only_text_image")
            object SelfieType : IdentityType("selfie")
            object EmptyIdentityType : IdentityType("")
        }

        /**
         * Matched against the JSON type string; anything other than input or image becomes
         * EmptyKind.
         */
        sealed class IdentityKind(val value: String) {

            object InputKind : IdentityKind("input")
            object ImageKind : IdentityKind("image")
            object EmptyKind : IdentityKind("")

            companion object {
                fun fromValue(value: String?): IdentityKind {
                    return when (value) {
                        InputKind.value -> InputKind
                        ImageKind.value -> ImageKind
                        else -> EmptyKind
                    }
                }
            }
        }
    }

    /**
     * Moments at which the identity check can run, matched against triggerOn by value; fromValue
     * returns EmptyTrigger for null or unrecognised text.
     */
    sealed class Trigger(val value: String) {
        companion object {
            fun fromValue(value: String?): Trigger {

                return if(value == AfterPhoneConfirmTrigger.value) {
                    AfterPhoneConfirmTrigger
                } else if (value == BeforeOrderTrigger.value) {
                    BeforeOrderTrigger
                } else {
                    EmptyTrigger
                }
            }
        }

        object BeforeOrderTrigger: Trigger("before_order")
        object AfterPhoneConfirmTrigger: Trigger("after_phone_confirm")
        object EmptyTrigger: Trigger("")
    }

}
