/*
 * Opens the target of a tapped recommendation on the mash-up page. The item is looked up by the
 * row id in the mash-up model's recommend list, and its type picks the screen: types 0 to 2 open
 * the web browser on its URL, 3 a question, 4 an answer and 5 a raider detail page; any other type
 * does nothing.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.returnmodel.RaiderRecommendItemModel;

class MashUpRecommendClickListener implements AdapterView.OnItemClickListener
{

    final MashUpFragment fragment;

    MashUpRecommendClickListener(MashUpFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The id, not the position, indexes the list; a null list or an id at or past its size
        // ends the click, so with three items id 3 is ignored.
        if (this.fragment.mashUpModel.getRecommendList() == null
                || this.fragment.mashUpModel.getRecommendList().size() <= id)
        {
            return;
        }
        RaiderRecommendItemModel item = (RaiderRecommendItemModel) this.fragment.mashUpModel.getRecommendList().get((int) id);
        // Null entries in the list are skipped.
        if (item == null)
        {
            return;
        }
        if (item.getType() == 0 || item.getType() == 1 || item.getType() == 2)
        {
            // Web types without a URL open nothing.
            if (TextUtils.isEmpty(item.getWebUrl()))
            {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this.fragment.getActivity(), WebBrowserActivity.class);
            intent.putExtra("web_url", item.getWebUrl());
            this.fragment.startActivity(intent);

        } else if (item.getType() == 3)// 问答id
        {
            // Unlike type 5, the game id here comes from the fragment's own gameId field, not from
            // the mash-up model.
            Intent intent = new Intent(this.fragment.getActivity(), QuestionDetailActivity.class);
            intent.putExtra("id", item.getAbsId());
            intent.putExtra("from", "juheye");
            intent.putExtra("game_id", this.fragment.gameId);
            this.fragment.getActivity().startActivity(intent);
        } else if (item.getType() == 5)// 跳转攻略详情Id
        {
            // Type 5 takes the game id and title from the mash-up model and passes the item's web
            // URL along, with the source "juhe_recommend".
            RaiderDetailActivity.start(
                    this.fragment.getActivity(), item.getAbsId(), this.fragment.mashUpModel.getGameId(),
                    this.fragment.mashUpModel.getAbstitle(), null, item.getWebUrl(), "juhe_recommend");
        } else if (item.getType() == 4)
        {
            // The answer screen gets only the answer id and the source "juhe", with no game id.
            Intent intent = new Intent(this.fragment.getActivity(), AnswerDetailActivity.class);
            intent.putExtra("answer_id", item.getAbsId());
            intent.putExtra("from", "juhe");
            this.fragment.getActivity().startActivity(intent);
        }
    }

}
