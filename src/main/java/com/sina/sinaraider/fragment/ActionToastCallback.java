/*
 * Reports the outcome of a game attention request to the user: a failure shows one long toast and
 * a success shows another on the fragment's activity, and the returned game list is ignored.
 */
package com.sina.sinaraider.fragment;

import android.widget.Toast;

import com.sina.sinaraider.request.process.GameAttentionCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class ActionToastCallback implements GameAttentionCallback {
    final ScanGameFragment fragment;

    ActionToastCallback(ScanGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        Toast.makeText(this.fragment.getActivity(), "操作失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> paramAnonymousList) {
        Toast.makeText(this.fragment.getActivity(), "操作成功", Toast.LENGTH_LONG).show();
    }
}
