package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.returnmodel.CreditModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * Sends what the owner's editor holds, once the user is logged in: a question about the game of
 * AskActivity's intent (game_id), the asker's own question when AskActivity's intent names it
 * (question_id), or an answer to the question of AnswerActivity's (question_id).
 * On success the reward granted is shown, the lists are told and the editor closes; otherwise the
 * server's message shows and the editor stays with its text.
 */
class SendQaCallback implements ResultCallback {
    final BaseViewFragment owner;
    final boolean ask;
    final String gameId;
    final String questionId;

    SendQaCallback(BaseViewFragment owner) {
        this.owner = owner;
        // getActivity() must be non-null here, since the intent is read once, at construction.
        Intent intent = owner.getActivity().getIntent();
        ask = owner.getActivity() instanceof AskActivity;
        // An asking screen carries the game id as game_id; any other screen carries it as gameId.
        gameId = intent.getStringExtra(ask ? "game_id" : "gameId");
        questionId = intent.getStringExtra("question_id");
    }

    void send(String content) {
        if (!UserManager.getInstance().isLogin()) {
            // Nothing is sent while logged out; the text stays in the editor and send must be
            // called again after login.
            UserManager.getInstance().doLogin(owner.getActivity());
        } else {
            // An asking screen that names a question edits that question; without a question id it
            // adds a new one.
            boolean edit = ask && questionId != null;
            QaManager.getInstance().requestToSendQa(edit ? AppConstants.API_QUESTION_EDIT
                    : ask ? AppConstants.API_QUESTION_ADD : AppConstants.API_ANSWER_ADD,
                    ask && !edit ? gameId : questionId, content, this);
        }
    }

    @Override
    public void resultCallBack(TaskModel task) {
        // The editor may have been left meanwhile.
        if (owner.getActivity() == null) {
            return;
        }
        if (!AppConstants.RESULT_OK.equals(task.getResult())) {
            Toast.makeText(owner.getActivity(), task.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // A success without a credit model still notifies the lists and closes, just with no
        // reward shown.
        CreditModel credit = (CreditModel) task.getReturnModel();
        if (credit != null && ask) {
            QaManager.getInstance().handelCreditWithinAskPage(credit.getCredit());
        } else if (credit != null) {
            QaManager.getInstance().handelCreditWithinAnswerPage(credit.getCredit());
        }
        // Both ids are passed, either of which may be null.
        QaManager.getInstance().manualNotifyQaChanged(gameId, questionId);
        owner.finishActivity();
    }
}
