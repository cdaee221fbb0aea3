/*
 * A DialogFragment with two spinners whose names and codes come from parallel string arrays
 * matched by index. The chosen positions live in fromPos and toPos. They seed the spinners each
 * time the view is built and change only when sure is tapped, so a dismissed dialog reopens on the
 * last confirmed pair. Callers set the listener first and then call showDialog.
 */
package com.gm.wifi.intelligence.ui.translate

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.gm.wifi.intelligence.R

/**
 * Picks the source language (auto-detect included) and the target language; sure hands over both
 * codes and names, and the dialog keeps the choice for its next showing. The activity argument is
 * optional so the system can recreate the fragment.
 */
class LDTranslation1Dialog(@Suppress("UNUSED_PARAMETER") activity: Activity? = null) : DialogFragment() {
    private var listener: OnSelectContentListener? = null
    private var fromPos = 0
    private var toPos = 0

    init {
        // No title bar; theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0)
    }

    interface OnSelectContentListener {
        fun sure(mfrom: String, mto: String, mfromTxt: String, mtoTxt: String)
    }

    fun setOnSelectButtonListener(listener: OnSelectContentListener) {
        this.listener = listener
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "LDTranslation1Dialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_translation, container, false)
        val from = spinner(view, R.id.sp_from, R.array.translate_from_names, fromPos)
        val to = spinner(view, R.id.sp_to, R.array.translate_to_names, toPos)
        view.findViewById<View>(R.id.tv_sure).setOnClickListener {
            fromPos = from.selectedItemPosition
            toPos = to.selectedItemPosition
            // The code is looked up at the spinner's position, so each names array and its codes
            // array must keep the same order. For example, from position 1 and to position 2 give
            // the codes "zh" and "ja" with the names "中文" and "日语".
            listener?.sure(
                resources.getStringArray(R.array.translate_from_codes)[fromPos],
                resources.getStringArray(R.array.translate_to_codes)[toPos],
                from.selectedItem.toString(), to.selectedItem.toString()
            )
            dismiss()
        }
        return view
    }

    private fun spinner(view: View, id: Int, names: Int, position: Int) = view.findViewById<Spinner>(id).apply {
        adapter = ArrayAdapter.createFromResource(context, names, android.R.layout.simple_spinner_dropdown_item)
        setSelection(position)
    }
}
