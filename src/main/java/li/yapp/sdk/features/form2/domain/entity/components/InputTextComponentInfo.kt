/*
 * Describes one single-line text field of a form and converts it to an Android Parcel and back.
 * The field carries its identity flags, the user's current value, its input kind, its validation
 * rules and its styling. writeToParcel appends the scalar fields, then the type as a
 * self-describing parcelable, then the Regulation and Appearance payloads inline, and
 * CREATOR.createFromParcel reads the same sequence back. The two methods must stay in step field
 * by field, because a Parcel holds no field names and any mismatch shifts every later read. The
 * nested Type subclasses supply the Android input type, key listener and extra input filters for
 * the field.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.text.method.KeyListener

import androidx.annotation.ColorInt

import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ErrorAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.PaddingAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.TextAppearance
import li.yapp.sdk.util.inputfilter.ZipCodeInputFilter

/**
 * Data class equality and hashing cover every constructor property, including the mutable value,
 * so an instance's hash code changes when value is edited.
 */
data class InputTextComponentInfo(
    override val widthPercent: Float,
    override val key: String,
    override val name: String,
    override val required: Boolean,
    override val readonly: Boolean,
    var value: String,
    val placeholder: String,
    val type: InputTextComponentInfo.Type,
    val regulation: InputTextComponentInfo.Regulation,
    val appearance: InputTextComponentInfo.Appearance,
) : InputComponentInfo, Parcelable {

    /**
     * A text field holds one string, so it never reports multiple selection.
     */
    override val multipleSelection: Boolean
        get() = false

    /**
     * Any non-empty string counts, including one made only of spaces; whether the field is
     * required is not considered here.
     */
    override fun hasValue(): Boolean = value.isNotEmpty()

    // Passwords are shown masked, zip codes with the postal mark in front.
    override fun getDisplayText(context: Context): String =
        when {
            // This always shows five bullets, whatever the value's length, so "abc" and
            // "longsecret" look the same. An empty value gives an empty string, not bullets.
            type is Type.Password -> if (value.isNotEmpty()) "\u2022".repeat(5) else ""
            // For the value "100-0001" this returns "〒100-0001". An empty value stays empty, so no
            // lone mark is shown.
            type is Type.ZipCode -> if (value.isNotEmpty()) "〒$value" else ""
            else -> value
        }

    companion object CREATOR : Parcelable.Creator<InputTextComponentInfo> {
        /**
         * Reads in exactly the order writeToParcel writes. Each readString()!! throws if a null
         * string was read, and booleans come back as non-zero ints.
         */
        override fun createFromParcel(parcel: Parcel): InputTextComponentInfo {
            return InputTextComponentInfo(
                widthPercent = parcel.readFloat(),
                key = parcel.readString()!!,
                name = parcel.readString()!!,
                required = parcel.readInt() != 0,
                readonly = parcel.readInt() != 0,
                value = parcel.readString()!!,
                placeholder = parcel.readString()!!,
                type = parcel.readParcelable(InputTextComponentInfo::class.java.classLoader)!!,
                regulation = Regulation.createFromParcel(parcel),
                appearance = Appearance.createFromParcel(parcel),
            )
        }

        /**
         * Allocates a null-filled array of the requested size, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<InputTextComponentInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(widthPercent)
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeInt(if (readonly) 1 else 0)
        parcel.writeString(value)
        parcel.writeString(placeholder)
        // writeParcelable records the concrete class name before the subtype's own payload, which
        // lets readParcelable pick the matching Type CREATOR when reading.
        parcel.writeParcelable(type, flags)
        // Regulation and Appearance are written without a class name, so the reader must call
        // their CREATOR directly at this same position.
        regulation.writeToParcel(parcel, 0)
        appearance.writeToParcel(parcel, 0)
    }

    /**
     * Each subtype fixes the Android InputType bits, an optional KeyListener and extra
     * InputFilters for the field, and serialises only its own options. Those three settings come
     * from the constructor arguments and are never written to the parcel.
     */
    sealed class Type(
        val inputType: Int,
        val keyListener: KeyListener? = null,
        val additionalInputFilters: List<@JvmSuppressWildcards InputFilter>,
    ) : Parcelable {

        /**
         * The camera flag is the only state written, as 1 or 0.
         */
        data class Number(
            val enableCamera: Boolean,
        ) : Type(
            inputType = InputType.TYPE_CLASS_NUMBER,
            keyListener = null,
            additionalInputFilters = emptyList(),
        ) {

            /**
             * A companion named CREATOR is exposed to Java as the static CREATOR field that
             * Android's Parcelable lookup requires.
             */
            companion object CREATOR : Parcelable.Creator<Number> {

                override fun createFromParcel(parcel: Parcel): Number {
                    return Number(
                        enableCamera = parcel.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<Number?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (enableCamera) 1 else 0)
            }
        }

        object Normal : Type(
            inputType = InputType.TYPE_CLASS_TEXT,
            keyListener = null,
            additionalInputFilters = emptyList(),
        ), Parcelable {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Normal> {

                // The stored int is a presence marker. writeToParcel always writes 1, so this
                // returns the shared singleton; a 0 would give null, and the outer
                // readParcelable()!! would then throw.
                override fun createFromParcel(parcel: Parcel): Normal? {
                    return if (parcel.readInt() != 0) Normal else null
                }

                override fun newArray(size: Int): Array<Normal?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }
        }

        /**
         * Uses the same marker scheme as Normal: one int 1 is written, and reading it back returns
         * the singleton.
         */
        object Email : Type(
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            keyListener = null,
            additionalInputFilters = emptyList(),
        ), Parcelable {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Email> {

                override fun createFromParcel(parcel: Parcel): Email? {
                    return if (parcel.readInt() != 0) Email else null
                }

                override fun newArray(size: Int): Array<Email?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }
        }

        /**
         * Password is a plain class, not a data class, so two instances with the same toggle flag
         * are equal only if they are the same object. The outer data class compares its type the
         * same way.
         */
        class Password(val enableVisibilityToggle: Boolean) : Type(
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
            keyListener = null,
            additionalInputFilters = emptyList(),
        ) {

            companion object CREATOR : Parcelable.Creator<Password>{
                override fun createFromParcel(parcel: Parcel): Password {
                    return Password(
                        enableVisibilityToggle = parcel.readInt() != 0,
                    )
                }

                override fun newArray(size: Int): Array<Password?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (enableVisibilityToggle) 1 else 0)
            }
        }

        /**
         * Uses the numeric keyboard, but the DigitsKeyListener accepts only the ten digits and the
         * hyphen, and ZipCodeInputFilter is applied on top of that.
         */
        object ZipCode : Type(
            inputType = InputType.TYPE_CLASS_NUMBER,
            keyListener = DigitsKeyListener.getInstance("0123456789-"),
            additionalInputFilters = listOf(ZipCodeInputFilter()),
        ), Parcelable {

            @JvmField
            val CREATOR = object : Parcelable.Creator<ZipCode> {

                override fun createFromParcel(parcel: Parcel): ZipCode? {
                    return if (parcel.readInt() != 0) ZipCode else null
                }

                override fun newArray(size: Int): Array<ZipCode?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }
        }
    }


    /**
     * Holds the two length bounds and a list of RegExp entries, each pairing a pattern string with
     * an error message.
     */
    data class Regulation(
        val minLength: Int,
        val maxLength: Int,
        val regexps: List<RegExp>,
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<Regulation> {
            override fun createFromParcel(parcel: Parcel): Regulation {
                val minLength = parcel.readInt()
                val maxLength = parcel.readInt()
                // The list is preceded by its size, so for two RegExps the layout is min, max, 2,
                // then four strings.
                val numRegExps = parcel.readInt()

                val regexps = mutableListOf<RegExp>()
                // With a count of zero the loop does nothing and the result is an empty list.
                for (i in 0 until numRegExps) {
                    regexps.add(RegExp.createFromParcel(parcel))
                }

                return Regulation(minLength, maxLength, regexps)
            }

            override fun newArray(size: Int): Array<Regulation?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(minLength)
            parcel.writeInt(maxLength)
            // The count must be written before the entries, because the reader sizes its loop from
            // it.
            parcel.writeInt(regexps.size)
            regexps.forEach { it.writeToParcel(parcel, 0) }
        }
    }

    /**
     * Both strings are written and read in pattern-then-message order, and reading throws if
     * either was null.
     */
    data class RegExp(
        val regexp: String,
        val errorMessage: String,
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<RegExp> {
            override fun createFromParcel(parcel: Parcel) = RegExp(
                regexp = parcel.readString()!!,
                errorMessage = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<RegExp?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(regexp)
            parcel.writeString(errorMessage)
        }
    }

    data class Appearance(
        val margin: MarginAppearance,
        val padding: PaddingAppearance,
        val text: TextAppearance,
        @ColorInt val textTintColor: Int,
        val itemTitle: TextAppearance,
        @ColorInt val placeholderTextColor: Int,
        @ColorInt val iconTintColor: Int,
        val backgroundShape: BackgroundShapeAppearance,
        val backgroundTintShape: BackgroundShapeAppearance,
        val backgroundEffect: BackgroundEffect,
        val error: ErrorAppearance,
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<Appearance> {

            /**
             * Nested appearances are read through their CREATOR directly, in the order
             * writeToParcel uses. itemTitle reuses TextAppearance, and backgroundShape and
             * backgroundTintShape both use BackgroundShapeAppearance, so only their position in
             * the parcel tells them apart.
             */
            override fun createFromParcel(parcel: Parcel) = Appearance(
                margin = MarginAppearance.CREATOR.createFromParcel(parcel),
                padding = PaddingAppearance.CREATOR.createFromParcel(parcel),
                text = TextAppearance.CREATOR.createFromParcel(parcel),
                textTintColor = parcel.readInt(),
                itemTitle = TextAppearance.CREATOR.createFromParcel(parcel),
                placeholderTextColor = parcel.readInt(),
                iconTintColor = parcel.readInt(),
                backgroundShape = BackgroundShapeAppearance.CREATOR.createFromParcel(parcel),
                backgroundTintShape = BackgroundShapeAppearance.CREATOR.createFromParcel(parcel),
                backgroundEffect = BackgroundEffect.valueOf(parcel.readString()!!),
                error = ErrorAppearance.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Appearance?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Keep this order identical to createFromParcel; swapping two entries of the same type,
         * such as the two shapes, would still read without error but assign the values to the
         * wrong properties.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            margin.writeToParcel(parcel, 0)
            padding.writeToParcel(parcel, 0)
            text.writeToParcel(parcel, 0)
            parcel.writeInt(textTintColor)
            itemTitle.writeToParcel(parcel, 0)
            parcel.writeInt(placeholderTextColor)
            parcel.writeInt(iconTintColor)
            backgroundShape.writeToParcel(parcel, 0)
            backgroundTintShape.writeToParcel(parcel, 0)
            // The enum travels by name. valueOf needs the exact constant name and throws
            // IllegalArgumentException for any other string, so renaming Blur or None breaks
            // reading parcels that hold the old name.
            parcel.writeString(backgroundEffect.name)
            error.writeToParcel(parcel, 0)
        }
    }

    enum class BackgroundEffect {
        Blur,
        None,
    }
}
