/*
 * Supplies the ordering that loadFromDb passes to the stored-user query. compare casts both
 * arguments to OtherAttendUserModel, and compareUsers returns 0 for every pair, so no user ranks
 * before another.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.OtherAttendUserModel;

import java.util.Comparator;

class UserComparator implements Comparator {
   final OtherAttendUserFragment fragment;

   UserComparator(OtherAttendUserFragment paramOtherAttendUserFragment) {
      this.fragment = paramOtherAttendUserFragment;
   }

   @Override
   public int compare(Object paramObject1, Object paramObject2) {
      return this.compareUsers((OtherAttendUserModel)paramObject1, (OtherAttendUserModel)paramObject2);
   }

   public int compareUsers(OtherAttendUserModel paramOtherAttendUserModel1, OtherAttendUserModel paramOtherAttendUserModel2) {
      return 0;
   }
}
