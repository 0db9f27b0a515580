/*
 * Shows one text part of an entry as a page. Text flagged as JSON that parses as a JSON object is
 * pretty-printed with a two-space indent, and any other text is shown as given.
 */
package com.dortavan.common.activity.gnarles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dortavan.common.databinding.DeveloperGnarlesProxyDetailFragmentBinding
import org.json.JSONException
import org.json.JSONObject

class DeveloperGnarlesEntryFragment : Fragment() {

    companion object {
        fun newInstance(entry: String?, isJson: Boolean = false) =
            DeveloperGnarlesEntryFragment().apply { arguments = bundleOf("entry" to entry, "isJson" to isJson) }
    }

    // Kept in the arguments, so a page the system recreates has them too.
    val entry: String? get() = requireArguments().getString("entry")
    private val isJson: Boolean get() = requireArguments().getBoolean("isJson")

    private lateinit var binding: DeveloperGnarlesProxyDetailFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DeveloperGnarlesProxyDetailFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null entry leaves the text view as it was inflated.
        entry?.let {
            // Only text whose first character is "{" is tried, so a JSON array or text with
            // leading whitespace is shown unchanged.
            if (isJson && it.startsWith("{", true)) {
                // If parsing fails, the raw text is shown instead. For example, {"a":1} is shown
                // as three lines, with "a": 1 indented by two spaces.
                val jsonObject = try { JSONObject(it) } catch (e: JSONException) { null }
                binding.fragmentContent.text = jsonObject?.toString(2) ?: it
            } else {
                binding.fragmentContent.text = it
            }
        }
    }
}
