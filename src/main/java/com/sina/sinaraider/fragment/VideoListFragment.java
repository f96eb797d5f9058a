/*
 * Shows a game's video collection as a two-column grid inside a pull-to-refresh list, loaded page
 * by page. requestData works out the page from the number of items held and sends the request
 * through RequestProcessor. VideoRequestCallback stores pages in a Db4o database or reads them
 * back. resultCallBack merges the returned list into models, refreshes the grid and sets the
 * empty-state view. models is the shared state: its size decides the next page, the cursor id,
 * whether the footer is hidden and which state the loading view shows.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.SingleGameRequestModel;
import com.sina.sinaraider.returnmodel.RaiderModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConvertListToGridAdapter;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public final   class VideoListFragment extends BaseFragment implements View.OnClickListener, ResultCallback
{

    /**
     * Builds single cells; columnAdapter wraps it so the ListView shows two cells per row.
     */
    private RaiderGridAdapter gridAdapter;
    /**
     * Every item loaded so far, in arrival order: a page-1 result clears it, and later pages
     * append to it.
     */
    private List<RaiderModel> models = new ArrayList<RaiderModel>();
    private PullEventListener<ListView> pullEventListener;
    /**
     * Rebuilt each time requestData actually sends a request, so it holds the last request that
     * was sent.
     */
    SingleGameRequestModel requestModel;
    private ConvertListToGridAdapter columnAdapter;
    private ListView listView;
    private View headerView;
    /**
     * 数据加载异常界面
     */
    EmptyStateView loadingView;

    /**
     * 根容器
     */
    ViewGroup mainLayout;
    PullToRefreshListView pullListView;
    /**
     * 头部标题
     */
    View topView;
    /**
     * 返回键
     */
    View returnButton;

    /**
     * Name of the Db4o database that caches this list; saving, loading and clearing all open it by
     * this name.
     */
    protected String getListDbName()
    {
        return DBConstant.RAIDER_VIDEO_LIST_DB_NAME.getPath();
    }

    /**
     * 获取页面ID
     */
    protected int getLayoutId()
    {
        return R.layout.raider_video_list_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only for this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        // 推入动画
        overrideEnterAnimation();
        // 初始化数据
        loadDataIfEmpty();
    }


    // 推入动画
    protected void overrideEnterAnimation()
    {
        // Enter transition, applied from onCreate; finishWithAnimation applies the matching exit
        // transition.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    /**
     * Called from onCreate, before any view exists, so requestData can run while pullListView is
     * still null; requestData checks for that.
     */
    protected void loadDataIfEmpty()
    {
        if (getActivity().getIntent() != null)
        {
        }

        if (models.size() <= 0)
        {
            requestData(false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // 判断fragment中的是否复用
        if (!needCreateView())
        {
            // A reused fragment returns its existing root view, so initViews and its listeners are
            // not set up twice.
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * 初始化页面内容
     */
    protected void initViews(View view)
    {
        topView = view.findViewById(R.id.top_view);
        // 初始化顶部
        TitleBarHelper.addRightLayout(getActivity(), topView, R.layout.raider_video_list_title_right);
        //设置标题
        TitleBarHelper.setTitle(topView,  "视频集锦");
        // 根据样式设置标题栏背景
        if (QaManager.getInstance().isMiSeriesStyle()){
            TitleBarHelper.setBackground(topView,R.drawable.mi_series_bg);
        }else{
            TitleBarHelper.setBackground(topView,R.color.title_view_back);
        }

        TitleBarHelper.setTitleColor(topView, Color.parseColor("#ffffff"));
        TitleBarHelper.setBackIcon(topView, R.drawable.main_back_white_selector);
        topView.findViewById(R.id.raider_video_list_search).setOnClickListener(this);
        //返回键
        this.returnButton = view.findViewById(R.id.title_turn_return);
        this.returnButton.setOnClickListener(this);

        //下拉刷新控件；
        pullListView = (PullToRefreshListView) view.findViewById(R.id.data_list);
        // BOTH lets a pull down reload page 1 and a pull up fetch the next page through
        // VideoRefreshListener.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new VideoRefreshListener(this));
        //注册上拉下拉监听事件。
        pullEventListener = new PullEventListener<ListView>(pullListView.getLoadingLayoutProxy());
        // resultCallBack calls reset on this listener after each list it receives.
        pullListView.setOnPullEventListener(pullEventListener);
        listView = pullListView.getRefreshableView();

        // 增加头部
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_blank, null);
        // 初始化数据项的每个项的adapter。
        this.gridAdapter = new RaiderGridAdapter(getActivity());
        // 初始化列表的adapter
        this.columnAdapter = new ConvertListToGridAdapter(getActivity(),
                ConvertListToGridAdapter.COLUMN.SIZE_2, gridAdapter);
        // 设置行间距,两边留的空等于行间距。
        this.columnAdapter.setRowSpace(DensityUtils.dip2px(getActivity(), 10.0F));
        // 设置列间距,两边留的空等于此数值
        this.columnAdapter.setColumnSpace(DensityUtils.dip2px(getActivity(), 10.0F));
        // The blank header is not added here; it first joins the list when page 1 arrives, in
        // removeHeaderView.
        listView.setAdapter(columnAdapter);

        this.mainLayout = (ViewGroup) view.findViewById(R.id.main_layout);

        // 初始化加载视图，并将其添加到根容器
        this.loadingView = new EmptyStateView(getActivity());
        // The fragment is passed as the empty-state view's click listener; onClick handles the id
        // custom_load_fail_button by requesting again.
        this.loadingView.attach(this.mainLayout, this);
        this.loadingView.setEmptyText(R.string.gift_nodata_hint);
        this.loadingView.setFailImage(R.drawable.load_fail);
        // With no items yet the view starts in state 0; resultCallBack later moves it to 2, 1 or
        // 3.
        if (models.size() <= 0)
        {
            // 设置加载样式
            this.loadingView.setState(0);
        }


    }



    /**
     * 加载数据
     *
     * @param isRefresh true 下拉刷新，false 滚动刷新
     */
    protected void requestData(boolean isRefresh)
    {
        //当前页
        int page = models.size() / AppConstants.PAGE_SIZE + 1;
        // page starts as models.size() / PAGE_SIZE + 1. With a page size of 10, both 20 and 25
        // held items give page 3. A refresh sets page back to 1.
        if (isRefresh)
        {
            page = 1;
        }

        // 非第一页并且没有剩余的数据了，滚动刷新时直接结束刷新。
        if (pullListView != null && models.size() % AppConstants.PAGE_SIZE > 0
                && pullListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
        {
            // A remainder means the last page came back short, so there is nothing more to fetch.
            // With a page size of 10 and 25 items, a pull-up only ends the refresh animation. A
            // pull-down is not stopped here, because its mode is not PULL_FROM_END.
            pullListView.onRefreshComplete();
        } else
        {

            String url = AppConstants.BASE_URL;
            String action = AppConstants.ACTION_VIDEO_LIST;

            // A new request model on each call. The game id comes from the app config, and the
            // count asks for one page.
            requestModel = new SingleGameRequestModel(url, action);

            requestModel.setGameId(AppConfigUtils.getGameId(getActivity()));
            requestModel.setCount(AppConstants.PAGE_SIZE);
            //滚动刷新提供前一页中最后一个id。并且不是第一页。
            String max_id = page > 1 && models != null && models.size() > 0 ? models.get(models.size() - 1).getAbsId() : null;
            // Pages after the first send the absId of the last held item as max_id; page 1 sends
            // null.
            requestModel.setMax_id(max_id);
            // The request uses GET, reads and writes the cache, shows no progress and expects a
            // list of RaiderModel. This fragment receives the result in resultCallBack, while
            // VideoRequestCallback supplies the cache hooks.
            requestModel.setPage(page);

            // 构造网络请求封装
            RequestBuilder builder = new RequestBuilder()
                    .setHttpType(HttpTypeEnum.get).setUseCache(true).setShowProgress(false)
                    .setSaveCache(true).setRequestType(AppConstants.REQUEST_TYPE)
                    .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(RaiderModel.class);
            //设置callback回调函数；
            VideoRequestCallback callback = new VideoRequestCallback(this);
            // 数据请求接口
            RequestProcessor.request(isRefresh, page, requestModel, builder, this, callback);

        }
    }


    @Override
    public void resultCallBack(TaskModel model)
    {
        // Results that arrive after the fragment is detached or while its activity is finishing
        // are dropped before any view is touched.
        if (isDetached() ||
                getActivity() == null || getActivity().isFinishing())
        {
            return;
        }
        // isTaskRun decides success, but a list that came back is merged whatever this value is.
        boolean isSuccess = model.isTaskRun();

        ArrayList<RaiderModel> returnModels = null;
        if (model.getReturnModel() != null)
        {
            // The builder asked for a list of RaiderModel, so the return model is cast to an
            // ArrayList without a check.
            returnModels = (ArrayList<RaiderModel>) model.getReturnModel();
            if (returnModels != null)
            {
                //说明请求的是第一页，新的数据。需要清空原数据。
                if (model.getPage() == 1)
                {
                    // A page-1 result replaces everything: the items are cleared and the header is
                    // set again before the new list is appended.
                    models.clear();
                    //重置头部
                    removeHeaderView();
                }

                if (returnModels != null)
                {
                    //append； 加载数据
                    models.addAll(returnModels);

                }
                //显示数据
                refreshGrid();
                // 显示数据状态
                loadingView.setState(2);
                //修改footer view状态。
                pullEventListener.reset();
            }
        }
        //设置下拉刷新完成；
        pullListView.onRefreshComplete();
        // On failure, an auto refresh posts VideoRefreshStarter to the main thread, which puts the
        // list back into refreshing. Otherwise, when nothing is displayed, result "200" shows the
        // no-data state 3 and any other result shows the failure state 1. If items are already
        // shown, a failed page leaves them and the state as they are.
        if (!isSuccess)
        {
            if (model.getIsAuToRefresh())
            {
                android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                handler.post(new VideoRefreshStarter(VideoListFragment.this));
            } else if (models.size() <= 0)
            {
                if (String.valueOf(200).equalsIgnoreCase(model.getResult()))
                {
                    // 无数据
                    loadingView.setState(3);
                }else
                {
                    // 加载失败
                    loadingView.setState(1);
                }
            }
        }

    }

    /**
     * Removes and then re-adds the blank header, so repeated page-1 loads keep a single copy of
     * it. ListView's removeHeaderView simply returns false when the header is absent.
     */
    private void removeHeaderView()
    {
        //清除头部;
        listView.removeHeaderView(headerView);
        //重新加载头部。
        listView.addHeaderView(headerView);
    }

    /**
     * Copies models into the grid adapter and redraws the grid. The footer is hidden once the
     * count is not a multiple of the page size, which marks the last page: 25 items with a page
     * size of 10 hide it, 20 do not.
     */
    private void refreshGrid()
    {
        this.gridAdapter.setItems(models);
        this.gridAdapter.notifyDataSetChanged();
        // 判断是不是隐藏底部信息
        this.pullListView.setHideFooterView(models.size() % AppConstants.PAGE_SIZE > 0);
    }

    /**
     * VideoRequestCallback calls this for page 1, so stored pages are dropped before the new first
     * page is written.
     */
    protected  void clearCache(){
        new Db4oHelper(this.getListDbName()).deleteAll();
    }

    /**
     * Passes each non-null item to saveOrUpdate with a VideoAbsIdMatcher built from its absId. The
     * database is closed in finally, even when a write throws; an empty list writes nothing.
     */
    public void saveModelsToDb(List<RaiderModel> model)
    {
        Db4oHelper cacher = new Db4oHelper(this.getListDbName()).open();
        try
        {
            for (RaiderModel item : model)
            {
                if (item != null)
                {
                    String id = item.getAbsId();
                    cacher.saveOrUpdate(item, new VideoAbsIdMatcher(this, id), RaiderModel.class.getName());
                }
            }
        } finally
        {
            cacher.close();
        }
    }

    /**
     * Reads the page that would be requested next, using the same size-based formula as
     * requestData. The query filters with VideoValidMatcher and sorts with RaiderModelComparator,
     * which ranks all items equal. Null rows are skipped, and an empty database gives an empty
     * list.
     */
    public ArrayList<RaiderModel> loadModelsFromDb()
    {
        int page = models.size() / AppConstants.PAGE_SIZE + 1;
        ArrayList<RaiderModel> rs = new ArrayList<RaiderModel>();
        Db4oHelper cacher = new Db4oHelper(this.getListDbName()).open();
        try
        {
            for (RaiderModel data : cacher.query(page, AppConstants.PAGE_SIZE, new VideoValidMatcher(this),
                    new RaiderModelComparator(this)))
            {
                if (data != null)
                {
                    rs.add(data);
                }
            }
        } finally
        {
            cacher.close();
        }
        return rs;
    }

    /**
     * Always false here, so handleBackKey never claims a key.
     */
    public   boolean canHandleBack()
    {
        return false;
    }

    public   boolean handleBackKey(int keyCode, KeyEvent event)
    {
        return keyCode == KeyEvent.KEYCODE_BACK && canHandleBack();
    }

    public   Object getExtraData()
    {
        return null;
    }

    /**
     * SINGLE_TOP together with CLEAR_TOP brings an existing MainActivity to the front and closes
     * the activities above it, instead of stacking a new one. This screen then finishes with the
     * exit animation.
     */
    public void backToMainActivity(){
        Intent intent = null;
        intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(PushAssistant.ACTION_NOTIFRECOMMENDATION);
        getActivity().startActivity(intent);
        this.finishWithAnimation();
    }

    /**
     * 是否返回首页,默认为false
     *
     */
    public boolean isMainReturnEnabled()
    {
        return false;
    }


    /**
     * Same launch and finish as backToMainActivity.
     */
    public void returnToMainActivity()
    {
        Intent intent = null;
        intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(PushAssistant.ACTION_NOTIFRECOMMENDATION);
        getActivity().startActivity(intent);
        this.finishWithAnimation();
    }

    /**
     * 退出动画
     *
     */
    public void finishWithAnimation()
    {
        getActivity().finish();
        // The transition is overridden right after finish, so the exit animation replaces the
        // default one.
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        //返回按钮
        if (R.id.title_turn_return == id)
        {
            finishWithAnimation();
        }
        else if (R.id.custom_load_fail_button == id)
        {
            // Retry applies only while nothing is shown: the view returns to loading state 0, and
            // the request goes out for page 1, since the list is empty.
            if (models == null || models.size() <= 0)
            {
                loadingView.setState(0);
                requestData(false);
            }
        }else if(R.id.raider_video_list_search == id){
            // The search is limited to the current game: its id from the app config and its name
            // from GameAttentionManager are passed to SearchActivity.
            String gameId = AppConfigUtils.getGameId(getActivity());
            String gameName = GameAttentionManager.getInstance().getGameNameById(gameId);
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("search_type", 1);
            intent.putExtra("search_game_related_game", gameName);
            intent.putExtra("search_game_related_game_id", gameId);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Builds the grid cells from its own copy of the items. The cell size is fixed once, in the
     * constructor, from the screen width.
     */
    class  RaiderGridAdapter extends BaseAdapter
    {
        int[] itemSize = new int[2];
        List<RaiderModel> items = new ArrayList<RaiderModel>();
        Context context;

        public RaiderGridAdapter(Context context)
        {
            this.context = context;
            int count = 2;
            int sectionSize = 10;
            DisplayMetrics metrics = context.getApplicationContext()
                    .getResources().getDisplayMetrics();
            int showItems = count;
            // Width is the screen width minus three 10 dp gaps (one on each side and one between
            // the two columns), split over two columns and rounded. Height is the width times
            // 0.68604654, rounded. With a 1080 px screen and 10 dp at 30 px, width is (1080 - 90)
            // / 2 = 495 and height is 340.
            int itemwidth = (int) (((float) metrics.widthPixels
                    - (float) (DensityUtils.dip2px(context, sectionSize) * (showItems + 1)))
                    / (float) showItems + 0.5F);
            itemSize[0] = itemwidth;
            itemSize[1] = (int) (0.68604654F * (float) itemwidth + 0.5F);
        }

        /**
         * The adapter keeps its own list, so later changes to models show only after the next
         * setItems.
         */
        public  void setItems(List<RaiderModel> recommends)
        {
            items.clear();
            items.addAll(recommends);
        }

        @Override
        public   int getCount()
        {
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public   Object getItem(int position)
        {
            // An empty list or an out-of-range position returns Integer 0, so the result is not
            // always a RaiderModel.
            return items != null && !items.isEmpty() && items.size() > position ? items.get(position) : Integer.valueOf(0);
        }

        @Override
        public   long getItemId(int position)
        {
            return (long) position;
        }

        protected int getItemLayoutId()
        {
            return R.layout.video_recommend_square_grid;
        }


        @Override
        public  View getView(int position, View convertView, ViewGroup parent)
        {
            RaiderModel data = items.get(position);
            String imageUrl = data.getAbsImage();
            String text = data.getAbstitle();
            GridItemHolder viewHolder;
            View rowView;
            // A new cell is inflated, sized and given its own click listener, all kept in the
            // holder tag. Recycled cells reuse that holder, so sizing runs only when a cell is
            // inflated.
            if (convertView == null)
            {
                rowView = LayoutInflater.from(this.context).inflate(
                        this.getItemLayoutId(), parent, false);
                viewHolder = new GridItemHolder();
                viewHolder.itemLayout = (RelativeLayout) rowView.findViewById(R.id.item_layout);
                viewHolder.imageView = (SimpleDraweeView) rowView.findViewById(R.id.item_square_image_original);
                viewHolder.titleView = (TextView) rowView.findViewById(R.id.item_square_text);
                if (viewHolder.imageView != null)
                {
                    // A failure while resizing is printed, and the cell keeps its layout's own
                    // size.
                    try
                    {
                        // 设置高宽
                        ViewGroup.LayoutParams param = viewHolder.imageView
                                .getLayoutParams();
                        param.width = itemSize[0];
                        param.height = itemSize[1];
                        viewHolder.imageView.setLayoutParams(param);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                viewHolder.clickListener = new GridItemClickListener();

                rowView.setTag(viewHolder);
            } else
            {
                rowView = convertView;
                viewHolder = (GridItemHolder) convertView.getTag();
            }
            // 更新文字
            viewHolder.titleView.setText(text);
            //异步加载图片
            viewHolder.imageView.setImageURI(Uri.parse(imageUrl));
            //设置图片点击事件。
            viewHolder.clickListener.setModel(data);
            // The holder's listener is rebound to this position's model on every bind, so a
            // recycled cell opens the item it now shows.
            viewHolder.itemLayout.setOnClickListener(viewHolder.clickListener);

            return rowView;
        }


        /**
         * Opens RaiderDetailActivity for the bound model's absId, with "game_zone" as the from
         * extra; if no model is bound, a tap does nothing.
         */
        class  GridItemClickListener implements View.OnClickListener
        {

            /** 事件数据模型 */
            RaiderModel model;

            /** 设置事件数据模型 */
            public void setModel(RaiderModel model)
            {
                this.model = model;
            }

            @Override
            public void onClick(View v)
            {
                if (this.model != null)
                {
                    Intent intent = new Intent(getActivity(), RaiderDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("news_detail_newsid", model.getAbsId());
                    intent.putExtra("from", "game_zone");
                    getActivity().startActivity(intent);
                }
            }

        }

        /**
         * Views are looked up once per inflated cell and kept in its tag.
         */
        protected  class  GridItemHolder
        {
            public GridItemClickListener clickListener;
            public RelativeLayout itemLayout;
            public SimpleDraweeView imageView;
            public TextView titleView;
        }

    }
}
