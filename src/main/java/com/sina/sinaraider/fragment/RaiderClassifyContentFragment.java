/*
 * Shows one classification's list of raider entries for one game in a pull-to-refresh list, paging
 * through a list request and a local db4o cache keyed by game and class id. loadData builds a
 * request for the next page, or page 1 on refresh, and hands it to RequestProcessor with this
 * fragment as ResultCallback and a ClassifyTaskCallback for cache reads and writes. resultCallBack
 * then merges the rows into models, marks read rows from a separate read-history database and
 * redraws. Read and praise events from RunningEnvironment adjust counts in place, and an item
 * click opens RaiderDetailActivity with the whole list.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.db4o.query.Predicate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.RaiderClassfyContentRequestModel;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.RaiderEventListener;
import com.sina.sinaraider.usercredit.RaiderPraiseListener;

import java.util.ArrayList;
import java.util.List;

public final class RaiderClassifyContentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, RaiderEventListener, RaiderPraiseListener{
	private EmptyStateView statusView;
	private ListView listView;
	private ContentAdapter contentAdapter;
	private ViewGroup mainLayout;
	/**
	 * The rows shown, in page order. ContentAdapter holds this same list object, so changes here
	 * appear after notifyDataSetChanged.
	 */
	private ArrayList<RaiderClassifyContentModel> models = new ArrayList<RaiderClassifyContentModel>();
	/**
	 * Package-private because ClassifyResultRunnable stamps it on every cached row.
	 */
	String classId;
	PullToRefreshListView refreshListView;
	private PullEventListener<ListView> pullEventListener;
	private String gameId;
	private String gameName;
	/**
	 * gameId and classId with null replaced by an empty string; getDbPath uses them to pick the
	 * cache database path.
	 */
	private String[] dbPathArgs;
	private String classifyName;

	public RaiderClassifyContentFragment() {
		super();
	}
	
	public RaiderClassifyContentFragment(String classId, String classifyName, String gameId, String gameName) {
		super();
		this.classId = classId;
		this.classifyName = classifyName;
		this.gameId = gameId;
		this.gameName = gameName;
		dbPathArgs = new String[2];
		dbPathArgs[0] = this.gameId==null?"":this.gameId;
		dbPathArgs[1] = this.classId==null?"":this.classId;
	}

	
	@Override
	public void setUserVisibleHint(boolean status) {
		super.setUserVisibleHint(status);
		// Becoming visible with no rows starts a load of page 1, since 0 rows gives curPage 1.
		// With rows already held, it only redraws.
		if(status){
			boolean needLoadData = models.size()<=0;
			if(needLoadData){
				loadData(false);
			}
			else{
				refreshAdapter();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so onRaiderRead and onRaiderShouYongChanged
		// fire for the fragment's whole created lifetime.
		RunningEnvironment.getInstance().addUIListener(RaiderEventListener.class, this);
		RunningEnvironment.getInstance().addUIListener(RaiderPraiseListener.class, this);
	}

	@Override
	public void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(RaiderPraiseListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(RaiderEventListener.class, this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		// 需要时才创建新的View，否则直接返回已有的View
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.raider_classfy_content_fragment, container, false);
			initViews();
		}
		return rootView;
	}
	
	private void initViews(){
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview_classfylist);
		refreshListView.setOnRefreshListener(new ClassifyRefreshListener(this));
		pullEventListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
		refreshListView.setOnPullEventListener(pullEventListener);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		contentAdapter = new ContentAdapter(getActivity());
		listView.setAdapter(contentAdapter);
		statusView = new EmptyStateView(getActivity());
		mainLayout = (ViewGroup)rootView.findViewById(R.id.main_layout);
		// The state view sends its clicks to onClick, where the fail button retries.
		statusView.attach(mainLayout, this);
		statusView.setEmptyText(R.string.comment_no_data);
		statusView.setFailImage(R.drawable.load_fail);
		// With no rows yet, state 0 is set before any load result arrives.
		if (models.size()<=0) {
			statusView.setState(0);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.custom_load_fail_button) {
			// Retry only applies while the list is empty. It sets state 0 and asks for page 1.
			if (models.size() <= 0) {
				statusView.setState(0);
				loadData(true);
			}
		}
	}

	/**
	 * Works out the page to ask for from the row count: with a page size of 10 and 25 rows held,
	 * curPage is 25/10+1 = 3. autoRefresh forces page 1. The request reads and writes the cache,
	 * expects a list of RaiderClassifyContentModel, and reports back through resultCallBack.
	 */
	void loadData(boolean autoRefresh){
		int curPage = models.size()/AppConstants.PAGE_SIZE+1;
		if(autoRefresh){
			curPage = 1;
		}
		// A row count that is not a multiple of the page size is taken to mean the last page came
		// back short. A pull-up in that case just ends the refresh animation without making a
		// request. With a page size of 10, 23 rows gives remainder 3, so no request is made; 20
		// rows gives remainder 0, so page 3 is requested.
		boolean localFooterHidden = refreshListView!=null && (models.size()%AppConstants.PAGE_SIZE>0);
		if(localFooterHidden && refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
			refreshListView.onRefreshComplete();
		}
		else{
			String platform = AppConstants.PLATFORM;
			String reqUrl = AppConstants.RAIDER_CLASSFY_CONTENT_URL;
			
			RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setParseResult(true)
					.setReadCache(true).setSaveCache(true).requestFirstTime(AppConstants.REQUEST_FIRST_TIME)
					.setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(RaiderClassifyContentModel.class);
			RaiderClassfyContentRequestModel requestModel = new RaiderClassfyContentRequestModel(platform, reqUrl);
			requestModel.setCount(AppConstants.PAGE_SIZE);
			requestModel.setPage(curPage);
			requestModel.setClassId(classId);
			// A fresh ClassifyTaskCallback per request handles the cache side, while this fragment
			// receives the parsed result.
			RequestProcessor.request(autoRefresh, curPage, requestModel, requestBuilder, this, new ClassifyTaskCallback(this));
		}
	}
	
	/**
	 * Reads one page from the cache database, using the same page arithmetic as loadData, so it
	 * returns the page that follows the rows already held. The predicate keeps every stored row,
	 * and the database is closed even if the query throws.
	 */
	public List<RaiderClassifyContentModel> loadCachedModels(){
		int curPage = models.size()/AppConstants.PAGE_SIZE+1;
		List<RaiderClassifyContentModel> tempReturnModels = new ArrayList<RaiderClassifyContentModel>();
		Db4oHelper db = new Db4oHelper(getDbPath()).open();
		try{
			List<RaiderClassifyContentModel> pageModels = db.query(curPage, AppConstants.PAGE_SIZE, new Predicate<RaiderClassifyContentModel>(){
				@Override
				public boolean match(RaiderClassifyContentModel candidate) {
					return true;
				}}, new ContentComparator(this));
			tempReturnModels.addAll(pageModels);
		}finally{
			db.close();
		}
		return tempReturnModels;
	}
	
	/**
	 * Passes saveOrUpdate a predicate that matches a stored row by id, ignoring case, and closes
	 * the database even if the save throws.
	 */
	void saveModel(RaiderClassifyContentModel element){
		String id = element.getAbsId();
		Db4oHelper db = new Db4oHelper(getDbPath()).open();
		try{
			db.saveOrUpdate(element, new Predicate<RaiderClassifyContentModel>(){
				@Override
				public boolean match(RaiderClassifyContentModel candidate) {
					return id.equalsIgnoreCase(candidate.getAbsId());
				}
			}, RaiderClassifyContentModel.class.getName());
		}finally{
			db.close();
		}
	}
	
	/**
	 * Cache reads, writes and clearCache all go through this path, which is built from the gameId
	 * and classId in dbPathArgs.
	 */
	private String getDbPath() {
		String format = DBConstant.RAIDERS_CLASSFY_LIST_DB_NAME.getPath(dbPathArgs);
		return format;
	}
	
	/**
	 * Called before saving a page-1 result, so the cache is emptied before the fresh first page is
	 * written.
	 */
	final void clearCache(){
		Db4oHelper db = new Db4oHelper(getDbPath());
		db.deleteAll();
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// Only when this is false does the end of the method post ClassifyRefreshRunnable or set
		// an empty state.
		boolean hasCacheData = taskModel.isTaskRun();
		
		// Stops before touching any view once the fragment is detached or its activity is gone or
		// finishing.
		if(isDetached() || getActivity()==null || getActivity().isFinishing()){
			return;
		}
		if (taskModel.getReturnModel() != null) {
			ArrayList<RaiderClassifyContentModel> returnModels = (ArrayList<RaiderClassifyContentModel>) taskModel.getReturnModel();
			// A null or empty result changes no rows but still ends the refresh below.
			if(returnModels != null &&returnModels.size()>0){
				markReadState(returnModels);
				int onePage = taskModel.getPage();
				// Page 1 replaces the held rows; later pages append.
				if (onePage == 1) {
					models.clear();
				}
				for(RaiderClassifyContentModel element:returnModels){
					if (element != null) {
						// Three or more thumbnails switch the row to the multi-image layout, which
						// reads thumbnails 0 to 2 in getView. The flag is only ever set here,
						// never cleared.
						if (element.getThumbnail() != null && element.getThumbnail().size() >= 3) {
							element.setMutiImageMode(true);
						}
						if(!TextUtils.isEmpty(element.getAbsImage())){
							element.setHasAbsImage(true);
						}
					}
				}
				models.addAll(returnModels);
				refreshAdapter();
				// State 2 is set only after rows have arrived.
				statusView.setState(2);
				pullEventListener.reset();
			}
		}
		// Ends the pull animation whatever the result.
		refreshListView.onRefreshComplete();
		if(!hasCacheData){
			// An auto-refresh posts ClassifyRefreshRunnable to the main thread. Otherwise an empty
			// list shows state 3 when the result is "200" and state 1 for any other result.
			if (taskModel.getIsAuToRefresh()) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new ClassifyRefreshRunnable(this));
			}
			else if(models.size()<=0){
				if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
					statusView.setState(3);
				} else {
					statusView.setState(1);
				}
			}
		}
	}

	@Override
	public void onRaiderRead(String gameId, String raiderId) {
		LogUtils.d("RC", "onRaiderRead["+classifyName+"]:gameId="+gameId+", raiderId="+raiderId);
		// Events for other games are ignored, and so is every event when this fragment's gameId is
		// null.
		if(this.gameId == null || !this.gameId.equalsIgnoreCase(gameId)){
			return;
		}
		boolean updated = false;
		for(RaiderClassifyContentModel model:models){
			if(model.getAbsId().equalsIgnoreCase(raiderId)){
				// A missing or non-numeric getScanCount gives -1, so the row is skipped. Only the
				// first row with a matching id is bumped.
				int readCount = parseCount(model.getScanCount());
				if(readCount>=0){
					readCount++;
					model.setScanCount(String.valueOf(readCount));
					updated = true;
					break;
				}
			}
		}
		if(updated){
			LogUtils.d("RC", "notifyDataSetChanged["+classifyName+"]:gameId="+gameId+", raiderId="+raiderId);
			contentAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRaiderShouYongChanged(String gameId, String raiderId,
			int shouYongChange) {
		LogUtils.d("RC", "onRaiderShouYongChanged["+classifyName+"]:gameId="+gameId+", raiderId="+raiderId+", factor="+shouYongChange);
		if(this.gameId == null || !this.gameId.equalsIgnoreCase(gameId)){
			return;
		}
		boolean updated = false;
		for(RaiderClassifyContentModel model:models){
			if(model.getAbsId().equalsIgnoreCase(raiderId)){
				// Unparseable counts are skipped as in onRaiderRead, and the sum is clamped at 0,
				// so a count of 3 with a change of -5 is stored as 0.
				int shouYongCount = parseCount(model.getPraiseCount());
				if(shouYongCount>=0){
					shouYongCount += shouYongChange;
					if(shouYongCount <= 0){
						shouYongCount = 0;
					}
					model.setPraiseCount(String.valueOf(shouYongCount));
					updated = true;
					break;
				}
			}
		}
		if(updated){
			LogUtils.d("RC", "notifyDataSetChanged["+classifyName+"]:gameId="+gameId+", raiderId="+raiderId+", factor="+shouYongChange);
			contentAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Hands the shared list to the adapter and redraws. It then hides the footer when the count is
	 * not a multiple of the page size, matching the last-page test in loadData; an empty list has
	 * remainder 0 and keeps the footer.
	 */
	private void refreshAdapter(){
		contentAdapter.setData(models);
		contentAdapter.notifyDataSetChanged();
		boolean localFooterHidden = (models.size()%AppConstants.PAGE_SIZE>0);
		refreshListView.setHideFooterView(localFooterHidden);
	}

	/**
	 * Returns -1 for null or non-numeric text, because Integer.parseInt throws
	 * NumberFormatException for both. Callers skip any negative result, so a stored negative
	 * number is skipped too.
	 */
	private static int parseCount(String count){
		try{
			return Integer.parseInt(count);
		}catch(NumberFormatException e){
			return -1;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long position) {
		if (models.size() > position) {
			RaiderClassifyContentModel m = models.get((int)position);
			if (m != null) {
				// The detail screen gets every row's id, title and image, in list order, along
				// with the clicked id.
				List<NewsDetaiComeListModel> nloms = new ArrayList<NewsDetaiComeListModel>();
				for (RaiderClassifyContentModel temp : models) {
					NewsDetaiComeListModel om = new NewsDetaiComeListModel();
					om.setAbsId(temp.getAbsId());
					om.setAbstitle(temp.getAbstitle());
					om.setAbsImage(temp.getAbsImage());
					nloms.add(om);
				}
				String absImage = null;
				if(!TextUtils.isEmpty(m.getAbsImage())){
					absImage = m.getAbsImage();
				}
				RaiderDetailActivity.start(getActivity(), m.getAbsId(), gameId, gameName, nloms, absImage, "radiers_list");
			}
		}
	}

	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
		// Only this request and result code pair carries read ids. Each held row whose id equals
		// one of them is marked read, and the list redraws once.
		if (data != null && requestCode == 11001 && resultCode == 11002 ) {
			ArrayList<String> readnewsids = data.getStringArrayListExtra("newsdetail_readnews");
			if(readnewsids!=null && readnewsids.size()>0){
				for(RaiderClassifyContentModel model:models){
					for(String readid:readnewsids){
						if(readid.equals(model.getAbsId())){
							model.setIsRead(true);
						}
					}
				}
				refreshAdapter();
			}
		}
	}
	
	/**
	 * True when the read-history database holds a row with this id, compared case-insensitively.
	 */
	private boolean hasReadRecord(Db4oHelper db, final String absId){
		List<RaiderClassifyContentModel> tempList = new ArrayList<RaiderClassifyContentModel>();
		tempList = db.query(new Predicate<RaiderClassifyContentModel>() {
			@Override
			public boolean match(RaiderClassifyContentModel candidate) {
				return candidate.getAbsId().equalsIgnoreCase(absId);
			}
		});
		return tempList!=null && tempList.size()>0;
	}
	
	/**
	 * Opens the read-history database once for the whole batch. Rows found there are set as read,
	 * and others keep whatever flag they had.
	 */
	private void markReadState(List<RaiderClassifyContentModel> tempReturnModels){
		if(tempReturnModels!=null){
			Db4oHelper db = new Db4oHelper(DBConstant.RAIDER_LIST_READED_DB_NAME.getPath()).open();
			try{
				for(RaiderClassifyContentModel model:tempReturnModels){
					boolean hasRead = hasReadRecord(db, model.getAbsId());
					if(hasRead){
						model.setIsRead(true);
					}
				}
			}finally{
				db.close();
			}
		}
	}
	
	/**
	 * Shows whatever list setData passed, which is the fragment's models object. getItemId returns
	 * the position, and onItemClick depends on that.
	 */
	class ContentAdapter extends BaseAdapter {
		List<RaiderClassifyContentModel> models;
		Context context;

		public ContentAdapter(Context c) {
			context = c;
		}

		public void setData(List<RaiderClassifyContentModel> models) {
			this.models = models;
		}

		@Override
		public int getCount() {
			// A null list before the first setData counts as empty.
			return models != null ? models.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return models.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ContentViewHolder holder;
			final RaiderClassifyContentModel model = models.get(arg0);
			// Inflates and looks up the child views once per new row view and keeps them in a tag,
			// so recycled views skip the lookups.
			if (convertView == null) {
				holder = new ContentViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.raider_classfy_item, null); 
				holder.normalLayout = (ViewGroup)convertView.findViewById(R.id.raider_classfy_item_nomal);
				holder.picLayout = (ViewGroup)convertView.findViewById(R.id.raider_classfy_item_pic);
				holder.titleView = (TextView)convertView.findViewById(R.id.item_title_tv);
				holder.itemImage = (SimpleDraweeView)convertView.findViewById(R.id.item_image);
				holder.scanCountView = (TextView)convertView.findViewById(R.id.item_scanCount_tv);
				holder.praiseCountView = (TextView)convertView.findViewById(R.id.item_praiseCount_tv);
				holder.bottomBorder = convertView.findViewById(R.id.item_bottom_border);
				holder.picImage1 = (SimpleDraweeView)convertView.findViewById(R.id.raider_list_item_pic_1);
				holder.picImage2 = (SimpleDraweeView)convertView.findViewById(R.id.raider_list_item_pic_2);
				holder.picImage3 = (SimpleDraweeView)convertView.findViewById(R.id.raider_list_item_pic_3);
				holder.picTitleView = (TextView)convertView.findViewById(R.id.pic_item_pic_title);
				holder.picScanCountView = (TextView)convertView.findViewById(R.id.pic_item_scanCount_tv);
				holder.picPraiseCountView = (TextView)convertView.findViewById(R.id.pic_item_praiseCount_tv);
				holder.picVLine = convertView.findViewById(R.id.pic_v_line_no1);
				holder.itemVideoView = (TextView)convertView.findViewById(R.id.item_video_tv);
				holder.picVideoView = (TextView)convertView.findViewById(R.id.pic_item_video_tv);
				
				convertView.setTag(holder);
			} else {
				holder = (ContentViewHolder) convertView.getTag();
			}
			
			// The multi-image flag picks which of the two layouts is visible, and the other is
			// hidden, so a recycled view never shows both.
			if (model.isMutiImageMode()) {
				holder.picLayout.setVisibility(View.VISIBLE);
				holder.normalLayout.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(model.getThumbnail().get(0))) {
					holder.picImage1.setImageURI(Uri.parse(model.getThumbnail().get(0)));
				}
				if (!TextUtils.isEmpty(model.getThumbnail().get(1))) {
					holder.picImage2.setImageURI(Uri.parse(model.getThumbnail().get(1)));
				}
				if (!TextUtils.isEmpty(model.getThumbnail().get(2))) {
					holder.picImage3.setImageURI(Uri.parse(model.getThumbnail().get(2)));
				}
				if (model.getAbstitle() != null) {
					holder.picTitleView.setText(model.getAbstitle());
				}
				if (model.getScanCount() != null) {
					holder.picScanCountView.setText(String.format(getActivity().getString(R.string.view_count), model.getScanCount()));
				} else {
					holder.picScanCountView.setText("");
				}
				if (model.getPraiseCount() != null) {
					holder.picPraiseCountView.setText(String.format(getActivity().getString(R.string.praise_count), model.getPraiseCount()));
				} else {
					holder.picPraiseCountView.setText("");
				}
			} else {
				if (model.getAbstitle() != null) {
					holder.titleView.setText(model.getAbstitle());
				}
				if (model.getScanCount() != null) {
					holder.scanCountView.setText(String.format(getActivity().getString(R.string.view_count), model.getScanCount()));
				} else {
					holder.scanCountView.setText("");
				}
				if (model.getPraiseCount() != null) {
					holder.praiseCountView.setText(String.format(getActivity().getString(R.string.praise_count), model.getPraiseCount()));
				} else {
					holder.praiseCountView.setText("");
				}
				
				holder.picLayout.setVisibility(View.GONE);
				holder.normalLayout.setVisibility(View.VISIBLE);
				// Rows without an image get the default drawable, so a recycled view does not keep
				// an earlier row's picture.
				if(model.isHasAbsImage()){
					holder.itemImage.setImageURI(Uri.parse(model.getAbsImage()));
				}
				else{
					holder.itemImage.setImageResource(R.drawable.default_224_170);
				}
			}
			
			// Type 1 shows the video label in both layouts; any other type hides both.
			if(model.getType()==1){
				holder.itemVideoView.setVisibility(View.VISIBLE);
				holder.picVideoView.setVisibility(View.VISIBLE);
			}
			else{
				holder.itemVideoView.setVisibility(View.GONE);
				holder.picVideoView.setVisibility(View.GONE);
			}
			// Read state recolors titleView, the title of the single-image layout.
			if(model.getIsRead()){
				holder.titleView.setTextColor(getResources().getColor(R.color.color_999999));
			}
			else{
				holder.titleView.setTextColor(getResources().getColor(R.color.color_4A4A4A));
			}
			return convertView;
		}
	}

	/**
	 * Caches the child views of one row for both layouts.
	 */
	class ContentViewHolder {
		ViewGroup normalLayout;
		ViewGroup picLayout;
		TextView titleView;
		SimpleDraweeView itemImage;
		TextView scanCountView;
		TextView praiseCountView;
		View bottomBorder;
		SimpleDraweeView picImage1;
		SimpleDraweeView picImage2;
		SimpleDraweeView picImage3;
		TextView picTitleView;
		TextView picScanCountView;
		TextView picPraiseCountView;
		View picVLine;
		TextView itemVideoView;
		TextView picVideoView;
	}
}
