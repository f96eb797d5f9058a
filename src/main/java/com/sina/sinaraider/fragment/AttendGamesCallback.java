/*
 * Finishes a batch attend request for scanned games. On failure it closes the wait dialog and
 * shows a short failure message. On success it marks every game in the held list as attended and
 * logs one statistics event per game with its title. It then refreshes the list, shows a success
 * message, stores the games according to the scan manager's finish type, and asks the fragment to
 * update its attention state.
 */
package com.sina.sinaraider.fragment;

import android.widget.Toast;

import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.request.process.AttendGameProcessor;
import com.sina.sinaraider.request.process.GameAttentionCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.support.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class AttendGamesCallback implements GameAttentionCallback {
    /**
     * The games that were sent in the request; onSuccess works on this list, not on the list the
     * callback receives.
     */
    final List games;
    final ScanGameFragment fragment;

    AttendGamesCallback(ScanGameFragment fragment, List games) {
        this.fragment = fragment;
        this.games = games;
    }

    @Override
    public void onFailure() {
        this.fragment.waitDialog.dismiss();
        this.fragment.loadingView.setMessage(R.string.attend_game_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> paramAnonymousList) {
        Iterator iterator = games.iterator();

        while (iterator.hasNext()) {
            RaidersHomeGameModel gameModel = (RaidersHomeGameModel) iterator.next();
            gameModel.setAttentioned(true);
            HashMap hashMap = new HashMap();
            hashMap.put(StatConstants.KEY_GAME_TITLE, gameModel.getAbstitle());
            StatisticsAgent.onEvent(this.fragment.getActivity(), StatConstants.ATTEND_GAME_CATEGORY, StatConstants.ATTEND_SCANNED_GAME_EVENT, hashMap);
        }
        this.fragment.waitDialog.dismiss();
        fragment.gameAdapter.notifyDataSetChanged();
        fragment.loadingView.setMessage(R.string.attend_game_sucess, Toast.LENGTH_SHORT).show();
        // Finish type 0 saves the games, type 3 updates the saved ones, and any other value stores
        // nothing.
        int finishType = ScanManager.getInstance().getFinishType();
        if (finishType == 0) {
            AttendGameProcessor.saveAttendedGames(this.games);
        } else if (finishType == 3) {
            AttendGameProcessor.updateAttendedGames(this.games);
        }
        this.fragment.updateAttentionState();
    }
}
