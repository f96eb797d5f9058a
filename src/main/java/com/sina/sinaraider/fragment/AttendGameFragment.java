/*
 * Shows the games the user follows in a horizontal strip inside a list header, and the games not
 * yet followed in a pinned-section list with a letter index beside it. Both lists are fields that
 * the adapters hold by reference, so refreshData refills them from GameAttentionManager and
 * updateViews then toggles the empty views, rebuilds the letter index and notifies both adapters.
 * Data is reloaded on every resume, and whenever the manager's listener callback fires while the
 * page is resumed. A successful attend moves the game between the lists in place, and a handler
 * message then refreshes the views.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.BaseViewHolder;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.LetterFilterListView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.GameAttentionListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注游戏页面
 */
public final class AttendGameFragment extends BaseFragment implements View.OnClickListener, LetterFilterListView.LetterFilterListener, GameAttentionListener {

    // 已关注的游戏列表
    private ArrayList<RaidersHomeGameModel> attendedGames = new ArrayList<RaidersHomeGameModel>();
    // 未关注的游戏列表
    private ArrayList<RaidersHomeGameModel> unattendedGames = new ArrayList<RaidersHomeGameModel>();

    /**
     * The list inside the pull-to-refresh wrapper; it hosts the header view and the section
     * adapter.
     */
    private PinnedSectionListView pinnedListView;    
    private PullToRefreshPinnedSectionListView pullToRefreshList;
    private HorizontalRecyclerView attendedGamesView;    
    private AttendedGameAdapter attendedAdapter; 
    private NotAttendedGameAdapter notAttendAdapter;    
    /**
     * Wraps notAttendAdapter to add section headers, and is shared by the list and the letter
     * filter view so both read the same sections.
     */
    private AttendGameSectionAdapter sectionAdapter;
    private LetterFilterListView letterFilterView; 

    /** 选中字母的提示视图 */
    View letterSelectView;
	private TextView selectLetterText;
	private ViewGroup headerView;
    private View noAttendView;
    
    private ViewGroup loadContent;
    
    private TextView manageText;

    private EmptyStateView noDataView;

    /**
     * Index entries rebuilt by buildLetters on each updateViews; null until the first call.
     */
    private List<Character> letters = null; 
    
