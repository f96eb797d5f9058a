/*
 * Hosts the search results: a ViewPager of tab fragments, a horizontal strip of matching games, a
 * related-game tag, an add-question entry and an add-game hint. onCreate reads the search settings
 * from the parent SearchFragment, builds the tab fragments and sends the first keyword to the
 * chosen tab. onCreateView then hands those fragments to the pager, so initTabs must run before
 * initViews. The question tab calls back into showGames and openAskActivity, and
 * AddGameDialogFragment reports through onGameAdded. gameList and addGameLayout exist only after
 * initViews, which showGames relies on.
 */
package com.sina.sinaraider.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.custom.horizontalrecyclerview.BaseViewHolder;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.viewpagerindicator.TabUnderlinePageIndicator;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索结果
 */
public final class SearchResultFragment extends BaseFragment implements
        View.OnClickListener, AddGameDialogFragment.OnGameAddedListener {

    private final String logTag = SearchResultFragment.class.getSimpleName();

    /**
     * Parent SearchFragment, set in onCreate; it is the source of the keyword, the related game
     * and both type values.
     */
    SearchFragment host;
    /**
     * Holds host.getFromType(); only the value 2 builds tabs in initTabs.
     */
    int searchType;// 搜索来源
    private TextView tagText, addGameText;
    private ViewPager pager;
    private ResultPagerAdapter pagerAdapter;
    private TabUnderlinePageIndicator tabIndicator;
    /**
     * Tab fragments in pager order; pageTitles holds their titles at the same indexes.
     */
    private List<BaseSearchFragment> fragments = new ArrayList<BaseSearchFragment>();
    private List<String> pageTitles = new ArrayList<String>();
    private ViewGroup tagLayout, addQuestionLayout, addGameLayout;
    private SearchResultFragment2 gameFragment;// 游戏页
    private SearchQuestionFragment questionFragment;// 问题页
    protected HorizontalRecyclerView gameList;
    protected GameAdapter gameAdapter;
    /**
     * Index the pager opens on, worked out by resolveTabIndex in initTabs.
     */
    private int selectedTab;
    /**
     * Holds host.getSearchType(); it picks the first tab and the tab that refreshTab targets.
     */
    int sourceType;

    public SearchFragment getHost() {
        return host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (SearchFragment) getParentFragment();
        this.initTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.search_result_fragment,
                    container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * Returns 1 only when type is 2 and from is 2, otherwise 0. initTabs passes (sourceType,
     * searchType), so sourceType 2 with searchType 2 opens the second tab, the question tab.
     */
    private int resolveTabIndex(int from, int type) {
        int tabIndex = 0;
        if (type == 2) {
            switch (from) {
                case 2:
                    tabIndex = 1;
                    break;
                default:
                    break;
            }
        }
        return tabIndex;
    }

    private void initTabs() {
        // 本次搜索可使用的Tab
        searchType = host.getFromType();
        sourceType = host.getSearchType();
        selectedTab = this.resolveTabIndex(sourceType, searchType);
        // Tabs are built only while the list is empty, so a second onCreate on this instance keeps
        // the same fragments and titles.
        if (fragments.size() <= 0) {
            // Only searchType 2 adds tabs, game first and then question; any other value leaves
            // the pager with no pages and both tab fields null.
            switch (searchType) {
                case 2:
                    gameFragment = new SearchResultFragment2();
                    questionFragment = new SearchQuestionFragment();
                    fragments.add(gameFragment);
                    fragments.add(questionFragment);
                    break;
                default:
                    break;
            }
            pageTitles.clear();
            for (int i = 0; i < fragments.size(); i++) {
                pageTitles.add(fragments.get(i).getTabTitle());
            }
        }
        // A blank keyword, counting only spaces as blank, starts no search. Otherwise the tab
        // chosen by sourceType searches without forcing; for example, sourceType 2 calls
        // questionFragment.updateKeyword.
        if (host.getKeyword() != null
                && !host.getKeyword().replace(" ", "")
                .equals("")) {
            this.refreshTab(sourceType, host.getKeyword(), host.getRelatedGameId(), false);
        }
    }

    /**
     * 是否显示全局搜索技能的游戏结果
     */
    public void showGames(List<SearchGameItemModel> games, boolean forceHide) {
        // forceHide hides both the strip and the add-game hint whatever games holds;
        // SearchQuestionFragment passes it after a failed search.
        if (forceHide) {
            gameList.setVisibility(View.GONE);
            addGameLayout.setVisibility(View.GONE);
        } else {
            // With games, the strip shows them unless search is restricted; with null or none, the
            // add-game hint shows instead, again unless restricted.
            if (games != null && games.size() > 0) {
                if (gameAdapter == null) {
                    gameAdapter = new GameAdapter();
                }
                gameAdapter.setGames(games);
                gameAdapter.notifyDataSetChanged();
                if (QaManager.getInstance().isSearchRestricted()) {
                    gameList.setVisibility(View.GONE);
                } else {
                    gameList.setVisibility(View.VISIBLE);
                }
                addGameLayout.setVisibility(View.GONE);
            } else {
                gameList.setVisibility(View.GONE);
                showNoGameHint();
                if (QaManager.getInstance().isSearchRestricted()) {
                    addGameLayout.setVisibility(View.GONE);
                } else {
                    addGameLayout.setVisibility(View.VISIBLE);
                }
                // Restores the click listener that onGameAdded removes, so the hint can be used
                // again.
                addGameLayout.setOnClickListener(this);
            }
        }
    }

    /**
     * Keeps the first 10 characters and adds "...": a 12-character keyword shows 10 plus the dots,
     * and one of 10 or fewer is unchanged.
     */
    private String shortenKeyword(String keyword) {
        String shortKeyword = keyword;
        if (keyword.length() > 10) {
            shortKeyword = keyword.substring(0, 10) + "...";
        }
        return shortKeyword;
    }

    private void showNoGameHint() {
        String shortKeyword = shortenKeyword(host.getKeyword());
        String text = "没有找到游戏 “" + shortKeyword + "” ？告诉小编";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String expresstion = "告诉小编";
        Pattern p = Pattern.compile(expresstion);
        Matcher m = p.matcher(text);
        // Every match is coloured, so if the keyword itself contains the phrase, that part is
        // coloured too.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            builder.setSpan(
                    new ForegroundColorSpan(this.getActivity().getResources()
                            .getColor(R.color.search_bar_bg_color)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        addGameText.setText(builder);
    }

    /**
     * Same message as showNoGameHint but with the reported phrase in the invalid colour;
     * onGameAdded shows it.
     */
    private void showReportedHint() {
        String shortKeyword = shortenKeyword(host.getKeyword());
        String text = "没有找到游戏 “" + shortKeyword + "” ？已告诉小编";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String expresstion = "已告诉小编";
        Pattern p = Pattern.compile(expresstion);
        Matcher m = p.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            builder.setSpan(
                    new ForegroundColorSpan(this.getActivity().getResources()
                            .getColor(R.color.search_bar_bg_color_invalid)),
                    start,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        addGameText.setText(builder);
    }

    /**
     * Arguments are attached only for a non-null keyword; the dialog reports back through
     * onGameAdded.
     */
    private void showAddGameDialog(String keyword, String shortKeyword) {
        AddGameDialogFragment input = new AddGameDialogFragment();
        input.setOnGameAddedListener(this);
        if (keyword != null) {
            Bundle args = new Bundle();
            args.putString("keyword", keyword);
            args.putString("shortKeyword", shortKeyword);
            input.setArguments(args);
        }
        input.show(getChildFragmentManager(), "addGame");
    }

    private void initViews() {
        gameList = (HorizontalRecyclerView) rootView
                .findViewById(R.id.game_list);
        // The strip's adapter is attached here; showGames later only replaces its data.
        gameAdapter = new GameAdapter();
        gameList.setAdapter(gameAdapter);
        tagLayout = (ViewGroup) rootView
                .findViewById(R.id.layout_tag);
        addGameLayout = (ViewGroup) rootView
                .findViewById(R.id.add_game_layout);
        addGameText = (TextView) rootView.findViewById(R.id.add_game_text);
        addGameLayout.setOnClickListener(this);
        // The add-game hint stays hidden until showGames decides on it.
        addGameLayout.setVisibility(View.GONE);
        tagText = (TextView) rootView.findViewById(R.id.tv_tag);
        // The tag shows only when a related game exists and search is not restricted.
        if (host.getRelatedGame() == null) {
            tagLayout.setVisibility(View.GONE);
        } else {
            if (QaManager.getInstance().isSearchRestricted()) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
            }
            tagText.setText(host.getRelatedGame());
        }
        pager = (ViewPager) rootView
                .findViewById(R.id.search_pager);
        pagerAdapter = new ResultPagerAdapter(this.getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabIndicator = (TabUnderlinePageIndicator) rootView
                .findViewById(R.id.search_indicator);
        tabIndicator.setTabCount(3);
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(new SearchPageChangeListener(this));
        addQuestionLayout = (ViewGroup) rootView
                .findViewById(R.id.layout_add_question);
        addQuestionLayout.setOnClickListener(this);
        // Set after the adapter is attached, so selectedTab refers to a real page.
        pager.setCurrentItem(selectedTab);
    }

    /**
     * Refresh the result by current keyword by tab
     */
    public void refreshTab(int from, String keyword, String gameId, boolean forceSearch) {
        // from 1 goes to the game tab's search and from 2 to the question tab's updateKeyword;
        // other values, and tabs that were never built, do nothing.
        switch (from) {
            case 1:
                if (gameFragment != null) {
                    gameFragment.search(keyword, gameId, forceSearch);
                }

                break;
            case 2:
                if (questionFragment != null) {
                    questionFragment.updateKeyword(keyword, gameId, forceSearch);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_add_question) {
            openAskActivity();
        } else if (id == R.id.add_game_layout) {
            showAddGameDialog(host.getKeyword(),
                    shortenKeyword(host.getKeyword()));
        }
    }

    /**
     * open ask activity
     */
    public void openAskActivity() {
        // Passes the related game id and name; the question tab's add-question link uses this too.
        AskActivity.start(getActivity(),
                host.getRelatedGameId(), host.getRelatedGame(), null, null);
    }

    /**
     * Serves the fragments list to the pager, with titles from pageTitles.
     */
    class ResultPagerAdapter extends
            android.support.v4.app.FragmentPagerAdapter {
        android.support.v4.app.FragmentManager fragmentManager;

        public ResultPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager treats
            // every page as gone and fetches it again.
            return -2;
        }

        @Override
        public Fragment getItem(final int i) {
            // Returns null for an empty list, where getCount is 0 anyway.
            if (fragments != null && fragments.size() != 0) {
                return fragments.get(i);

            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to an empty title for a position past pageTitles.
            return pageTitles.size() > position ? pageTitles.get(position) : "";
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            return super.instantiateItem(container,
                    position);
        }
    }

    @Override
    public void onGameAdded() {
        // Switches to the reported hint and drops the click listener so the same keyword cannot be
        // reported again until showGames restores it.
        this.showReportedHint();
        this.addGameLayout.setOnClickListener(null);
    }

    /**
     * Feeds the horizontal game strip from its own list of games.
     */
    class GameAdapter extends RecyclerView.Adapter {
        final SearchResultFragment fragment = SearchResultFragment.this;

        List<SearchGameItemModel> games = new ArrayList<SearchGameItemModel>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.newGameViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindGame((GameViewHolder) holder, position);
        }

        /**
         * Copies the entries, so later changes to the caller's list do not reach the strip; the
         * caller must still notify the adapter, as showGames does.
         */
        public void setGames(List<SearchGameItemModel> games) {
            this.games.clear();
            this.games.addAll(games);
        }

        @Override
        public int getItemCount() {
            return games != null ? games.size() : 0;
        }

        class GameViewHolder extends BaseViewHolder {

            View recommendLayout;
            SimpleDraweeView gameImage;
            TextView gameName;
            View gapView;

            public GameViewHolder(View itemView) {
                super(itemView);
                recommendLayout = this.itemView
                        .findViewById(R.id.recommend_layout);
                gameImage = (SimpleDraweeView) this.itemView
                        .findViewById(R.id.recommend_game_image);
                gameName = (TextView) this.itemView
                        .findViewById(R.id.recommend_game_name);
                gapView = this.itemView.findViewById(R.id.gap_view);

            }

        }

        public void bindGame(GameViewHolder holder, int position) {
            final SearchGameItemModel tempGame = games.get(position);
            // The gap view appears only after the last item: with 3 games, position 2 shows it.
            if (games != null && games.size() > 0
                    && position == games.size() - 1) {
                holder.gapView.setVisibility(View.VISIBLE);
            } else {
                holder.gapView.setVisibility(View.GONE);
            }
            if (holder.gameName != null) {
                holder.gameName.setText(tempGame.getAbstitle());
            }
            if (holder.gameImage != null) {
                holder.gameImage.setImageURI(Uri.parse(tempGame.getAbsImage()));
            }
        }

        public GameViewHolder newGameViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(getActivity()).inflate(
                    R.layout.search_game_h_list_item,
                    null);
            GameViewHolder holder = new GameViewHolder(item);
            holder.setOnItemClickListener(new RaiderItemClickListener(this));
            return holder;
        }
    }
}
