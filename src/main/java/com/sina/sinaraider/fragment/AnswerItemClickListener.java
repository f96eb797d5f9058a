/*
 * Reacts to a tap on a collected-answer row. In edit mode it flips the row's delete selection;
 * otherwise it opens the answer detail screen, unless the answer is closed.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.returnmodel.MyCollectAnswerModel;

class AnswerItemClickListener implements OnClickListener
{
	final MyCollectAnswerFragment.CollectAdapter adapter;
	
	AnswerItemClickListener(MyCollectAnswerFragment.CollectAdapter caf)
	{
		adapter = caf;
	}

	@Override
	public void onClick(View v)
	{
		// The row's position comes from the view id that CollectAdapter.getView sets on each row.
		int pos = v.getId();
		MyCollectAnswerModel answer = adapter.models.get(pos);
		if (answer != null)
		{
			if (adapter.fragment.isEditMode())
			{
				// The flag and the selectedAnswers list are changed together, so the list matches
				// the flagged rows that the delete button counts.
				answer.isSelectDel = !answer.isSelectDel;
				if (answer.isSelectDel)
				{
					adapter.fragment.selectedAnswers.add(answer);
				}
				else
				{
					adapter.fragment.selectedAnswers.remove(answer);
				}
			}
			else
			{
				//已关闭的答案只提示，不进入详情
				if (answer.getStatus() == 1)
				{
					if (adapter.fragment.getActivity() != null && !adapter.fragment.getActivity().isFinishing()) 
						new MessageDialog(adapter.fragment.getActivity()).setMessage("答案已关闭").show();
					// Returning here skips refreshView, since nothing in the list changed.
					return;
				}
				else
				{
					Intent intent = new Intent(adapter.fragment.getActivity(), AnswerDetailActivity.class);
					intent.putExtra("answer_id", answer.getAbsId());
					intent.putExtra("from", "favorite");
					adapter.fragment.getActivity().startActivity(intent);
				}
			}
			adapter.fragment.refreshView();
		}
	}
}
