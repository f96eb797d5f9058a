/*
 * Hosts a rich-text editor screen that reads an id and optional starting HTML from the launching
 * Intent, sends the editor's HTML through SendQaCallback on confirm, and opens an image picker
 * through an attacher obtained from QaManager. onCreate reads the Intent and runs two empty hooks
 * before onCreateView builds the views, so answerId is already set when initView runs. The
 * attacher is shared by three paths: activity results are forwarded to it, the image button opens
 * it, and a back press while it is showing hides it instead of leaving the page. Leaving returns
 * to MainActivity with clear-top and single-top flags and plays the exit slide.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.prompt.ActivityExitHelper;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.KeyboardHider;
import com.sina.sinaraider.usercredit.ImageUploadAttacher;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.TitleBarHelper;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 答题控制器
 * 
 * 
 */
public final class AnswerEditorFragment extends BaseViewFragment implements
        View.OnClickListener {
	EmptyStateView loadView;
	RichEditor editor;
	ImageUploadAttacher uploadAttacher;
	View blankView;
	String answerId;
    AnswerDetailModel answerDetail;

	boolean isLoading = false;
	View titleLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.rich_editor_fragment;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Installs the handler process-wide for every thread that has no handler of its own,
		// replacing any earlier default each time this fragment is created.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));

        applyEnterAnimation();
        readIntentId();
        onPostInit();
        onPostLoad();
	}

	protected void applyEnterAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
	}

	/**
	 * Leaves answerId null when the Activity has no Intent or the Intent carries no "id" extra.
	 */
	protected void readIntentId() {
		if (getActivity().getIntent() != null) {
			answerId = getActivity().getIntent().getStringExtra("id");
		}
	}

	/**
	 * Empty hooks run at the end of onCreate, after answerId has been read.
	 */
	protected void onPostInit() {
	}

	protected void onPostLoad() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When needCreateView returns false the existing rootView is returned as is, without
		// inflating again or calling initView.
		if (!needCreateView()) {
			return this.rootView;
		}
		rootView = inflater.inflate(getLayoutId(), container, false);
		initView(rootView);
		return this.rootView;
	}

	@Override
	protected void initView(View view) {
		titleLayout = view.findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, "Editor");

		view.findViewById(R.id.text_comfirm).setOnClickListener(this);
		view.findViewById(R.id.image_change).setOnClickListener(this);

		blankView = view.findViewById(R.id.blank);
		blankView.setOnTouchListener(new KeyboardHider(getActivity()));

		editor = (RichEditor) view.findViewById(R.id.editor);
		editor.b(200);
		// The asker's question, when the question is being edited.
		String qaContent = getActivity().getIntent().getStringExtra("qa_content");
		// Without a "qa_content" extra the editor keeps its initial content.
		if (qaContent != null) {
			editor.setHtml(qaContent);
		}

		// The attacher may be null; every later use in this class checks for that before calling
		// it.
		uploadAttacher = QaManager.getInstance().getUploadImageAttacher(getActivity(),
				new AnswerImageUploadListener(this));
    }

	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.custom_load_fail_button == viewId) {
	        if (answerDetail == null) {
				loadView.setState(0);
			}
		} else if (R.id.text_comfirm == viewId) {
			// Sends whatever HTML the editor holds at this moment; no empty check is made here.
			new SendQaCallback(this).send(editor.getHtml());
		} else if (R.id.image_change == viewId) {
			if (uploadAttacher != null) {
				uploadAttacher.openImagePicker();
			}
		}
	}

	public void onPause() {
        super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	public void onResume() {
        super.onResume();
	}

	@Override
	public boolean isBackHandled() {
		// True only while the attacher exists and is showing, which is what lets onKeyDown claim
		// the back key.
		return uploadAttacher != null && uploadAttacher.isShowing();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		// Returning true consumes the back key, so back while the attacher shows only hides it and
		// keeps the page; in every other case false lets the host handle back.
		if (keyCode == KeyEvent.KEYCODE_BACK && isBackHandled()) {
			if (uploadAttacher != null && uploadAttacher.isShowing()) {
				uploadAttacher.hide();
			}

			handle = true;
		}
		return handle;
	}

	@Override
	public Object getExtraData() {
		return null;
	}

	@Override
	public void exitPage() {
		// CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and finishes
		// the activities above it rather than stacking a new copy; this Activity is then finished
		// too.
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);

		finishActivity();
	}

	@Override
	public void finishActivity() {
		// ActivityExitHelper is cleared before finishing, and the transition must be set after
		// finish for the exit slide to apply.
		ActivityExitHelper.clear(getActivity());
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on unfiltered; request codes are not checked here.
		if (uploadAttacher != null) {
			uploadAttacher.onActivityResult(requestCode, resultCode, data);
		}
	}


}
