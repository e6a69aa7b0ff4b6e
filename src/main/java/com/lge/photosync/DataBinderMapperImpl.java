/*
 * Data binding mapper that ties six layout resources to binding classes, choosing the class from
 * the root view's tag. getDataBinder turns a layout resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then matches the view tag, a resource folder plus "/name_0", against
 * the folder variants of that layout. getLayoutId goes the other way, from a tag to a resource id,
 * through LAYOUT_IDS_BY_NAME. Layouts outside these tables yield null or 0 and are left to the
 * mapper returned by collectDependencies. The static block fills both tables once, at class load.
 */
package com.lge.photosync;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.eula.databinding.ButtonListBinding;
import app.eula.databinding.ConnectToPcSkipBinding;
import app.eula.databinding.ConnectToPcSkipTitleAlt2Binding;
import app.eula.databinding.ConnectToPcSkipTitleAltBinding;
import app.eula.databinding.ConnectToPcSkipTitleBinding;
import app.eula.databinding.EulaConsentNoTitleBinding;
import app.eula.databinding.EulaConsentTitleAlt2Binding;
import app.eula.databinding.EulaConsentTitleAltBinding;
import app.eula.databinding.EulaConsentTitleBinding;
import app.eula.databinding.FragmentMirroringBinding;
import app.eula.databinding.FragmentMirroringLandBinding;
import app.eula.databinding.FragmentMirroringSw800dpBinding;
import app.eula.databinding.MainBindingAltImpl;
import app.eula.databinding.MainBindingImpl;
import app.eula.databinding.SearchAltBindingImpl;
import app.eula.databinding.SearchBindingImpl;
import app.eula.databinding.SearchSecondBindingImpl;
import app.eula.databinding.SearchWithButtonSetsBindingImpl;
import app.eula.databinding.SettingsBinding;
import app.eula.databinding.SettingsBinding2;
import app.eula.databinding.SettingsLandscapeBinding;
import app.eula.databinding.SettingsNoDescriptionBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run 1 to 6, never 0: SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FRAGMENTEULA = 2;

  private static final int LAYOUT_FRAGMENTINCOMING = 3;

  private static final int LAYOUT_FRAGMENTMIRRORING = 4;

  private static final int LAYOUT_FRAGMENTSETTINGBEFORE = 5;

  private static final int LAYOUT_FRAGMENTSTART = 6;

  /**
   * Sized for the six layouts; keys are R.layout ids and values are the local constants above.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  /**
   * Layout ids by name, for the tags that DataBindingUtil.bind reads.
   */
  private static final HashMap<String, Integer> LAYOUT_IDS_BY_NAME = new HashMap<>(6);

  static {
    // A layout added here also needs a case in the switch of getDataBinder and a name entry below,
    // or its tags cannot be resolved.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eula, LAYOUT_FRAGMENTEULA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_incoming, LAYOUT_FRAGMENTINCOMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mirroring, LAYOUT_FRAGMENTMIRRORING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_before, LAYOUT_FRAGMENTSETTINGBEFORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_start, LAYOUT_FRAGMENTSTART);
    // Keys are bare layout names without the folder, because every folder variant of a layout
    // shares one resource id.
    LAYOUT_IDS_BY_NAME.put("activity_main", R.layout.activity_main);
    LAYOUT_IDS_BY_NAME.put("fragment_eula", R.layout.fragment_eula);
    LAYOUT_IDS_BY_NAME.put("fragment_incoming", R.layout.fragment_incoming);
    LAYOUT_IDS_BY_NAME.put("fragment_mirroring", R.layout.fragment_mirroring);
    LAYOUT_IDS_BY_NAME.put("fragment_setting_before", R.layout.fragment_setting_before);
    LAYOUT_IDS_BY_NAME.put("fragment_start", R.layout.fragment_start);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_eula gives 2; a layout id from another module gives 0 and ends in
    // the null return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is the only record of which resource folder the view was inflated from, so a view
      // without one cannot be matched to a variant.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // "layout-land/" marks the landscape variant and "layout/" the default; each variant
          // gets its own binding class for the same layout id.
          if ("layout-land/activity_main_0".equals(tag)) {
            return new MainBindingAltImpl(component, view);
          }
          if ("layout/activity_main_0".equals(tag)) {
            return new MainBindingImpl(component, view);
          }
          // A tag naming no known folder for this layout is an error; it does not fall back to the
          // default binding.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEULA: {
          // Tags must match exactly, so the order of these four checks (default, land,
          // sw800dp-land, sw800dp) does not change the result.
          if ("layout/fragment_eula_0".equals(tag)) {
            return new EulaConsentTitleBinding(component, view);
          }
          if ("layout-land/fragment_eula_0".equals(tag)) {
            return new EulaConsentNoTitleBinding(component, view);
          }
          if ("layout-sw800dp-land/fragment_eula_0".equals(tag)) {
            return new EulaConsentTitleAlt2Binding(component, view);
          }
          if ("layout-sw800dp/fragment_eula_0".equals(tag)) {
            return new EulaConsentTitleAltBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eula is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINCOMING: {
          // Folder-to-class pairs are fixed here: a view from layout-sw800dp gets
          // SearchAltBindingImpl, one from the default folder SearchWithButtonSetsBindingImpl;
          // swapping a line rebinds that variant.
          if ("layout-sw800dp/fragment_incoming_0".equals(tag)) {
            return new SearchAltBindingImpl(component, view);
          }
          if ("layout-land/fragment_incoming_0".equals(tag)) {
            return new SearchBindingImpl(component, view);
          }
          if ("layout-sw800dp-land/fragment_incoming_0".equals(tag)) {
            return new SearchSecondBindingImpl(component, view);
          }
          if ("layout/fragment_incoming_0".equals(tag)) {
            return new SearchWithButtonSetsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_incoming is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMIRRORING: {
          // The wide landscape variant gets ButtonListBinding; the other three folders each map to
          // their own Fragment mirroring binding.
          if ("layout-sw800dp-land/fragment_mirroring_0".equals(tag)) {
            return new ButtonListBinding(component, view);
          }
          if ("layout/fragment_mirroring_0".equals(tag)) {
            return new FragmentMirroringBinding(component, view);
          }
          if ("layout-sw800dp/fragment_mirroring_0".equals(tag)) {
            return new FragmentMirroringSw800dpBinding(component, view);
          }
          if ("layout-land/fragment_mirroring_0".equals(tag)) {
            return new FragmentMirroringLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mirroring is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGBEFORE: {
          // Same four folders as the other fragments, each with its own settings binding class.
          if ("layout-sw800dp/fragment_setting_before_0".equals(tag)) {
            return new SettingsBinding2(component, view);
          }
          if ("layout-land/fragment_setting_before_0".equals(tag)) {
            return new SettingsNoDescriptionBinding(component, view);
          }
          if ("layout/fragment_setting_before_0".equals(tag)) {
            return new SettingsBinding(component, view);
          }
          if ("layout-sw800dp-land/fragment_setting_before_0".equals(tag)) {
            return new SettingsLandscapeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_before is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTART: {
          // The landscape start layout binds with ConnectToPcSkipBinding, the default folder with
          // ConnectToPcSkipTitleBinding.
          if ("layout-land/fragment_start_0".equals(tag)) {
            return new ConnectToPcSkipBinding(component, view);
          }
          if ("layout/fragment_start_0".equals(tag)) {
            return new ConnectToPcSkipTitleBinding(component, view);
          }
          if ("layout-sw800dp/fragment_start_0".equals(tag)) {
            return new ConnectToPcSkipTitleAltBinding(component, view);
          }
          if ("layout-sw800dp-land/fragment_start_0".equals(tag)) {
            return new ConnectToPcSkipTitleAlt2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is not in the lookup (local id 0), so the caller can try the
    // dependency mappers.
    return null;
  }

  /**
   * No layout here has a merge root, so none binds several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Reads the layout from a root tag such as "layout-land/fragment_eula_0"; 0 for any other tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Trace: "layout-land/fragment_eula_0" has a '/' and ends in "_0", so it passes;
    // "fragment_eula_0" has no '/' and returns 0.
    if (tag == null || tag.indexOf('/') < 0 || !tag.endsWith("_0")) {
      return 0;
    }
    // Takes the text after the first '/' minus the two-character "_0" suffix:
    // "layout-land/fragment_eula_0" gives "fragment_eula", which maps to R.layout.fragment_eula.
    Integer layoutId = LAYOUT_IDS_BY_NAME.get(tag.substring(tag.indexOf('/') + 1, tag.length() - 2));
    // An unknown name gives null from the map, which becomes 0 rather than being unboxed.
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * Id 0 is the "_all" field id; the layouts declare no variables of their own.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The library's base adapters mapper is the single dependency, the place to go for layout ids
    // this mapper returns null for.
    ArrayList<DataBinderMapper> mappers = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return mappers;
  }
}
