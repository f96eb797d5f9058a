/*
 * A dialog with no title that takes a game name, filled in first from the keyword argument, and
 * sends it as feedback text through FeedBackActivity.send. The confirm button stays disabled while
 * the request is out. The callback shows a toast with the outcome. On success it tells the
 * OnGameAddedListener and closes the dialog; on failure it enables confirm again so the user can
 * retry.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.FeedBackActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.support.R;

/**
 * Tells the editors about a game the search did not find (arguments keyword and shortKeyword):
 * the user confirms or corrects the name, and it goes to them as feedback.
 */
public class AddGameDialogFragment extends DialogFragment implements View.OnClickListener {

	/** Told once the editors have the game's name. */
	public interface OnGameAddedListener {
		void onGameAdded();
	}

	private OnGameAddedListener onGameAddedListener;
	private EditText nameEdit;
	private View confirmButton;

	public void setOnGameAddedListener(OnGameAddedListener listener) {
		this.onGameAddedListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newclasses_add_game_dialog, container, false);
		nameEdit = (EditText) view.findViewById(R.id.add_game_name);
		Bundle args = getArguments();
		if (args != null) {
			nameEdit.setText(args.getString("keyword"));
			String shortKeyword = args.getString("shortKeyword");
			// The named hint is used only when shortKeyword is given; otherwise the layout's own
			// hint text stays.
			if (shortKeyword != null) {
				((TextView) view.findViewById(R.id.add_game_hint)).setText(
						getActivity().getString(R.string.newclasses_add_game_hint_named, shortKeyword));
			}
		}
		confirmButton = view.findViewById(R.id.add_game_confirm);
		confirmButton.setOnClickListener(this);
		view.findViewById(R.id.add_game_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Every click other than cancel is treated as confirm.
		if (v.getId() == R.id.add_game_cancel) {
			dismiss();
			return;
		}
		String name = nameEdit.getText().toString().trim();
		// A blank or whitespace-only name is refused with a toast, and the dialog stays open.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getActivity(), R.string.newclasses_add_game_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// Blocks repeat sends until the callback answers.
		confirmButton.setEnabled(false);
		FeedBackActivity.send(getActivity().getString(R.string.newclasses_add_game_feedback, name), null, new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel taskModel) {
				// The answer can arrive after the fragment has left its activity; then it is
				// dropped, with no toast and no listener call.
				if (getActivity() == null) {
					return;
				}
				// A result equal to RESULT_OK, ignoring case, is success; any other result counts
				// as failure.
				if (AppConstants.RESULT_OK.equalsIgnoreCase(taskModel.getResult())) {
					Toast.makeText(getActivity(), R.string.newclasses_add_game_sent, Toast.LENGTH_SHORT).show();
					if (onGameAddedListener != null) {
						onGameAddedListener.onGameAdded();
					}
					dismiss();
				} else {
					confirmButton.setEnabled(true);
					Toast.makeText(getActivity(), R.string.newclasses_feedback_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
