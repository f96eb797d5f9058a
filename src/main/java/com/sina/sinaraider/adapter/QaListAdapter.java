package com.sina.sinaraider.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a question list: each question's title, its game, how many answers it has and how
 * many agree with the best one. A tap opens the question. getItem gives the section a question
 * is shown under (hot or new), which the pinned-section wrappers group the rows by.
 */
public class QaListAdapter extends BaseAdapter {

	protected final Activity activity;
	protected final List<QAModel> items = new ArrayList<QAModel>();

	public QaListAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setData(List<QAModel> data) {
		// Does not notify; the caller must call notifyDataSetChanged afterwards.
		items.clear();
		if (data != null) {
			items.addAll(data);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the section name, not the question; use getModel for the QAModel.
		return activity.getString(items.get(position).ismIsHot() ? R.string.qa_section_hot : R.string.qa_section_new);
	}

	public QAModel getModel(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Rows are reused, so the title, the info line and the click listener are all set again
		// for each position.
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(R.layout.qa_list_item, parent, false);
		}
		final QAModel model = items.get(position);
		// getAdjtitle is used when it is non-empty, otherwise getAbstitle.
		String title = model.getAdjtitle() != null && model.getAdjtitle().length() > 0 ? model.getAdjtitle()
				: model.getAbstitle();
		((TextView) row.findViewById(R.id.qa_item_title)).setText(title);
		((TextView) row.findViewById(R.id.qa_item_info)).setText(getInfo(model));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openQuestion(model);
			}
		});
		return row;
	}

	/** The line under the title: the game (when showGame), the answer count, the best answer's agrees. */
	protected String getInfo(QAModel model) {
		StringBuilder info = new StringBuilder();
		if (showGame() && model.getGameInfo() != null && model.getGameInfo().getAbstitle() != null) {
			info.append(model.getGameInfo().getAbstitle()).append("  ");
		}
		List<AnswerModel> answers = model.getAnswerList();
		// A null answer list counts as none, and then the agree part is left out.
		int count = answers == null ? 0 : answers.size();
		info.append(activity.getString(R.string.qa_item_answers, count));
		if (count > 0) {
			// The highest agree count among the answers: 3, 12 and 5 agrees give 12.
			int top = 0;
			for (AnswerModel answer : answers) {
				top = Math.max(top, answer.getAgreeCount());
			}
			info.append("  ").append(activity.getString(R.string.qa_item_top_agree, top));
		}
		return info.toString();
	}

	/** Whether a row names its question's game. */
	protected boolean showGame() {
		return true;
	}

	protected void openQuestion(QAModel model) {
		Intent intent = new Intent(activity, QuestionDetailActivity.class);
		intent.putExtra("id", model.getAbsId());
		// game_id is sent only when the question has its game info.
		if (model.getGameInfo() != null) {
			intent.putExtra("game_id", model.getGameInfo().getAbsId());
		}
		intent.putExtra("from", "qa_list");
		activity.startActivity(intent);
	}
}
