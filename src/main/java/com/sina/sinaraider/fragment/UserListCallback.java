/*
 * Links request caching to the fragment's database helpers. saveCache clears the store for page 1,
 * then saves the returned list when it is not empty. loadCache sets the task's return model to the
 * stored users only when some were found; otherwise the model is left unchanged.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

class UserListCallback extends SimpleTaskCallback {
   final OtherAttendUserFragment fragment;

   UserListCallback(OtherAttendUserFragment paramOtherAttendUserFragment) {
      this.fragment = paramOtherAttendUserFragment;
   }

   @Override
   public void saveCache(TaskModel paramTaskModel) {
      if(paramTaskModel.getPage() == 1) {
         this.fragment.clearDb();
      }

      ArrayList list = (ArrayList)paramTaskModel.getReturnModel();
      if(list != null && list.size() > 0) {
         this.fragment.saveToDb((List)list);
      }

   }

   @Override
   public void loadCache(TaskModel paramTaskModel) {
      List list = this.fragment.loadFromDb();
      if(list != null && list.size() != 0) {
         paramTaskModel.setReturnModel(list);
      }

   }
}
