/*
 * Inflates each data-bound layout under four screen configurations and checks which generated
 * binding class the mapper returns and that every view field it holds is filled. The inflater
 * helper builds a themed activity whose navigation host gets blank fragments, and assertFindsViews
 * walks a binding's class chain by reflection. A closing pass inflates the remaining layouts in
 * portrait and checks only that each inflates.
 */
package app.eula.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import com.lge.photosync.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BindingsTest {
    /** An activity in the app's theme, as MainActivity inflates; the graph's screens are left blank. */
    private fun inflater(): LayoutInflater {
        // The activity is built first and created only at the end, so the theme and fragment
        // factory are in place before creation inflates anything.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        // Only the NavHostFragment is made for real; every other fragment class the graph names
        // becomes an empty Fragment, so no screen's own code runs while the main layout inflates.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == NavHostFragment::class.java.name) super.instantiate(classLoader, className) else Fragment()
        }
        return controller.create().get().layoutInflater
    }

    /** Every view field the binding holds, its own and its base's, is set; [absent] names those the layout lacks. */
    private fun assertFindsViews(binding: Any, vararg absent: String) {
        // The walk stops at ViewDataBinding or Any, so only fields of the generated class and of
        // the app's own base binding are checked.
        var type: Class<*>? = binding.javaClass
        while (type != null && type != ViewDataBinding::class.java && type != Any::class.java) {
            for (field in type.declaredFields) {
                // ToolbarBinding fields count as views, since an included toolbar is held as a
                // nested binding rather than a View.
                val isView = View::class.java.isAssignableFrom(field.type) || field.type == ToolbarBinding::class.java
                // Static fields are not per-instance views and are skipped, as are the names the
                // caller passes in absent.
                if (!isView || Modifier.isStatic(field.modifiers) || field.name in absent) continue
                assertNotNull("${binding.javaClass.simpleName}.${field.name}", field.get(binding))
            }
            type = type.superclass
        }
    }

    @Test
    fun everyBindingInflatesWithTheAppThemeAndFindsItsViews() {
        // Each folder's layout is bound by the class that DataBinderMapperImpl names for its tag.
        val byFolder = listOf(
            "port" to listOf(MainBindingImpl::class, EulaConsentTitleBinding::class, ConnectToPcSkipTitleBinding::class,
                SearchWithButtonSetsBindingImpl::class, FragmentMirroringBinding::class, SettingsBinding::class),
            "land" to listOf(MainBindingAltImpl::class, EulaConsentNoTitleBinding::class, ConnectToPcSkipBinding::class,
                SearchBindingImpl::class, FragmentMirroringLandBinding::class, SettingsNoDescriptionBinding::class),
            "sw800dp-port" to listOf(null, EulaConsentTitleAltBinding::class, ConnectToPcSkipTitleAltBinding::class,
                SearchAltBindingImpl::class, FragmentMirroringSw800dpBinding::class, SettingsBinding2::class),
            "sw800dp-land" to listOf(null, EulaConsentTitleAlt2Binding::class, ConnectToPcSkipTitleAlt2Binding::class,
                SearchSecondBindingImpl::class, ButtonListBinding::class, SettingsLandscapeBinding::class),
        )
        // Each entry pairs a resource qualifier string with the binding classes expected, in the
        // same order as the bindings list below.
        for ((qualifiers, expected) in byFolder) {
            // Changing the qualifiers makes later inflation pick the layout from that folder.
            RuntimeEnvironment.setQualifiers(qualifiers)
            val inflater = inflater()
            // The settings binding is bound to the before_layout view inside the inflated
            // fragment_setting, not to the whole layout.
            val setting = inflater.inflate(R.layout.fragment_setting, null, false)
            // The main binding is skipped in the sw800dp folders, matching the null the expected
            // list holds there.
            val bindings = listOf(
                if (qualifiers.startsWith("sw")) null else MainBinding.inflate(inflater),
                DataBindingUtil.inflate<EulaConsentBaseBinding>(inflater, R.layout.fragment_eula, null, false),
                DataBindingUtil.inflate<RelativeBaseBinding>(inflater, R.layout.fragment_start, null, false),
                SearchBindingBase.inflate(inflater, null, false),
                DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_mirroring, null, false),
                SettingsBindingBase.bind(setting.findViewById(R.id.before_layout)),
            )
            for ((binding, type) in bindings.zip(expected)) {
                // A null expected type gives null from type?.java, which matches only a null
                // binding, so the skipped main binding still passes.
                assertEquals(qualifiers, type?.java, binding?.javaClass)
                // Only EulaConsentNoTitleBinding lacks rootParent; for every other binding an
                // empty name is passed, which no field has, so nothing is skipped.
                if (binding != null) assertFindsViews(binding, "rootParent".takeIf { binding is EulaConsentNoTitleBinding } ?: "")
            }
        }

        // The rest of the layouts are checked in portrait only.
        RuntimeEnvironment.setQualifiers("port")
        val inflater = inflater()
        for (binding in listOf(
            DialogCommonBinding.inflate(inflater, null),
            ItemSearchResultFileBinding.bind(inflater.inflate(R.layout.item_search_result_file, null, false)),
            FragmentDocumentBinding.bind(inflater.inflate(R.layout.fragment_document, null, false)),
            FragmentHistoryBinding.inflate(inflater, null, false),
        )) assertFindsViews(binding)
        // The layouts whose bindings their screens fill themselves inflate with the theme too.
        for (layout in listOf(R.layout.dialog_delete, R.layout.dialog_onboarding, R.layout.dialog_quabefen_confirm,
            R.layout.dialog_quabefen_receive, R.layout.dialog_select_file, R.layout.dialog_setting, R.layout.fragment_camera,
            R.layout.fragment_edit, R.layout.fragment_permission, R.layout.fragment_preview, R.layout.fragment_quabefen,
            R.layout.item_keyword, R.layout.item_onboarding, R.layout.item_preview, R.layout.item_search_result_photo,
            R.layout.item_select_file, R.layout.message_item, R.layout.quabefen_device_item, R.layout.layout_notification_small,
            R.layout.layout_notification_large, R.layout.layout_mirroring_notification, R.layout.menu_action_delete,
            R.layout.menu_action_setting)) assertNotNull(inflater.inflate(layout, null, false))
    }
}
