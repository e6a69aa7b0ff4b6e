/*
 * Holds typed references to the views of the search screen layout, and gives the fragment code a
 * second set of names for the same views. A subclass maps the inflated views and passes them to
 * the constructor. The constructor stores each view under its layout-based name, then again under
 * one or more aliases, and finds two more views by id on the root. inflate goes through
 * DataBindingUtil, so the subclass returned depends on which layout resource is actually inflated.
 * No variables or observable fields are bound.
 */
package app.eula.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lge.photosync.R;

/**
 * Every field is final and set only in the constructor. An alias and its original name point at
 * the same view object, so a change made through either affects one view.
 */
public abstract class SearchBindingBase extends ViewDataBinding {
    /**
     * Always 0, assigned in the static block below.
     */
    public static final int DEFAULT_VALUE;
    public final ImageView backButton;
    public final ConstraintLayout btnSetInTabLayout;
    public final TextView cancelButton;
    public final TextView cancelButtonInResult;
    public final FloatingActionButton fabGoToTop;
    public final TextView getFilesButton;
    public final ImageView helpImage;
    public final LinearLayout helpImageLayout;
    public final View helpLayout;
    public final TextView helpText;
    public final ImageButton keywordClearButton;
    public final EditText keywordEditText;
    public final ConstraintLayout keywordRow;
    public final ConstraintLayout keywordTextView;
    public final TextView noRecentKeywordTextView;
    public final TextView noSearchResultInTab;
    public final ConstraintLayout recentKeywordLayout;
    public final ConstraintLayout recentKeywordListLayout;
    public final RecyclerView recentKeywordListView;
    public final RecyclerView resultFilesView;
    public final ConstraintLayout resultLayout;
    public final TabLayout resultTabLayout;
    public final TextView retryButton;
    public final TextView selectAllButton;
    public final LinearLayout selectedButtonSet;
    public final TextView selectedFileTextView;
    /**
     * The root ConstraintLayout, taken from slot 0 of a subclass's binding array.
     */
    public final ConstraintLayout rootLayout;
    // IncomingFragment's (and CallbackAdapter's) names for the same views. resultTabContainer
    // holds the tabs, the no-result text and resultLayout, so it is looked up by its id, as is
    // recentKeywordTitle, the title above the recent keywords, which has no slot here.
    public final EditText searchEditText;
    public final TabLayout tabLayout;
    public final ImageButton clearTextButton;
    public final TextView menuButton, deleteAllButton, selectButton, downloadButton, selectedCountText;
    /**
     * noResultText and emptyView are the same TextView, so hiding one hides the other.
     */
    public final TextView noRecentKeywordText, noResultText, emptyView, guideText;
    /**
     * resultList and recyclerView are one RecyclerView, so an adapter set through either name
     * replaces it for both.
     */
    public final RecyclerView recentKeywordList, resultList, recyclerView;
    public final TextView recentKeywordTitle;
    public final ConstraintLayout searchBarLayout;
    public final FloatingActionButton scrollTopButton;
    public final LinearLayout selectionLayout, guideImageLayout;
    public final View guideLayout, resultTabContainer;
    public final ImageView guideImage;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Inflates fragment_incoming; the resource folder it comes from picks the subclass.
     */
    public static SearchBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic return type is inferred, which casts the result to SearchBindingBase. The
        // concrete class is the one the library pairs with the layout variant that was inflated.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_incoming, root, attachToRoot);
    }

    /**
     * Subclasses call this with views in this fixed order, and each subclass decides which array
     * slot fills each parameter.
     */
    public SearchBindingBase(Object _bindingComponent, View _root, ConstraintLayout rootLayout, ImageView backButton, ConstraintLayout btnSetInTabLayout, TextView cancelButton, TextView cancelButtonInResult, FloatingActionButton fabGoToTop, TextView getFilesButton, ImageView helpImage, LinearLayout helpImageLayout, View helpLayout, TextView helpText, ImageButton keywordClearButton, EditText keywordEditText, ConstraintLayout keywordRow, ConstraintLayout keywordTextView, TextView noRecentKeywordTextView, TextView noSearchResultInTab, ConstraintLayout recentKeywordLayout, ConstraintLayout recentKeywordListLayout, RecyclerView recentKeywordListView, RecyclerView resultFilesView, ConstraintLayout resultLayout, TabLayout resultTabLayout, TextView retryButton, TextView selectAllButton, LinearLayout selectedButtonSet, TextView selectedFileTextView) {
        // The last argument is the count of observable local fields. A count of 0 agrees with
        // onFieldChange never reacting.
        super(_bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.btnSetInTabLayout = btnSetInTabLayout;
        this.cancelButton = cancelButton;
        this.cancelButtonInResult = cancelButtonInResult;
        this.fabGoToTop = fabGoToTop;
        this.getFilesButton = getFilesButton;
        this.helpImage = helpImage;
        this.helpImageLayout = helpImageLayout;
        this.helpLayout = helpLayout;
        this.helpText = helpText;
        this.keywordClearButton = keywordClearButton;
        this.keywordEditText = keywordEditText;
        this.keywordRow = keywordRow;
        this.keywordTextView = keywordTextView;
        this.noRecentKeywordTextView = noRecentKeywordTextView;
        this.noSearchResultInTab = noSearchResultInTab;
        this.recentKeywordLayout = recentKeywordLayout;
        this.recentKeywordListLayout = recentKeywordListLayout;
        this.recentKeywordListView = recentKeywordListView;
        this.resultFilesView = resultFilesView;
        this.resultLayout = resultLayout;
        this.resultTabLayout = resultTabLayout;
        this.retryButton = retryButton;
        this.selectAllButton = selectAllButton;
        this.selectedButtonSet = selectedButtonSet;
        this.selectedFileTextView = selectedFileTextView;
        // Aliases reuse views already stored above, so no extra lookup happens.
        // noSearchResultInTab gets two aliases, as does resultFilesView.
        this.searchEditText = keywordEditText;
        this.tabLayout = resultTabLayout;
        this.clearTextButton = keywordClearButton;
        this.menuButton = cancelButton;
        this.deleteAllButton = getFilesButton;
        this.selectButton = selectAllButton;
        this.downloadButton = cancelButtonInResult;
        this.selectedCountText = selectedFileTextView;
        this.noRecentKeywordText = noRecentKeywordTextView;
        this.noResultText = noSearchResultInTab;
        this.emptyView = noSearchResultInTab;
        this.guideText = helpText;
        this.recentKeywordList = recentKeywordListView;
        this.resultList = resultFilesView;
        this.recyclerView = resultFilesView;
        // No parameter carries this view, so it is searched for on the root. findViewById gives
        // null if the inflated variant lacks the id.
        this.recentKeywordTitle = _root.findViewById(R.id.recent_keyword_title);
        this.searchBarLayout = keywordRow;
        this.scrollTopButton = fabGoToTop;
        this.selectionLayout = selectedButtonSet;
        this.guideImageLayout = helpImageLayout;
        this.guideLayout = helpLayout;
        // Typed as View, so any view class with this id fits. It is null if the id is absent from
        // the inflated tree.
        this.resultTabContainer = _root.findViewById(R.id.tab_layout_container);
        this.guideImage = helpImage;
    }

    /**
     * The layouts declare no variables, so every id is taken and none changes a view.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variable argument is ignored whatever it holds, including null.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }
}
