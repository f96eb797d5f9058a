/*
 * Click handler that opens the ask screen prefilled from the question the fragment is showing. It
 * passes the game id and title, the question id, the current content and a list of image paths
 * with one entry per image in the detail. The title and images come from the detail model, so
 * clicks before that model has loaded do nothing.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.usercredit.MouldManager;

import java.util.ArrayList;
import java.util.List;

class AskQuestionClickListener implements View.OnClickListener {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    AskQuestionClickListener(com.sina.sinaraider.fragment.QuestionDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.detailModel != null) {
            fragment.oneKeyShare.dismiss();
            Intent intent = new Intent(fragment.getHostActivity(), AskActivity.class);
            intent.putExtra("game_id", fragment.gameId);
            intent.putExtra("game_title", fragment.detailModel.getGameInfo().getAbstitle());
            intent.putExtra("question_id", fragment.questionId);
            String qaContent = fragment.content;
            // Non-empty content gets an empty HTML line appended. Null or empty content is passed
            // through unchanged.
            if (fragment.content != null && fragment.content.length() > 0) {
                qaContent += "<div><br></div>";
            }
            intent.putExtra("qa_content", qaContent);
            ArrayList<String> qaArray = new ArrayList<String>();
            if (fragment.detailModel.getAttribute() != null) {
                List<ImageModel> images = fragment.detailModel.getAttribute().getImages();
                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        // Each image's local path is looked up by its position in the detail's
                        // image list, so both collections must stay in the same order.
                        String localPath = fragment.imageLocalPaths.get(i);
                        // Images without a local copy fall back to the default image
                        if (localPath != null && localPath.length() > 0) {
                            qaArray.add(localPath);
                        } else {
                            qaArray.add(MouldManager.getInstance().getDefaultImageUri());
                        }
                    }
                }
            }
            intent.putStringArrayListExtra("qa_array", qaArray);
            fragment.getHostActivity().startActivity(intent);
        }
    }
}
