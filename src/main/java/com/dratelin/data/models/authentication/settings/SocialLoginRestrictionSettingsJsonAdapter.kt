/*
 * Converts SocialLoginRestrictionSettings to and from JSON objects with the four hide_ keys.
 * fromJson tracks in a bit mask which keys were read; with all four it calls the plain
 * constructor, otherwise a reflected default-arguments constructor, cached after first lookup,
 * fills missing fields from their defaults. toJson writes all four keys in fixed order.
 */
package com.dratelin.data.models.authentication.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SocialLoginRestrictionSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SocialLoginRestrictionSettings>() {

    /**
     * Order matters: selectName returns the index of a matched key here, and each index picks a
     * branch and a mask bit below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hide_google_login",
        "hide_success_partner",
        "hide_ms_login",
        "hide_program_academy"
    )

    /**
     * One adapter serves all four fields; it allows JSON null, so a key present with null yields
     * null rather than the default.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "hideGoogleLogin"
    )

    /**
     * Cached synthetic constructor, filled on the first partial object; volatile so a stored value
     * is seen by other threads.
     */
    @Volatile
    private var constructorRef: Constructor<SocialLoginRestrictionSettings>? = null

    override fun fromJson(reader: JsonReader): SocialLoginRestrictionSettings {
        var hideGoogleLogin: Boolean? = null
        var hideSuccessPartner: Boolean? = null
        var hideMSLogin: Boolean? = null
        var hideProgramAcademy: Boolean? = null
        // Bit i set means field i was not read and must take its default; -1 starts with every bit
        // set.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys not in options are skipped along with their value, so extra fields do
                    // not fail the parse.
                    reader.skipValue()
                }
                0 -> {
                    hideGoogleLogin = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 0 even when the value read is null, so an explicit null replaces
                    // the false default; a repeated key overwrites the earlier value.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    hideSuccessPartner = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    hideMSLogin = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    hideProgramAcademy = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 0 to 3 are all cleared, meaning every key was seen; e.g. with only
        // hide_google_login present the mask is 0xfffffffe and the else branch runs.
        if (mask == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return SocialLoginRestrictionSettings(
                hideGoogleLogin = hideGoogleLogin,
                hideSuccessPartner = hideSuccessPartner,
                hideMSLogin = hideMSLogin,
                hideProgramAcademy = hideProgramAcademy
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructorRef = this.constructorRef
            val constructor: Constructor<SocialLoginRestrictionSettings>
            if (localConstructorRef == null) {
                constructor = SocialLoginRestrictionSettings::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            } else {
                constructor = localConstructorRef
            }
            // Call the synthetic constructor with the read values, the mask and the marker.
            return constructor.newInstance(
                    hideGoogleLogin,
                    hideSuccessPartner,
                    hideMSLogin,
                    hideProgramAcademy,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SocialLoginRestrictionSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("hide_google_login")
        nullableBooleanAdapter.toJson(writer, value_.hideGoogleLogin)
        writer.name("hide_success_partner")
        nullableBooleanAdapter.toJson(writer, value_.hideSuccessPartner)
        writer.name("hide_ms_login")
        nullableBooleanAdapter.toJson(writer, value_.hideMSLogin)
        writer.name("hide_program_academy")
        nullableBooleanAdapter.toJson(writer, value_.hideProgramAcademy)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SocialLoginRestrictionSettings" + ")"
    }
}
