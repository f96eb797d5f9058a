/*
 * Hosts the question-and-answer home tab. initContent styles the title bar, wires the search bar
 * and ask button to onClick, and embeds a QaTabItemFragment2 for the current game type as a child
 * fragment that owns the list itself. onClick tells the two views apart by id. It starts the ask
 * screen or the search screen and logs a statistics event for each.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.DensityUtils;

public final class QaHomeFragment2 extends AbstractTabFragment implements View.OnClickListener {
    private TextView searchHintText;
    private QaTabItemFragment2 qaListFragment;
    private ViewGroup searchInputBar;
    private View askButton;

    @Override
    protected int getLayoutId() {
        return R.layout.single_game_qa_home_fragment;
    }

    @Override
    void initContent(View mainView) {
        View titleLayout = mainView.findViewById(R.id.qa_home_title_layout);
        if (QaManager.getInstance().isMiSeriesStyle()) {
            titleLayout.setBackgroundResource(R.drawable.mi_series_bg);
        } else {
            titleLayout.setBackgroundResource(R.color.title_view_back);
        }
        searchHintText = (TextView) mainView.findViewById(R.id.tv_search_hint);
        // The search bar and ask button are looked up on rootView rather than mainView, so
        // rootView must already contain them or the listener calls below fail.
        searchInputBar = (ViewGroup) rootView.findViewById(R.id.search_input_bar);
        searchInputBar.setOnClickListener(this);
        askButton = rootView.findViewById(R.id.iv_questions);
        askButton.setOnClickListener(this);
        // The 15 dp margin is converted to pixels for the current screen density and passed for
        // all four sides of the ask button's touch area.
        int size = DensityUtils.dip2px(getActivity(), 15.0F);
        DensityUtils.expandTouchArea(askButton, size, size, size, size);
        qaListFragment = new QaTabItemFragment2(AppConfigUtils.getGameType(getActivity()));
        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.single_framelayout, qaListFragment);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost of the add being lost if that saved state is later restored.
        transaction.commitAllowingStateLoss();

        if (QaManager.getInstance().isSearchRestricted()) {
            searchHintText.setText(getActivity().getResources().getString(R.string.string_default_search));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_questions) {
            AskActivity.start(getActivity(), null, null, null, null);
            StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_QA, StatConstants.LABEL_QA_ASK, null);
        } else if (id == R.id.search_input_bar) {
            Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
            searchIntent.putExtra("from", 2);
            searchIntent.putExtra("search_type", 2);
            searchIntent.putExtra("need_search_game", true);
            getActivity().startActivity(searchIntent);
            StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_SEARCH, StatConstants.LABEL_QA_SEARCH, null);
        }
    }
}
