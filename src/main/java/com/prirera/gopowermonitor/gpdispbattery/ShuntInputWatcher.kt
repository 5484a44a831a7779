/*
 * Limits numeric input in a dialog as the user types, using a pattern chosen by which settings
 * view the dialog edits. After each change, non-empty text is checked against that pattern. On a
 * mismatch the last character is removed and the cursor is moved to the end.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.prirera.gopowermonitor.databinding.GpdSettingScreenBinding
import com.prirera.gopowermonitor.databinding.ShuntInputDialogViewBinding

class ShuntInputWatcher(
    private val view: View,
    private val binding: GpdSettingScreenBinding,
    private val dialogBinding: ShuntInputDialogViewBinding
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        // The default pattern allows digits with at most one decimal. "12", ".5" and "12.5" pass,
        // while "12.55" fails.
        val regexString = "^(\\d*\\.\\d{0,1}|\\d+)$"
        if (text.isNotEmpty()) {
            if (!setRegex(regexString, text, view, binding).matches(text)) {
                // Replacing the text fires afterTextChanged again, so the shortened value is
                // checked again. Typing "12.345" into chargedVoltage becomes "12.34". The final
                // character is dropped even when the edit was made in the middle.
                text.dropLast(1).also {
                    dialogBinding.input.text = Editable.Factory.getInstance().newEditable(it)
                    dialogBinding.input.setSelection(it.length)
                }
            }
        }
    }

    private fun setRegex(
        regexString: String,
        text: String,
        view: View,
        binding: GpdSettingScreenBinding
    ): Regex {
        // The view is matched against the binding's fields. The two voltage fields and coef allow
        // two decimals.
        val regex = when (view) {
            binding.dischargedVoltage -> "^(\\d*\\.\\d{0,2}|\\d+)$".toRegex()
            binding.chargedVoltage -> "^(\\d*\\.\\d{0,2}|\\d+)$".toRegex()
            binding.coef -> "^(\\d*\\.\\d{0,2}|\\d+)$".toRegex()
            else -> regexString.toRegex()
        }
        return regex
    }
}

fun inputTextWatcher(view: View, binding: GpdSettingScreenBinding, dialogBinding: ShuntInputDialogViewBinding): TextWatcher =
    ShuntInputWatcher(view, binding, dialogBinding)
