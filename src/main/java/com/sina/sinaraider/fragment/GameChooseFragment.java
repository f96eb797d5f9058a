/*
 * Shows the games held by GameAttentionManager in a pinned-section list with a letter filter
 * sidebar, plus a row that opens another page for a game not in the list. onCreate copies the
 * sorted game list into games and derives the index letters from it. onCreateView then builds the
 * views once, wrapping a GameListAdapter over that same list in a section adapter shared by the
 * list and the letter filter. Picking a letter shows a large hint view and posts a task to run one
 * second later. Tapping a game row is handled by a listener attached to the row, which also
 * carries the game in a tag.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.custom.view.LetterFilterListView;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ask fragment to choose game
 * 
 */
public final class GameChooseFragment extends BaseFragment implements View.OnClickListener, LetterFilterListView.LetterFilterListener {

    private PullToRefreshPinnedSectionListView pullToRefreshList;
    private PinnedSectionListView listView;

    private LetterFilterListView letterFilterView;
    View selectLetterView;
    private TextView selectLetterTextView;
    private View otherGameLayout;
    private TextView otherGameTextView;
    /**
     * Shared by reference with GameListAdapter, so loadGameList clears and refills it in place
     * rather than replacing it.
     */
    private List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
    private SectionIndexerAdapter sectionAdapter;
    private GameListAdapter gameAdapter;
    /**
     * Index characters handed to the letter filter; built by buildLetterIndex on each reload and
     * null until onCreate runs.
     */
    private List<Character> letters = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading here, before onCreateView, means games and letters are already filled when
        // setupViews hands them to the adapters and the letter item.
        loadGameList();
    }

    private void loadGameList() {
        games.clear();
        games.addAll(GameAttentionManager.getInstance().getSortedGameList());
        letters = buildLetterIndex();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // When needCreateView reports false, the earlier rootView is returned as is, so setupViews
        // and its listener wiring run only once per inflated view.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.ask_game_choose_fragment, container, false);
            initViews(rootView);
            v = rootView;
        } else {
            v = rootView;
        }
        return v;
    }

    private void initViews(View v) {
        setupViews(v);
    }

    private void setupViews(View v) {
        selectLetterView = v.findViewById(R.id.select_letter_view);
        selectLetterTextView = (TextView) v.findViewById(R.id.tv_select_letter);
        otherGameLayout = v.findViewById(R.id.ll_other_game);
        otherGameLayout.setOnClickListener(this);
        otherGameTextView = (TextView) v.findViewById(R.id.tv_other_game);
        String otherGame = getHostActivity().getResources().getString(R.string.add_other_game);
        otherGameTextView.setText(Html.fromHtml(otherGame));
        letterFilterView = (LetterFilterListView) v.findViewById(R.id.letterFilterView);
        letterFilterView.setIndexEnabled(false);
        pullToRefreshList = (PullToRefreshPinnedSectionListView) v.findViewById(R.id.game_choose_list);
        // Pull-to-refresh is disabled; the widget only hosts the pinned-section list.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        gameAdapter = new GameListAdapter(getHostActivity(), games);
        sectionAdapter = new GameSectionAdapter(this, getHostActivity().getLayoutInflater(), gameAdapter);
        listView = pullToRefreshList.getRefreshableView();
        listView.initShadow(false);
        listView.setAdapter(sectionAdapter);
        // The list and the letter filter get the same section adapter instance; the following line
        // passes letters to the filter's child at index 1, cast to LetterItem.
        letterFilterView.setAdapter(sectionAdapter);
        ((LetterFilterListView.LetterItem) letterFilterView.getChildAt(1)).setLetters(letters);
        letterFilterView.setLetterFilterListener(this);
    }

    /**
     * Builds the index letters from the first letters of the sorted games.
     * 
     * @return
     */
    private List<Character> buildLetterIndex() {
        // The result always starts with one placeholder: a space when there are no games,
        // otherwise a full-width asterisk, so the returned list is never empty.
        List<Character> keysList = new ArrayList<Character>();
        if (games.size() <= 0) {
            keysList.add(Character.valueOf(" ".charAt(0)));
        } else {
            keysList.add(Character.valueOf("＊".charAt(0)));
        }
        if (games != null && games.size() > 0) {
            // Duplicates are dropped only when they equal the last letter added, so this relies on
            // games being sorted by first letter: A, A, B, C gives [＊, A, B, C], while an unsorted
            // A, B, A would give [＊, A, B, A]. The first game's letter is always added, even if it
            // equals the placeholder.
            for (int i = 0; i < games.size(); ++i) {
                char c = games.get(i).getFirstLetter().charAt(0);
                if (i > 0) {
                    if (c != keysList.get(keysList.size() - 1)) {
                        keysList.add(c);
                    }
                } else {
                    keysList.add(c);
                }
            }
        }
        return keysList;
    }

    @Override
    public void onClick(View v) {
        // Only the other-game row is registered with this listener in setupViews; it asks the
        // host, cast to MainFragmentHost, to open page "2031" with no extra data.
        int id = v.getId();
        if (id == R.id.ll_other_game) {
            ((MainFragmentHost) getActivity()).openPage("2031", null);
        }
    }

    @Override
    public void onLetterSelected(String letter) {
        selectLetterView.setVisibility(View.VISIBLE);
        selectLetterTextView.setText(letter);
        // Each selection posts a fresh HideLetterHintTask on the hint view 1000 ms later; earlier
        // posts are not removed.
        selectLetterView.postDelayed(new HideLetterHintTask(this), 1000);
    }

    /**
     * Wraps a list adapter through BaseIndexedAdapter and answers SectionIndexer queries:
     * getSectionForPosition always gives 0 and getSections gives null, so only
     * getPositionForSection returns data.
     */
    class SectionIndexerAdapter extends BaseIndexedAdapter implements SectionIndexer {

        /*
         * (non-Javadoc)
         * @see android.widget.SectionIndexer#getSectionForPosition(int)
         */
        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.SectionIndexer#getPositionForSection(int)
         */
        @Override
        public int getPositionForSection(int section) {
            // The section number is compared with the first character of each index value; the
            // first match in sectionTitles iteration order wins, and 0 is returned when nothing
            // matches.
            for (Map.Entry<Integer, String> entry : sectionTitles.entrySet()) {
                if (entry.getValue().charAt(0) == section) {
                    return entry.getKey();
                }
            }
            return 0;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.SectionIndexer#getSections()
         */
        @Override
        public Object[] getSections() {
            return null;
        }

        public SectionIndexerAdapter(LayoutInflater inflater, ListAdapter adapter) {
            super(inflater, adapter);
        }
    }

    /**
     * Binds one name row per game from the list passed in, which is the fragment's own games list,
     * using the item position as its id.
     */
    public class GameListAdapter extends BaseAdapter {

        private Context context;
        private List<RaidersHomeGameModel> games = null;

        public GameListAdapter(Context context, List<RaidersHomeGameModel> games) {
            super();
            this.context = context;
            this.games = games;
        }

        @Override
        public int getCount() {
            return (games == null && games.size() <= 0) ? 0 : games.size();
        }

        @Override
        public Object getItem(int position) {
            return getGame(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public RaidersHomeGameModel getGame(int position) {
            return (games == null && games.size() <= 0) ? null : games.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            RaidersHomeGameModel game = getGame(position);
            // Rows are inflated only when no recycled view is offered; the ViewHolder kept in the
            // tag saves repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.ask_game_choose_list_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (game != null) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(game.getAbstitle());
            }
            // The game is stored under the R.id.add tag key, separate from the ViewHolder tag, and
            // a new GameItemClickListener is attached on every bind, so a recycled row always
            // carries the game at its current position.
            convertView.setTag(R.id.add, game);
            convertView.setOnClickListener(new GameItemClickListener(this));
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
        }

    }
}
