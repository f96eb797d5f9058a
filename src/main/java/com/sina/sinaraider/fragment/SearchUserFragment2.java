/*
 * Shows the user tab of a search screen. It holds a pull-to-refresh list of matching users, where
 * each row's avatar opens that user's page and its invite button invites the user to the parent
 * fragment's question. initViews registers UserSearchTextWatcher on the parent's search field.
 * searchUsers sends page, pageSize, keyword2 and lastAbsId to SearchRequestManager, and
 * SearchResultCallback fills users and advances page and lastAbsId. The adapter, listeners and
 * callbacks read and write the package-private fields directly, so those fields are the shared
 * state of the whole search flow.
 */
package com.sina.sinaraider.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.returnmodel.SearchUserItemModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchUserFragment2 extends BaseSearchFragment implements View.OnClickListener {

    PullToRefreshListView listView;

    PullEventListener<android.widget.ListView> loadingLayoutListener;

    SearchUserAdapter adapter;

    SearchResultModel searchResult;

    String previousKeyword;

    private FrameLayout failLayout;

    FragmentActivity activity;

    /**
     * Switches the fail layout between states. The code sets 0 at setup, 2 when there is nothing
     * to search or a search reply was applied, and 1 on failure.
     */
    com.sina.sinaraider.custom.view.EmptyStateView failHelper;

    private TextView emptyText;

    /**
     * Rows backing the adapter; page-1 replies replace them and later pages are appended.
     */
    List<SearchUserItemModel> users = new ArrayList<SearchUserItemModel>();

    /**
     * Keyword the results belong to. It starts empty, so a new view begins with results hidden,
     * and replies for any other keyword are ignored.
     */
    String keyword2 = "";

    /**
     * Parent fragment, which owns the search input and supplies the question id used by invites.
     */
    SearchUserFragment host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast means this fragment must be nested in a SearchUserFragment: any other parent
        // throws ClassCastException, and no parent leaves host null.
        host = (SearchUserFragment) getParentFragment();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflation and view setup run only when needCreateView() is true, so a fragment that keeps
        // its root view is not wired twice.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.search_user_result_fragment, container, false);
            initViews();
            focusSearchInput();
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes rows in onStart(), so invite state changed elsewhere shows on return; adapter exists
        // only once onCreateView has run.
        adapter.notifyDataSetChanged();
    }

    /**
     * Focuses the parent's search field, including in touch mode, then posts ShowInputRunnable to
     * open the soft keyboard 600 ms later. If there is no host or field, nothing happens.
     */
    private void focusSearchInput() {
        if (host != null && host.getSearchField() != null) {

            EditText searchField = host.getSearchField();

            searchField.setFocusable(true);
            searchField.setFocusableInTouchMode(true);
            searchField.requestFocus();

            searchField.postDelayed(new ShowInputRunnable(this, searchField), 600);
        }
    }

    /**
     * Wires the parent's text watcher, the result and no-result areas, the list with its adapter
     * and its refresh, scroll and pull listeners, and the fail view. This fragment is passed to
     * the fail view as its click target, which is how the reload button reaches onClick.
     */
    private void initViews() {

        if (host != null && host.getSearchField() != null) {
            host.getSearchField().addTextChangedListener(textWatcher);
        }

        resultLayout = (ViewGroup) rootView.findViewById(R.id.layout_result);
        noResultLayout = (ViewGroup) rootView.findViewById(R.id.layout_no_result);

        emptyText = (TextView) rootView.findViewById(R.id.tv_no_game_found);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);

        adapter = new SearchUserAdapter();
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new SearchUserRefreshListener(this));

        listView.getRefreshableView().setOnScrollListener(new SearchUserScrollListener(this));

        loadingLayoutListener = new PullEventListener<android.widget.ListView>(
                listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(loadingLayoutListener);

        failLayout = (FrameLayout) rootView.findViewById(R.id.search_result_fail_layout);
        failHelper = new com.sina.sinaraider.custom.view.EmptyStateView(getActivity());
        failHelper.attach(failLayout, this);
        failHelper.setFailImage(R.drawable.load_fail);
        failHelper.setState(0);

        // Spaces are removed before the check, so a keyword such as "  " becomes "" and is treated
        // as no search yet: results stay hidden.
        if (keyword2 == null || keyword2.replace(" ", "").equals("")) {
            failHelper.setState(2);
            hideResults();
        }
    }

    private TextWatcher textWatcher = new UserSearchTextWatcher(this);

    /**
     * Sends one page request. Only the callback advances page and lastAbsId, so calling this again
     * before a reply repeats the same request.
     */
    public void searchUsers() {

        SearchRequestManager.getInstance().searchUser(page, pageSize, keyword2, lastAbsId, new SearchResultCallback(this));

    }

    /**
     * Builds the no-result sentence around keyword, not keyword2, and colors the quoted keyword.
     * Pattern.quote makes regex characters literal, so a keyword like "a+b" still matches itself.
     */
    final void showEmptyHint() {
        if (emptyText != null) {

            String hint = "呀~没有找到与 \u201C" + keyword + "\u201D 相关的用户";
            SpannableStringBuilder style = new SpannableStringBuilder(hint);
            Pattern gamePattern = Pattern.compile(Pattern.quote("\u201C" + keyword + "\u201D"));
            Matcher gameMatcher = gamePattern.matcher(hint);

            while (gameMatcher.find()) {
                int matchStart = gameMatcher.start();
                int matchEnd = gameMatcher.end();
                style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(
                        R.color.search_bar_bg_color)), matchStart, matchEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            emptyText.setText(style);
        }
    }

    /** 加载对话框 */
    protected LoadingDialog loadingDialog;

    /**
     * Creates the loading dialog on first use and reuses it afterwards; hideLoading does nothing
     * if the dialog was never created or is already hidden.
     */
    final void showLoading() {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());

        }

        loadingDialog.show();
    }

    /** 隐藏ProgressDialog */
    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getTabTitle() {
        return "用户";
    }

    @Override
    public void onClick(View v) {
        // The fail state's reload button retries the search.
        if (v.getId() == R.id.custom_load_fail_button) {
            searchUsers();
        }
    }

    /**
     * Binds users to rows. Each getView call creates new click listeners holding the current
     * model, so a recycled row never acts for the user it showed before.
     */
    class SearchUserAdapter extends BaseAdapter {

        // 外部Fragment，供列表项的点击监听使用
        final SearchUserFragment2 fragment = SearchUserFragment2.this;

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final SearchUserItemModel model = users.get(position);
            final ViewHolder holder;

            // A row is inflated only when there is no view to recycle; its child views are cached
            // in a ViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.search_user_list_adapter, null);

                holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.img_header);
                holder.inviteButton = (Button) convertView.findViewById(R.id.btn_invite);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(model.getNickName());
            holder.avatarImage.setImageURI(Uri.parse(model.getHeadImg()));

            holder.avatarImage.setOnClickListener(new HeaderClickListener(this, model));

            // Both branches set text, color, background and clickability, so a recycled row that
            // showed an invited user is fully reset.
            if (!model.isHasInvited()) {
                holder.inviteButton.setText("邀请");
                holder.inviteButton.setTextColor(getActivity().getResources().getColor(
                        R.color.game_detail_collect));
                holder.inviteButton.setBackgroundResource(R.drawable.game_detail_collection_bg);
                holder.inviteButton.setClickable(true);
            } else {
                holder.inviteButton.setText("已邀请");
                holder.inviteButton.setTextColor(getActivity().getResources().getColor(
                        R.color.game_detail_collect_cancel));
                holder.inviteButton
                        .setBackgroundResource(R.drawable.game_detail_collection_cancel_bg);
                holder.inviteButton.setClickable(false);
            }
            
            String guid = UserManager.getInstance().getCurrentGuid();

            // Hides the invite button on the current user's own row and shows it on every other
            // row, so a recycled row gets the right visibility.
            if (!TextUtils.isEmpty(guid)
                    && guid.equalsIgnoreCase(model.getGuid())) {
                holder.inviteButton.setVisibility(Button.INVISIBLE);
            } else {
                holder.inviteButton.setVisibility(Button.VISIBLE);
            }

            holder.inviteButton.setOnClickListener(new InviteClickListener(this, model, holder));

            return convertView;
        }
    }

    /**
     * Child views of one row. The holder is stored as the row's tag and passed to
     * InviteClickListener so the reply can restyle the button.
     */
    class ViewHolder {
        TextView nameText;

        SimpleDraweeView avatarImage;

        Button inviteButton;
    }
}
