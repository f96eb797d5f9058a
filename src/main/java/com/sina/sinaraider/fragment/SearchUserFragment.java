/*
 * Screen for inviting answers to a question. It reads questionId from the activity's intent, sets
 * up a title bar whose back button finishes the activity with a slide-out animation, and places a
 * SearchUserFragment2 below a search field. Other code reads the question id and the search field
 * through the getters.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

public class SearchUserFragment extends BaseFragment implements OnClickListener {
    protected View titleLayout;
    private EditText searchField;
    private SearchUserFragment2 resultFragment;
    private String questionId;

    private FragmentActivity activity;
    private boolean restoredState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records whether the fragment is being recreated from saved state; initView uses this to
        // avoid adding a second result fragment.
        restoredState = savedInstanceState != null;
        activity = getActivity();
        // Needs an attached activity; if the extra is missing, questionId stays null.
        Intent mIntent = activity.getIntent();
        if (mIntent != null) {
            questionId = mIntent.getStringExtra("questionId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only when needCreateView() allows it, otherwise the existing rootView is
        // reused.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.search_user_fragment, container,
                    false);
            initView(rootView);
        }

        return rootView;
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, "邀请回答");
        TitleBarHelper.setBackgroundColor(titleLayout, getActivity()
                .getResources().getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleColor(titleLayout, getActivity()
                .getResources().getColor(R.color.white));
        TitleBarHelper.setBackIcon(titleLayout, R.drawable.back_meun);
        TitleBarHelper.setClickListener(titleLayout, this);
    }

    private void initView(View view) {
        initTitleBar(view);

        searchField = (EditText) view.findViewById(R.id.search_field);
        // The result fragment is added under the tag "searchUserResultFragment" into the
        // search_result container. It lives in the child fragment manager, so it follows this
        // fragment's lifecycle and is restored by it after recreation.
        if (!restoredState) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            resultFragment = new SearchUserFragment2();
            transaction.add(R.id.search_result, resultFragment,
                    "searchUserResultFragment");
            // commitAllowingStateLoss lets the add run even after the state has been saved, but
            // the add is then lost if that saved state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_turn_return) {
            goBack();
        }
    }

    /**
     * The transition is overridden after finish() because overridePendingTransition applies to the
     * finish just requested, which makes the screen slide out to the right.
     */
    protected void goBack() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);
    }

    public String getQuestionId() {
        return questionId;
    }

    public EditText getSearchField() {
        return searchField;
    }
}
