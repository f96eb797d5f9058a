/*
 * Drives a screen that scans installed games through the ScanManager singleton and lists the found
 * games the user does not follow yet, or recommendations, with controls to follow one game or all
 * of them. While resumed it registers itself with RunningEnvironment for scan progress, scan
 * results and follow-list changes, and removes all three in onPause. refreshScanState reads the
 * manager's state when views are built and on each resume: state 2 restores a running scan, state
 * 4 restores a finished result by finish type, and any other state starts a new scan. The
 * callbacks update the round progress bar, the count text and a GameAdapter whose follow flags are
 * synced with GameAttentionManager's followed list.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.constant.AppConstant;
import com.sina.sinaraider.custom.horizontalrecyclerview.BaseViewHolder;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.view.AutofitTextView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.RoundProgressBar;
import com.sina.sinaraider.request.process.AttendGameProcessor;
import com.sina.sinaraider.request.process.GameAttentionListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.scan.ScanProgressListener;
import com.sina.sinaraider.scan.ScanResultListener;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public final class ScanGameFragment extends HomeFragmentBase implements View.OnClickListener,
        GameAttentionListener, ScanProgressListener, ScanResultListener {
    private ImageView turnReturnView;
    private TextView progressText;

	HorizontalRecyclerView scanList;
	TextView scanNumText;
	AutofitTextView scanStatusText;
	View progressBgOne;
	View progressBgTwo;
	RoundProgressBar progressBar;
	View noDataView;
	View topPart;
	TextView followAllText;
	TextView searchHintText;
    GameAdapter gameAdapter;
    MessageDialog loadingView;
    LoadingDialog waitDialog;

	/**
	 * Scanned games not yet followed; replaced by scan callbacks and by refreshScanState, and used
	 * by follow-all when the finish type is 0.
	 */
	private List<RaidersHomeGameModel> noAttentionList;
	/**
	 * Recommendations shown when the finish type is 3; set from onScanFinished with result type 3
	 * or from AttendGameProcessor when a finished scan is restored.
	 */
	private List<RaidersHomeGameModel> recommendList;
    private View titleLayout;

    /**
     * Measured size of topPart, written by ResizeLayoutListener after the first layout; zero until
     * then.
     */
    int layoutWidth;
	int layoutHeight;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        // waitDialog is shown by the follow-all click and dismissed by attentGame on a null game,
        // so both dialogs are built here before any view can be clicked.
        loadingView = new MessageDialog(getActivity());
        waitDialog = new LoadingDialog(getActivity());
        waitDialog.setMessage(R.string.attend_game_waiting);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
		// When needCreateView returns false the existing rootView is reused and initViews,
		// including its refreshScanState call, does not run again.
		if (!needCreateView()) {
			return this.rootView;
		}
		rootView = inflater.inflate(R.layout.scan_manager_app_fragment,
				container, false);
		initViews(rootView);
		return this.rootView;
	}

	public void onPause() {
        // Pairs with the registration in onResume, so the three listener types are attached only
        // between resume and pause.
        RunningEnvironment.getInstance().removeUIListener(
				GameAttentionListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
				ScanResultListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
				ScanProgressListener.class, this);
        super.onPause();
	}

	public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(
				ScanProgressListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
				ScanResultListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
				GameAttentionListener.class, this);

		// Because this fragment is unregistered while paused, a running scan's bar is caught up
		// from the manager's current progress.
		if (ScanManager.getInstance().getScanManagerState() == 2) {
			updateProgress(ScanManager.getInstance().getCurrentProgress());
		}
        // refreshScanState runs before refreshList so the lists it restores are the ones
        // updateAttentionState then syncs.
        refreshScanState();

        refreshList();
	}
	
	public void onDestroy() {
        super.onDestroy();
	}

	private void initViews(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, "扫描已安装游戏");
        TitleBarHelper.setBackgroundColor(titleLayout, getActivity().getResources()
				.getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleColor(titleLayout, getActivity().getResources().getColor(
				R.color.white));
        TitleBarHelper.setBackIcon(titleLayout, R.drawable.back_meun);
        turnReturnView = (ImageView) view.findViewById(R.id.title_turn_return);
        turnReturnView.setOnClickListener(this);

        progressBgOne = view.findViewById(R.id.progress_bg_one);
        progressBgTwo = view.findViewById(R.id.progress_bg_two);
        topPart = view.findViewById(R.id.top_part);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        progressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
        // Shows the last progress stored by AttendGameProcessor until a new callback arrives.
        progressBar.setProgress(AttendGameProcessor.getLastProgress(getActivity()));
        progressBar.invalidate();
        progressText.setText(""+AttendGameProcessor.getLastProgress(getActivity()));
        scanStatusText = (AutofitTextView) view.findViewById(R.id.tv_scan);

        // The square sizes depend on measured dimensions, which are unknown until layout, so they
        // are set from a one-shot global layout listener.
        topPart.getViewTreeObserver().addOnGlobalLayoutListener(
				new ResizeLayoutListener(this));

        progressBar.setOnClickListener(new ScanButtonClickListener(this));
		setupDebugLongClick();
		scanNumText = (TextView) view.findViewById(R.id.tv_scan_num);
        followAllText = (TextView) view.findViewById(R.id.tv_follow_all);
        followAllText.setOnClickListener(this);
        // Follow-all, count and search hint start hidden; refreshScanState at the end decides
        // which become visible.
        followAllText.setVisibility(View.INVISIBLE);
        scanNumText.setVisibility(View.INVISIBLE);
        searchHintText = (TextView) view.findViewById(R.id.tv_to_search);
        searchHintText.setVisibility(View.INVISIBLE);
        searchHintText.setOnClickListener(this);
        scanList = (HorizontalRecyclerView) view.findViewById(R.id.scan_list);
        gameAdapter = new GameAdapter();
        scanList.setAdapter(gameAdapter);
        noDataView = view.findViewById(R.id.no_data);

        refreshScanState();
	}

	private void setupDebugLongClick() {
		// The long click is attached only when AppConstant.DEBUG is set.
		if(AppConstant.DEBUG) {
			progressBar.setOnLongClickListener(new FollowAllGamesLongClickListener(this));
		}
	}

	final void requestAttentionAll() {
        // Requests to follow every game GameAttentionManager reports as unfollowed, with the
        // outcome going to an ActionToastCallback that holds this fragment.
        GameAttentionManager.getInstance().requestToAttentionGame(GameAttentionManager.getInstance().getUnAttentionList(), new ActionToastCallback(this));
    }

	/**
	 * 根据扫描状态刷新界面
	 */
	private void refreshScanState() {
		// State 2 shows the scan as running with the count collected so far, and keeps follow-all
		// and the search hint hidden.
		if (ScanManager.getInstance().getScanManagerState() == 2) {//正在扫描
            noAttentionList = ScanManager.getInstance().getNoAttentionList();
            scanStatusText.setText("扫描中...");
            scanStatusText.setTextColor(getActivity().getResources()
					.getColor(R.color.color_474747));
            // The scan manager may return null before any unfollowed game is collected.
            if (noAttentionList != null && noAttentionList.size() > 0) {
                scanList.setVisibility(View.VISIBLE);
                scanNumText.setVisibility(View.VISIBLE);
                scanNumText.setText(getActivity().getResources().getString(R.string.scan_num_text)
						+ noAttentionList.size());
			} else {
                // With nothing collected yet, count and list are hidden but keep their space,
                // while the empty-data view is removed.
                noDataView.setVisibility(View.GONE);
                scanNumText.setVisibility(View.INVISIBLE);
                scanList.setVisibility(View.INVISIBLE);
			}
            followAllText.setVisibility(View.INVISIBLE);
            searchHintText.setVisibility(View.INVISIBLE);
		} else if (ScanManager.getInstance().getScanManagerState() == 4) {//一次扫描结束
            progressBar.setProgress(100);
            progressBar.invalidate();
            progressText.setText("100");
            scanStatusText.setText("重新扫描");
            scanStatusText.setTextColor(getActivity().getResources()
					.getColor(R.color.color_5677FC));

			int finishType = ScanManager.getInstance().getFinishType();
			// Type 0 lists the stored unfollowed games with their count and the follow-all button;
			// setGames keeps the previous items if that list is empty.
			if (finishType == 0) {
                searchHintText.setVisibility(View.INVISIBLE);
                noAttentionList = AttendGameProcessor.getNoAttentionList();
                followAllText.setVisibility(View.VISIBLE);
                scanNumText.setVisibility(View.VISIBLE);
                scanList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                scanNumText.setText(getActivity().getResources()
						.getString(R.string.scan_num_text)
						+ noAttentionList.size());
                gameAdapter.setGames(noAttentionList);
                gameAdapter.notifyDataSetChanged();
            } else {
                // Every type other than 0 shows the search hint; then type 1 hides the list and
                // shows the empty-data view, type 2 keeps the list but drops follow-all, and type
                // 3 lists the stored recommendations with follow-all.
                searchHintText.setVisibility(View.VISIBLE);
                searchHintText.setVisibility(View.VISIBLE);
                searchHintText.setText(Html.fromHtml(getActivity().getResources()
						.getString(R.string.no_result_to_search_text)));
				if (finishType == 1) {
                    followAllText.setVisibility(View.GONE);
                    scanList.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    scanNumText.setVisibility(View.VISIBLE);
                    scanNumText.setText("热门游戏已全部关注, 游戏狂人就是你!");
                } else if (finishType == 2) {
                    scanList.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    followAllText.setVisibility(View.GONE);
                    scanNumText.setVisibility(View.VISIBLE);
                    scanNumText.setText("为您推荐中,请稍等...");
                } else if (finishType == 3) {
                    followAllText.setVisibility(View.VISIBLE);
                    scanNumText.setVisibility(View.VISIBLE);
                    scanList.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    scanNumText.setText("为您推荐：");
                    recommendList = AttendGameProcessor.getRecommendList();
                    gameAdapter.setGames(recommendList);
                    gameAdapter.notifyDataSetChanged();

                }
            }

		} else {//其他状态则开始扫描
            // Any state other than 2 or 4, including 3, clears the adapter and starts a new scan
            // at once, so the list is emptied before new results arrive.
            noDataView.setVisibility(View.GONE);
            searchHintText.setVisibility(View.INVISIBLE);
            followAllText.setVisibility(View.INVISIBLE);
            scanNumText.setVisibility(View.INVISIBLE);
            gameAdapter.clearGames();
            scanList.setVisibility(View.INVISIBLE);
			LogUtils.d("ScanGame", "开始自动扫描");
            ScanManager.getInstance().startScanApp();

            scanStatusText.setText("扫描中...");
            scanStatusText.setTextColor(getActivity().getResources()
					.getColor(R.color.color_474747));
		}
	}

	public void onClick(View v) {
		int viewId = v.getId();

		if (R.id.title_turn_return == viewId) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still,
					R.anim.push_right_out);
        } else if (R.id.tv_follow_all == viewId) { // 关注所有或推荐的游戏
			// Follow-all acts on the list that matches the finish type, unfollowed games for type
			// 0 and recommendations for type 3; any other type, or a null or empty list, does
			// nothing and the wait dialog stays closed.
			List<RaidersHomeGameModel> currentList = null;
			int type = ScanManager.getInstance().getFinishType();
			if(type == 0) {
				currentList = noAttentionList;
			} else if(type == 3) {
				currentList = recommendList;
			}
			if(currentList != null && currentList.size() > 0) {
                waitDialog.show();
				attentGames(currentList);
            }
        } else if (R.id.tv_to_search == viewId) { // 跳转至搜索界面
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("need_search_game", true);
            startActivity(intent);
        }
    }

    private void attentGames(List<RaidersHomeGameModel> games) {
        if(games != null && games.size() > 0) {
            // Sends one follow request for the whole list; AttendGamesCallback gets this fragment
            // and the same list to handle the outcome.
            GameAttentionManager.getInstance().requestToAttentionGame(games, new AttendGamesCallback(this, games));
        }
    }

	void attentGame(RaidersHomeGameModel game) {
        // A null game sends nothing and only dismisses the wait dialog; otherwise the game is
        // wrapped in a one-element list and follows the same path as follow-all.
        if (game == null) {
            waitDialog.dismiss();
            return;
        }

        ArrayList<RaidersHomeGameModel> tempGamAttentionList = new ArrayList<RaidersHomeGameModel>();
        tempGamAttentionList.add(game);
        attentGames(tempGamAttentionList);
    }

	@Override
	public void onScanFinished(List<RaidersHomeGameModel> noAttentionList, int resultType,
			List<RaidersHomeGameModel> recommendList) {
        // Callbacks can arrive after detaching or while the Activity finishes; returning early
        // avoids reading resources through a null Activity.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
        // The delivered list replaces the field even when null, which the follow-all click and
        // updateAttentionState treat as empty.
        this.noAttentionList = noAttentionList;
        progressBar.setProgress(100);
        progressBar.invalidate();
        progressText.setText("100");
        scanStatusText.setText("重新扫描");
        scanStatusText.setTextColor(getActivity().getResources().getColor(R.color.color_5677FC));
        scanNumText.setVisibility(View.VISIBLE);
        // Count and follow-all are made visible first; the branches below hide follow-all again
        // for result types 1, 2 and 4.
        followAllText.setVisibility(View.VISIBLE);
		// A non-empty unfollowed list takes precedence over resultType; only a null or empty list
		// lets resultType choose the layout, and an unknown type keeps the visibility set above.
		if (noAttentionList != null && noAttentionList.size() > 0) {
            searchHintText.setVisibility(View.INVISIBLE);
            scanNumText.setText(getActivity().getResources().getString(R.string.scan_num_text)
					+ noAttentionList.size());
            gameAdapter.setGames(noAttentionList);
            gameAdapter.notifyDataSetChanged();
        } else {
            searchHintText.setVisibility(View.VISIBLE);
            searchHintText.setVisibility(View.VISIBLE);
            searchHintText.setText(Html.fromHtml(getActivity().getResources().getString(
					R.string.no_result_to_search_text)));
			if (resultType == 1) {
                followAllText.setVisibility(View.GONE);
                scanList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                scanNumText.setText("热门游戏已全部关注, 游戏狂人就是你!");
            } else if (resultType == 2) {
                followAllText.setVisibility(View.GONE);
                scanList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                scanNumText.setText("为您推荐中,请稍等...");
            } else if (resultType == 3) {
                followAllText.setVisibility(View.VISIBLE);
                scanList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                scanNumText.setText("为您推荐：");
                // Only result type 3 replaces recommendList; the other types keep whatever was
                // stored before.
                this.recommendList = recommendList;
                gameAdapter.setGames(this.recommendList);
                gameAdapter.notifyDataSetChanged();
            } else if(resultType == 4) {
                followAllText.setVisibility(View.GONE);
                scanList.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                scanNumText.setText("扫描无结果~");
            }
        }
	}

	@Override
	public void onScanProgress(List<RaidersHomeGameModel> noAttentionList,
			double currentProgress) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
        // Only the field is replaced; the adapter keeps its own copy, so notifyDataSetChanged just
        // redraws the items it already has.
        this.noAttentionList = noAttentionList;
        gameAdapter.notifyDataSetChanged();
	}

	@Override
	public void onScanProgress(double progress) {
        updateProgress(progress);
	}

	protected void updateProgress(double progress) {
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
        progressBar.setProgress((int) progress);
        progressBar.invalidate();
        progressText.setText(""+(int)progress);
	}

	@Override
	public void onGameScanned(int noAttentionSize, Object currentScan) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// The count and visibility come from the argument, while the items below come from the
		// manager's list.
		if (noAttentionSize > 0) {
            scanList.setVisibility(View.VISIBLE);
            scanNumText.setVisibility(View.VISIBLE);
            scanNumText.setText(getActivity().getResources()
					.getString(R.string.scan_num_text) + noAttentionSize);
        } else {
            scanNumText.setVisibility(View.INVISIBLE);
            followAllText.setVisibility(View.INVISIBLE);
            scanList.setVisibility(View.INVISIBLE);
        }

		// When the manager has a list it replaces the adapter's items and currentScan is appended
		// only if missing; without a list each callback appends currentScan, and a null
		// currentScan adds nothing.
		List<RaidersHomeGameModel> temp = ScanManager.getInstance().getNoAttentionList();
        if (temp == null) {
            gameAdapter.addGame((RaidersHomeGameModel) currentScan);
        } else {
            gameAdapter.setGames(temp);
			if (!temp.contains(currentScan)) {
                gameAdapter.addGame((RaidersHomeGameModel) currentScan);
            }
        }
        gameAdapter.notifyDataSetChanged();
		// Scrolls to position size minus 4 so the end of the list comes into view, e.g. 10 games
		// scroll to position 6; 4 or fewer need no scroll.
		if (noAttentionSize > 4) {
            scanList.scrollToPosition(noAttentionSize - 4);
		}
	}

	@Override
	public void onScanStateChanged(int state) {
	}

	@Override
	public void onViewTypeChanged(int viewType) {
	}

	@Override
	public void onAttentionListChanged(List<RaidersHomeGameModel> list) {
        // Re-syncs follow flags and follow-all visibility against the changed followed list.
        refreshList();
	}

	private void refreshList() {
        updateAttentionState();
        gameAdapter.notifyDataSetChanged();
	}

	// 同步列表中游戏的关注状态，并决定是否显示“全部关注”
	final void updateAttentionState() {
		List<RaidersHomeGameModel> currentList;
		// Type 3 means the list on screen is recommendations; otherwise the unfollowed list is
		// synced, even while a scan is still running.
		if (ScanManager.getInstance().getFinishType() == 3) {
			currentList = this.recommendList;
		} else {
			currentList = noAttentionList;
		}
		if (currentList != null && currentList.size() > 0) {
			List<RaidersHomeGameModel> gameList = GameAttentionManager.getInstance().getGameList();
			// With no followed games known, flags and follow-all visibility are left unchanged.
			if (gameList != null && gameList.size() > 0) {
				int attentionedCount = 0;
				for (RaidersHomeGameModel model : currentList) {
					// Items match by absId; items or entries with an empty absId are skipped and
					// keep their current flag.
					if (model != null && !TextUtils.isEmpty(model.getAbsId())) {
						for (RaidersHomeGameModel attentionModel : gameList) {
							if (attentionModel != null && !TextUtils.isEmpty(attentionModel.getAbsId())
									&& model.getAbsId().equals(attentionModel.getAbsId())) {
								model.setAttentioned(attentionModel.getAttentioned());
								if (model.getAttentioned()) {
									attentionedCount++;
								}
							}
						}
					}
				}
				// Follow-all stays visible while fewer items are followed than listed, e.g. 3 of 5
				// followed keeps it, 5 of 5 hides it.
				if (attentionedCount < currentList.size()) {
					followAllText.setVisibility(View.VISIBLE);
				} else {
					followAllText.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	// 游戏列表，绑定数据
	class GameAdapter extends RecyclerView.Adapter {
		final ScanGameFragment fragment = ScanGameFragment.this;
        /**
         * The adapter's own copy of the shown games; setGames copies into it, so later changes to
         * a caller's list are not seen until setGames runs again. addGame and clearGames notify
         * the view themselves, while setGames callers must call notifyDataSetChanged.
         */
        List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindViewHolder((GameViewHolder) holder, position);
		}

		public void setGames(List<RaidersHomeGameModel> games) {
			// A null or empty argument keeps the current items, so only clearGames can empty the
			// list.
			if(games != null && games.size() > 0) {
				this.games.clear();
				this.games.addAll(games);
			}
		}

		public void addGame(RaidersHomeGameModel game) {
			if(game != null) {
				this.games.add(game);
                notifyDataSetChanged();
			}
		}

		public void clearGames() {
            games.clear();
            notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return games == null ? 0 : games.size();
		}

		protected int getItemLayoutId() {
			return R.layout.scan_game_list_item;
		}

        public void bindViewHolder(GameViewHolder holder, int position) {
			RaidersHomeGameModel model = games.get(position);
			if (holder.gameName != null) {
				holder.gameName.setText(model.getAbstitle());
			}

			if (holder.gameImage != null) {
				holder.gameImage.setImageURI(Uri.parse(model.getAbsImage()));
			}

			if (holder.attendImage != null) {
				// The follow toggle shows only in manager state 3 or 4, with its selected state
				// mirroring the model's followed flag; in every other state, including a running
				// scan, it is hidden.
				if (ScanManager.getInstance().getScanManagerState() == 3
						|| ScanManager.getInstance().getScanManagerState() == 4) {

					holder.attendImage.setVisibility(View.VISIBLE);

					if (model.getAttentioned()) {
                        holder.attendImage.setSelected(true);
                    } else {
                        holder.attendImage.setSelected(false);
                    }
                } else {
                    holder.attendImage.setVisibility(View.GONE);
                }
                // A new listener is attached on every bind so that after a view is recycled its
                // click targets the model now at this position.
                holder.attendImage.setOnClickListener(new ScanGameAttendClickListener(this, model));
            }
        }

        public GameViewHolder createViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ScanGameFragment.this.getActivity()).inflate(
                    getItemLayoutId(), parent, false);

            final GameViewHolder holder = new GameViewHolder(view);
            // Built with this adapter, so the holder's item clicks are tied to this adapter.
            holder.setOnItemClickListener(new EmptyItemClickListener(this));

            return holder;
        }

        class GameViewHolder extends BaseViewHolder {
			View scanLayout;
            SimpleDraweeView gameImage;
			TextView gameName;
			ImageView attendImage;

			public GameViewHolder(View itemView) {
				super(itemView);
            // An id missing from the item layout leaves its field null, which bindViewHolder
            // checks before each use.
            scanLayout = itemView.findViewById(R.id.scan_layout);
            gameImage = (SimpleDraweeView) itemView.findViewById(R.id.scan_game_image);
            gameName = (TextView) itemView.findViewById(R.id.scan_game_name);
            attendImage = (ImageView) itemView.findViewById(R.id.attend_image);
            }
        }
    }
}
