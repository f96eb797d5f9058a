/*
 * Applies the result of a user-list request to OtherAttendUserFragment. The refresh flag given at
 * construction decides whether the old users are cleared before new ones are added; then the UI is
 * redrawn, the pull listener reset and the load view state set.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;

import java.util.List;

class OtherAttendUserResultCallback implements ResultCallback {
   final boolean refresh;
   final OtherAttendUserFragment fragment;

   OtherAttendUserResultCallback(OtherAttendUserFragment paramOtherAttendUserFragment, boolean paramBoolean) {
      this.fragment = paramOtherAttendUserFragment;
      this.refresh = paramBoolean;
   }

   @Override
   public void resultCallBack(TaskModel paramTaskModel) {
      boolean flag = paramTaskModel.isTaskRun();
      if(paramTaskModel != null) {
         List list = (List)paramTaskModel.getReturnModel();
         // On a refresh the existing entries are dropped even when the new list is null, leaving
         // an empty list.
         if(this.refresh) {
            this.fragment.attendUsers.clear();
         }

         if(list != null) {
            // New users are marked by the fragment before being appended.
            this.fragment.markOwner(list);
            this.fragment.attendUsers.addAll(list);
         }

         this.fragment.refreshUi();
         this.fragment.pullEventListener.reset();
         this.fragment.loadFailView.setState(2);
      }

      // The pull-to-refresh spinner stops for every result.
      this.fragment.refreshListView.onRefreshComplete();
      // When the task did not run and the list is still empty, the result string picks the state:
      // "200" gives 3, anything else 1.
      if(!flag && this.fragment.attendUsers.size() <= 0) {
         if(String.valueOf(200).equalsIgnoreCase(paramTaskModel.getResult())) {
            this.fragment.loadFailView.setState(3);
         } else {
            this.fragment.loadFailView.setState(1);
         }
      }

   }
}
