/*
 * Shows one document in a WebView, chosen by a string resource id passed in the "doc_type"
 * argument. onViewCreated reads that id, uses it as the action bar title, turns on Up navigation,
 * and maps the id to either a remote policy page built from the country code and default locale or
 * a bundled asset page. The menu provider handles Up by popping the back stack of the navigation
 * controller found from the parent fragment.
 */
package com.lge.photosync.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.lge.photosync.R
import app.eula.databinding.FragmentDocumentBinding
import java.util.Locale
import logging.AppLog
import app.crypto.FileUtils

class DocumentFragment : Fragment() {

    /**
     * String resource id of the document, which is also used directly as the action bar title; it
     * stays 0 until onViewCreated reads the arguments.
     */
    private var docType = 0
    private lateinit var binding: FragmentDocumentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_document, container, false)
        // The binding wraps the view inflated above, so it can only be read after onCreateView has
        // run.
        binding = FragmentDocumentBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // getInt returns 0 when the key is absent, and docType keeps 0 when there are no
            // arguments at all.
            docType = it.getInt("doc_type")
        }
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(requireContext().getString(docType))
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as AppCompatActivity).supportActionBar?.setBackgroundDrawable(
            ColorDrawable(
                resources.getColor(R.color.color_bg_00)
            )
        )
        val menuHost: ComponentActivity = requireActivity()
        // Registering against viewLifecycleOwner removes the provider when the view is destroyed,
        // so recreating the view does not stack providers.
        menuHost.addMenuProvider(menuProvider, viewLifecycleOwner)

        val country = FileUtils.getCountryCode( requireContext() )
        // Builds a hyphenated tag from the locale string, for example "en_US_#Latn" becomes
        // "en_US_", then "en_US", then "en-US", and "ko_" trims to "ko".
        val language = Locale.getDefault().toString().substringBefore("#").trimEnd('_').replace("_", "-")
        AppLog.log(TAG, "title:" + getString(docType) )
        AppLog.log(TAG, "country:" + country )
        AppLog.log(TAG, "language:" + language )
        binding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        binding.webView.webViewClient = WebViewClient()
        // The three remote pages differ only in the type query value, while the notice page is
        // read from the app assets.
        var url = when (docType) {
            R.string.privacy_policy -> {
                "https://policy.example/index?type=PRV&country=$country&locale=$language"
            }
            R.string.terms_of_service -> {
                "https://policy.example/index?type=TOU&country=$country&locale=$language"
            }
            R.string.terms_of_service_lge_privacy_agree -> {
                "https://policy.example/index?type=CUP&country=$country&locale=$language"
            }
            R.string.oss_title -> {
                "file:///android_asset/OSSNotice_250115.html"
            }
            else -> {
                // An unknown id leaves url null, so nothing is loaded and the WebView stays blank.
                null
            }
        }
        url?.let {
            AppLog.log(TAG, "url:" + url)
            binding.webView.loadUrl(it)
        }
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(
            menu: Menu,
            menuInflater: MenuInflater
        ) {
        }

        override fun onMenuItemSelected(
            menuItem: MenuItem
        ): Boolean {
            var r = false
            when (menuItem.itemId) {
                android.R.id.home -> {
                    Log.d("PhotoSync/$TAG", "back btn")
                    // requireParentFragment throws if this fragment has no parent, so it must be
                    // shown as a child fragment; the result reports whether the pop succeeded.
                    r = NavHostFragment.findNavController(this@DocumentFragment.requireParentFragment()).popBackStack()
                }
            }
            // Items other than Up return false so the activity or other providers can handle them.
            return r
        }
    }

    companion object {
        private const val TAG = "DocumentFragment"
    }
}
