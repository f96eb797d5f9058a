/*
 * Hosts a search screen: a search box above a frame that holds either the history fragment or the
 * result fragment as a child. Intent extras read in onCreate set the search type, related game and
 * hint. The text watcher and editor action listener drive searches and swap the child fragments as
 * the user types. History is read and written on background threads through the history manager.
 * The loaded list comes back through the handler, which passes it to the history fragment or, when
 * the list is empty, swaps in the result frame.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.request.process.SearchHistoryManager;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SearchFragment extends BaseFragment implements View.OnClickListener {

    private SearchResultFragment resultFragment;
    /**
     * Raw "from" extra, default 2; setFromType copies only 2 or 3 into fromType.
     */
    private int from = 2;
    private boolean needSearchGame = false;
    private String defaultKeyword;
    private String hintText = "";
    private ViewGroup contentFrame;
    EditText searchEdit;
    ImageView clearButton;
    /**
     * Trimmed text of the box, kept current by the text watcher and used as the search term by the
     * editor action listener.
     */
    String keyword = "";
    /**
     * Trimmed text from before the latest edit, compared with keyword to skip edits that change
     * nothing.
     */
    String lastText;
    SearchHistoryFragment historyFragment;
    private int fromType;
    private int searchType = 1;
    private TextView cancelText;
    private String relatedGame = null;
    private String relatedGameId = null;

    /**
     * Written by the loading thread and read by the handler on message 0; it is replaced as a
     * whole, not filled in place.
     */
    List<SearchHistoryModel> history = new ArrayList();

    public int getSearchType() {
        return this.searchType;
    }

    public String getRelatedGame() {
        return this.relatedGame;
    }

    public void setSearchType(int paramInt) {
        this.searchType= paramInt;
    }

    public int getFromType() {
        return this.fromType;
    }

    Handler handler = new SearchFragmentHandler(this);

    public String getKeyword() {
        return this.keyword;
    }

    /**
     * The request to show the keyboard is posted to the handler 600 ms after focus is requested.
     */
    private void requestSearchFocus() {
        this.searchEdit.setFocusable(true);
        this.searchEdit.setFocusableInTouchMode(true);
        this.searchEdit.requestFocus();
        this.handler.postDelayed(new ShowKeyboardRunnable(this), 600L);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Extras are read here, before onCreateView builds the views that use needSearchGame and
        // defaultKeyword.
        readIntentExtras();
    }

    private void readIntentExtras() {
        this.from = getActivity().getIntent().getIntExtra("from", 2);
        this.needSearchGame = getActivity().getIntent().getBooleanExtra("need_search_game", false);
        this.defaultKeyword = getActivity().getIntent().getStringExtra("default_keyword");
        this.searchType = getActivity().getIntent().getIntExtra("search_type", 1);
        this.relatedGame = getActivity().getIntent().getStringExtra("search_game_related_game");
        this.relatedGameId = getActivity().getIntent().getStringExtra("search_game_related_game_id");
        setFromType(this.from);
        // A restricted search replaces the related game id from the intent with the QaManager's
        // game id.
        if (QaManager.getInstance().isSearchRestricted()) {
            this.relatedGameId = QaManager.getInstance().getSearchRestricGameId();
        }
    }

    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    public String getRelatedGameId() {
        return this.relatedGameId;
    }

    public boolean isNeedSearchGame() {
        return this.needSearchGame;
    }

    /**
     * Any value other than 2 or 3 leaves fromType at its default of 0.
     */
    private void setFromType(int paramInt) {
        switch (paramInt) {
            default:
                return;
            case 2:
                this.fromType = 2;
                return;
            case 3:
        }
        this.fromType = 3;
    }

    @Override
    public void onClick(View paramView) {
        int viewId = paramView.getId();
        // The cancel text closes the screen. The clear icon empties the box, which through the
        // text watcher brings back the history view when the box had text, and it resets the hint
        // when a default keyword was passed.
        if (viewId == R.id.cancel_tv) {
            closeSearch();
        } else if (viewId == R.id.search_cleardata_imageview) {
            this.searchEdit.setText("");
            if (this.defaultKeyword != null) {
                this.searchEdit.setHint(this.hintText);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View view;
        // When needCreateView returns false, the existing rootView is returned and no views are
        // built again.
        if (!needCreateView()) {
            view = this.rootView;
        } else {
            this.rootView = inflater.inflate(R.layout.search_fragment, paramViewGroup, false);
            initViews();
            requestSearchFocus();
            view = this.rootView;
        }
        return view;
    }

    private void initViews() {
        View localView = this.rootView.findViewById(R.id.home_top_har);
        if (QaManager.getInstance().isMiSeriesStyle()) {
            localView.setBackgroundResource(R.drawable.mi_series_bg);
        } else {
            localView.setBackgroundResource(R.color.title_view_back);
        }
        this.cancelText = ((TextView) this.rootView.findViewById(R.id.cancel_tv));
        this.searchEdit = ((EditText) this.rootView.findViewById(R.id.search_edit));
        // A restricted search takes its hint from a string resource and leaves hintText as "".
        // Later calls that apply hintText, such as the default-keyword branch and the clear icon,
        // then set that empty hint.
        if (QaManager.getInstance().isSearchRestricted()) {
            this.searchEdit.setHint(this.getActivity().getResources().getString(R.string.string_default_search));
        }
        else {
            if (this.needSearchGame) {
                this.hintText = "搜索游戏、攻略、问题";
            } else {
                this.hintText = "搜索攻略或问题";
            }
            this.searchEdit.setHint(this.hintText);
        }
        this.clearButton = ((ImageView) this.rootView.findViewById(R.id.search_cleardata_imageview));
        this.contentFrame = ((ViewGroup) this.rootView.findViewById(R.id.frame_content));
        if (this.defaultKeyword != null) {
            this.searchEdit.setHint(this.hintText);
        }
        this.cancelText.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        // showHistoryFragment runs before loadHistory, so historyFragment is set by the time the
        // handler's message 0 uses it.
        bindListeners();
        showHistoryFragment();
        loadHistory();
    }


    final void showHistoryFragment() {
        android.support.v4.app.FragmentManager fragmentManager = this.getChildFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The frame is replaced only when the tag is missing or no instance is held; a held
        // instance is reused instead of a new one being created.
        if (fragmentManager.findFragmentByTag("searchHistoryFragment") == null || this.historyFragment == null) {
            if (historyFragment == null) {
                historyFragment = new SearchHistoryFragment();
            }
            transaction.replace(R.id.frame_content, this.historyFragment, "searchHistoryFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    final void hideHistoryFragment() {
        // No transaction is made once the activity is gone or finishing, or before the history
        // fragment exists. Unlike hideResultFragment, this keeps the instance for the next show.
        if ((this.getActivity() == null) || (this.getActivity().isFinishing()) || (this.historyFragment == null)) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.remove(this.historyFragment);
        transaction.commitAllowingStateLoss();
    }

    final void showResultFragment() {
        android.support.v4.app.FragmentManager fragmentManager = this.getChildFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag("searchReusltFragment") == null || this.resultFragment == null) {
            if (resultFragment == null) {
                this.resultFragment = new SearchResultFragment();
            }
            transaction.replace(R.id.frame_content, this.resultFragment, "searchReusltFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    final void hideResultFragment() {
        if ((this.getActivity() == null) || (this.getActivity().isFinishing()) || (this.resultFragment == null)) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.remove(this.resultFragment);
        // Clearing the field makes the next showResultFragment build a fresh SearchResultFragment.
        this.resultFragment = null;
        transaction.commitAllowingStateLoss();
    }

    private void bindListeners() {
        this.searchEdit.addTextChangedListener(this.textWatcher);
        this.searchEdit.setOnEditorActionListener(this.editorActionListener);
        this.searchEdit.setOnTouchListener(new NoopTouchListener(this));
    }

    /**
     * The activity is finished first, then its exit animation is set, and then the keyboard is
     * hidden with the focused view's window token.
     */
    private void closeSearch() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.images_detail_newsdetail_in, R.anim.images_detail_newsdetail_out);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Stamps the record with the current time in milliseconds and hands it to the history manager;
     * SaveRecordRunnable calls this on a worker thread.
     */
    public void saveRecord(String record) {
        SearchHistoryModel localSearchHistoryModel = new SearchHistoryModel();
        localSearchHistoryModel.setRecordName(record);
        localSearchHistoryModel.setRecordTime(Calendar.getInstance().getTimeInMillis());
        SearchHistoryManager.getInstance().addRecord(localSearchHistoryModel);
    }

    /**
     * The box's text is read and trimmed on the calling thread, so only the string goes to the
     * worker; blank text such as "   " saves nothing.
     */
    public void saveSearchRecordAsync() {
        String str;
        if (TextUtils.isEmpty(this.searchEdit.getText().toString())) {
            str = "";
        } else {
            str = this.searchEdit.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(str)) {
            new Thread(new SaveRecordRunnable(this,str)).start();
        }
    }

    public void loadHistory() {
        // Each call starts a new thread, and the result returns through the handler as message 0.
        new Thread(new LoadHistoryRunnable(this)).start();
    }

    public void setSearchText(String paramString) {
        // Does nothing before onCreateView has created the box; the caret is moved to the end of
        // the new text.
        if (this.searchEdit != null) {
            this.searchEdit.setText(paramString);
            this.searchEdit.setSelection(paramString.length());
        }
    }

    public void search(String paramString) {
        // The history frame is removed and the result frame shown before refreshTab, because
        // showResultFragment creates resultFragment when it is null.
        hideHistoryFragment();
        showResultFragment();
        int i = getSearchType();
        this.resultFragment.refreshTab(i,paramString,this.relatedGameId,true);
    }


}