    /**
     * Receives message 10020 from onAttendResult so that updateViews runs after a successful
     * attend.
     */
    private Handler handler = new AttendGameHandler(this);
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);        
        // The manager is shared, so it is initialized only when it reports that it is not, and
        // creating the page again does not initialize it twice.
        if (!GameAttentionManager.getInstance().isInitialized()) {
        	GameAttentionManager.getInstance().initialize();
        }
    }  
  
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        // This returns the cached rootView when needCreateView() is false. Otherwise it inflates a
        // new view and rebuilds every child view.
        if (!needCreateView()) {
        	return rootView;
        }
      
        rootView = inflater.inflate(R.layout.qa_attendgame_fragment, container, false);
        initViews();
        return rootView;
    }  
    
    @Override
    public void onResume() {
    	super.onResume();
        // The listener is registered only while the page is resumed, and onPause removes it. So
        // onAttentionListChanged never runs against a paused page.
        RunningEnvironment.getInstance().addUIListener(GameAttentionListener.class,
                this);
    	// refreshData must run before updateViews, which reads the lists it fills.
    	refreshData();
    	updateViews();
    }
    
    @Override
	public void onPause() {
        RunningEnvironment.getInstance().removeUIListener(
        		GameAttentionListener.class, this);
		super.onPause();
	}

	/**
	 * Clears and refills the two field lists in place rather than replacing them, because the
	 * adapters were given these same list objects and read them directly. A null or empty
	 * attention list leaves attendedGames empty, and a null unattended list leaves unattendedGames
	 * empty.
	 */
	private void refreshData() {
    	attendedGames.clear();
    	unattendedGames.clear();	
    	List<RaidersHomeGameModel> myAttentionList = GameAttentionManager.getInstance().getSortedAttentionListByMyself();
    	if (myAttentionList != null && myAttentionList.size() > 0) {
    		attendedGames.clear();
    		attendedGames.addAll(myAttentionList);
    	}
    	List<RaidersHomeGameModel> unAttentionList = GameAttentionManager.getInstance().getSortedUnAttentionList();
    	if (unAttentionList != null) {
    		unattendedGames.addAll(unAttentionList);
    	}
    }
    
    /**
     * Order matters: pinnedListView must exist before initHeader adds the header to it, and
     * initHeader must set loadContent before the empty state view is attached to it.
     */
    private void initViews() {   
    	letterSelectView = rootView.findViewById(R.id.select_letter_view);
    	selectLetterText = (TextView) rootView.findViewById(R.id.tv_select_letter);
        pullToRefreshList = (PullToRefreshPinnedSectionListView)rootView.findViewById(R.id.qa_attendgame_list);
        pinnedListView = pullToRefreshList.getRefreshableView();
        letterFilterView = (LetterFilterListView)rootView.findViewById(R.id.qa_letterFilterView);
        initHeader();
                
        notAttendAdapter = new NotAttendedGameAdapter(this.getActivity());
        sectionAdapter = new AttendGameSectionAdapterImpl(this,
        		getActivity().getLayoutInflater(), notAttendAdapter);
        notAttendAdapter.setGames(unattendedGames);     
        pinnedListView.setAdapter(sectionAdapter);
        pinnedListView.setShadowVisible(false);
        letterFilterView.setAdapter(sectionAdapter);        
        letterFilterView.setLetterFilterListener(this);       
        
        noDataView = new EmptyStateView(getActivity());
        noDataView.attach(loadContent, this);
        noDataView.setEmptyText(R.string.qa_attend_nodata_hint);
        noDataView.setFailImage(R.drawable.qa_attend_game_no_data);
        noDataView.setState(3);
        
        // The empty state area stays hidden until updateViews finds no unattended games.
        loadContent.setVisibility(View.GONE);
    }

    /**
     * Requires initViews to have run, since it touches the header views and both adapters. With no
     * attended games the header shows the no-attendance text instead of the strip; with no
     * unattended games loadContent, which holds the empty state view, is shown. The letter index
     * is rebuilt in both cases.
     */
    final void updateViews() {
    	if (attendedGames.size() <= 0){
    		noAttendView.setVisibility(View.VISIBLE);
    		attendedGamesView.setVisibility(View.GONE);
    	} else {
    		noAttendView.setVisibility(View.GONE);
    		attendedGamesView.setVisibility(View.VISIBLE);
    	}
    	
    	if (unattendedGames.size() > 0){  
            letters = buildLetters(); 
    		loadContent.setVisibility(View.GONE);
    	}
    	else{
    		letters = buildLetters(); 
    		loadContent.setVisibility(View.VISIBLE);
    	}
    	((LetterFilterListView.LetterItem)letterFilterView.getChildAt(1)).setLetters(letters);     	
    	
    	// setGames only stores the reference, so after refreshData or onAttendResult these calls
    	// mainly serve to trigger the notify.
    	attendedAdapter.setGames(attendedGames);
    	attendedAdapter.notifyDataSetChanged();
    	
    	notAttendAdapter.setGames(unattendedGames);
    	notAttendAdapter.notifyDataSetChanged();
    }
        
    /**
     * Builds the list header holding the attended-games strip, its empty text, the load area for
     * the empty state and the manage link, then adds it to pinnedListView, so it must run after
     * pinnedListView is set.
     */
    private void initHeader() {
    	headerView = (ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.qa_attendgame_header, null);
        attendedAdapter = new AttendedGameAdapter();
        attendedAdapter.setGames(attendedGames);
        
        attendedGamesView = (HorizontalRecyclerView) headerView.findViewById(R.id.list_attended_game);
        noAttendView = headerView.findViewById(R.id.tv_no_attend);
        attendedGamesView.setAdapter(attendedAdapter);

        pinnedListView.removeHeaderView(headerView);
        pinnedListView.addHeaderView(headerView);   
        loadContent = (ViewGroup) headerView.findViewById(R.id.ly_load_content);
        manageText = (TextView) headerView.findViewById(R.id.tv_manage);
        manageText.setOnClickListener(new ManageClickListener(this));
    }

    /**
     * The first entry is a blank when there are no unattended games, which onLetterSelected would
     * ignore, and a marker otherwise. Each game then adds the first character of its first letter
     * unless it equals the last entry added, so only consecutive repeats are dropped. For first
     * letters A, A, B, A the result is marker, A, B, A. A game with an empty first letter throws.
     */
    private List<Character> buildLetters() {
    	List<Character> characters = new ArrayList<Character>();
    	if(unattendedGames.size() <= 0){
    		char char2 = " ".charAt(0);
    		characters.add(char2);
    	}
    	else{
        	char char1 = "＊".charAt(0);
    		characters.add(char1);
    	}
    	
        for(int i=0; i<unattendedGames.size(); i++){
        	RaidersHomeGameModel gameModel = unattendedGames.get(i);
        	char letter = gameModel.getFirstLetter().charAt(0);            
            
            // The i>0 test means the first game's letter is always added, even if it equals the
            // leading entry.
            if(i>0 && (letter == characters.get(characters.size() - 1))){            

            }
            else{
            	characters.add(letter);
            }
        }  
        return characters;
    }
    
    @Override  
    public void onClick(View v) { 

    }

    /**
     * On success gameModel must be non-null: it moves from unattendedGames to attendedGames in
     * place, a success dialog is shown, the view refresh is left to the handler, and a statistics
     * event records the game title. On failure gameModel is unused, which is why AttendCallback
     * passes null, and only the failure dialog is shown.
     */
    void onAttendResult(boolean succeed, RaidersHomeGameModel gameModel){
    	MessageDialog dialog = new MessageDialog(getActivity());
    	if(succeed){
            unattendedGames.remove(gameModel);
            attendedGames.add(gameModel);
    		dialog.setMessage(
    				R.string.mashup_attend_game_success);
    		// Posting instead of calling updateViews directly makes the refresh run later from the
    		// handler's queue.
    		handler.sendEmptyMessage(10020);
    		Map<String, String> attendParams = new HashMap<String, String>();
		    attendParams.put(StatConstants.KEY_GAME_TITLE, gameModel.getAbstitle());
		    StatisticsAgent.onEvent(getActivity(), StatConstants.PAGE_ATTEND_GAME, StatConstants.EVENT_ATTEND_SUCCESS, attendParams);
    	}else{
    		dialog.setMessage(R.string.mashup_attend_game_fail); 		
    	}	  	
    	dialog.show();
    }

	/**
	 * Ignores null games and games already marked as attended. Without a login it only starts the
	 * login flow, so the game is not followed until the user acts again. With a login it sends the
	 * request, and AttendCallback reports back through onAttendResult.
	 */
	public void attendGame(RaidersHomeGameModel gameModel) {
		if (gameModel == null || gameModel.getAttentioned()) {
			return;
		}
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(this.getActivity());
		} else {
			GameAttentionManager.getInstance().requestToAttentionGame(
					gameModel, new AttendCallback(this, gameModel));
		}
	}
    
    @Override
	public void onAttentionListChanged(List<RaidersHomeGameModel> modelList) {
    	refreshData();
    	updateViews();	
	}

    @Override
    public void onLetterSelected(String letter) {
    	// Null or blank letters, such as the blank entry buildLetters adds for an empty list, show
    	// no hint.
    	if (letter != null && letter.trim().length() != 0) {
    		letterSelectView.setVisibility(View.VISIBLE);
    		selectLetterText.setText(letter);
    		// 一秒后隐藏选中字母的提示
    		letterSelectView.postDelayed(new HideLetterHintRunnable(this), 1000L);
    	}
    }
    
    /**
     * getPositionForSection treats sectionIndex as a character code. It returns the key of the
     * first sectionTitles entry, in map iteration order, whose title starts with that character,
     * or 0 when none does. For example, index 66 matches a title starting with B.
     */
    class AttendGameSectionAdapter extends BaseIndexedAdapter implements SectionIndexer {
    	public AttendGameSectionAdapter(LayoutInflater inflater, ListAdapter adapter) {
			super(inflater, adapter);
		}
		@Override
		public Object[] getSections() {
			return null;
		}
    	@Override
		public int getPositionForSection(int sectionIndex) {
    		for (Map.Entry<Integer, String> entry : sectionTitles.entrySet()) {
				if (entry.getValue().charAt(0) == sectionIndex) {
					return entry.getKey();
				}
			}
			return 0;
		}
    	@Override
		public int getSectionForPosition(int position) {
			return 0;
		}
    }
    
    /**
     * Feeds the horizontal strip of attended games, and each item shows only the game image. games
     * starts as an empty list and, after setGames, is the fragment's own list object; getItemCount
     * treats null as empty.
     */
    class AttendedGameAdapter extends RecyclerView.Adapter<AttendedGameAdapter.AttendedGameViewHolder> {
    	List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
	    class AttendedGameViewHolder extends BaseViewHolder {
	    	SimpleDraweeView image;
    		public AttendedGameViewHolder(View viewItem) {
    			super(viewItem);
				image = (SimpleDraweeView)itemView.findViewById(R.id.item_image);
    		}
	    }		
		@Override
		public AttendedGameViewHolder onCreateViewHolder(ViewGroup viewGroup,
				int pos) {
			return createItemHolder(viewGroup, pos);
		}
		@Override
		public void onBindViewHolder(AttendedGameViewHolder holder, int pos) {
			bindItem(holder, pos);
		}
		public void setGames(List<RaidersHomeGameModel> games) {
			this.games = games;
		}
		@Override
		public int getItemCount() {
			return games == null ? 0 : games.size();
		}
		public void bindItem(AttendedGameViewHolder holder, int pos) {
			RaidersHomeGameModel game = games.get(pos);
			// Like the unattended list, this checks for a null image string before parsing it.
			if (game.getAbsImage() != null) {
				holder.image.setImageURI(Uri.parse(game.getAbsImage()));
			}
		}
		public AttendedGameViewHolder
				createItemHolder(ViewGroup viewGroup, int pos) {
			View viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.qa_attended_list_item, null);
			AttendedGameViewHolder holder = new AttendedGameViewHolder(viewItem);
			// Each holder gets its own AttendedItemClickListener tied to this adapter.
			holder.setOnItemClickListener(new AttendedItemClickListener(this));
			return holder;
		}
    }
    
    /**
     * Backs the unattended game rows inside the section adapter, reusing row views through a
     * NotAttendedViewHolder kept as the view tag. getItem and getView assume setGames was given a
     * non-null list.
     */
    class NotAttendedGameAdapter extends BaseAdapter {
    	List<RaidersHomeGameModel> games;    
    	Context context;
    	
		public NotAttendedGameAdapter(Context context) {
			super();
			this.context = context;
		}
		public void setGames(List<RaidersHomeGameModel> games) {
			this.games = games;
		}
		public int getCount() {
			return games != null ? games.size() : 0;
		}
		public Object getItem(int position) {
			return games.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			RaidersHomeGameModel game = games.get(pos);
			NotAttendedViewHolder holder = null;
			if (convertView == null) {
				holder = new NotAttendedViewHolder(); 
	    		convertView = LayoutInflater.from(getActivity()).inflate(R.layout.qa_notattend_list_item, null);
					holder.title = (TextView)convertView.findViewById(R.id.item_game_title_tv);
					holder.image = (SimpleDraweeView)convertView.findViewById(R.id.item_image);		
					holder.attendButton = convertView.findViewById(R.id.iv_btn_attend);
					holder.clickListener = new AttendClickListener();
				convertView.setTag(holder);
			} else {
				holder = (NotAttendedViewHolder)convertView.getTag();
			}
			
			if (game.getAbsImage() != null) {
				holder.image.setImageURI(
						Uri.parse(game.getAbsImage()));
			}
			if (game.getAbstitle() != null) {
				holder.title.setText(game.getAbstitle());
			}
			// The holder's one listener is re-pointed at the current game on every bind, so a
			// recycled row acts on the game it now shows.
			holder.clickListener.setModel(game);
			convertView.setOnClickListener(
			holder.clickListener);
			return convertView;
		}
		/**
		 * Click handler for a whole row; it holds the game last bound to that row.
		 */
		class AttendClickListener implements View.OnClickListener {
    		RaidersHomeGameModel model;
    		public void setModel(RaidersHomeGameModel model) {
				this.model = model;
			}
			/**
			 * Gives the enclosing fragment to LoginAttendRunnable, which is a separate class and
			 * cannot reach the outer instance itself.
			 */
			AttendGameFragment getFragment() {
				return AttendGameFragment.this;
			}
			public void onClick(View v) {
    			if (model == null) {
    				return;
    			}
    			// The dialog gets a LoginAttendRunnable bound to this listener, which reads model
    			// when it runs.
    			AttentionActionDialog attentionActionDialog = new AttentionActionDialog(getActivity(), new LoginAttendRunnable(this));

    		}
    	};    	
		/**
		 * Caches the row's child views and its listener, so reuse skips the view lookups.
		 */
		class NotAttendedViewHolder {
			SimpleDraweeView image;
			TextView title;
			View attendButton;
    		AttendClickListener clickListener;
		}
    }
}
