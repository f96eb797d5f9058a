/*
 * Edits the current user's nickname and submits it to the server. A TextWatcher revalidates on
 * every edit, enabling the submit button and showing a tip. onResume() and user-info change
 * callbacks refill the input from UserManager. A submit tap first rejects an unchanged name, then
 * an invalid one, then runs the request through AttentionActionDialog. On success it hides the
 * keyboard, refreshes account info and finishes with RESULT_OK; on failure it shows the server
 * message.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.TitleBarHelper;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.AvatarRequestProcess;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserInfoChangeListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edits the nickname. Reacts to user info changes while registered between onResume() and onPause().
 */
public final class UserEditNickNameFragment extends BaseFragment implements View.OnClickListener, UserInfoChangeListener {

    private View titleBar;
    /**
     * These fields are package-private and are read from the anonymous listener and callback
     * classes below.
     */
    EditText nicknameInput;
    View submitButton;
    ImageView clearButton;
    TextView tipText;
    private ImageView backButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        if (!this.needCreateView()) {
            return this.rootView;
        }

        this.rootView = inflater.inflate(R.layout.userinfo_edit_nickname_fragment, container, false);
        initViews(this.rootView);

        focusInput();

        return this.rootView;
    }

    private void initViews(View view) {
        initTitleBar();

        nicknameInput = (EditText) view.findViewById(R.id.et_nickname);
        // The watcher uses submitButton and clearButton, which are assigned further down. Text is
        // first set in onResume(), after this runs, so both exist by then.
        nicknameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nickname = s.toString();
                // validateNickname() also updates tipText, so every keystroke refreshes the tip.
                if (validateNickname(nickname)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while there is text to clear.
                if (nicknameInput.getText().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }
        });
        submitButton = view.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        clearButton = (ImageView) view.findViewById(R.id.iv_clear_date);
        clearButton.setOnClickListener(this);

        tipText = (TextView) view.findViewById(R.id.tv_tip);

    }

    private void focusInput() {
        nicknameInput.setFocusable(true);
        nicknameInput.setFocusableInTouchMode(true);
        // Focus is requested now, but the keyboard is requested 600 ms later through a Handler on
        // the calling thread.
        nicknameInput.requestFocus();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) nicknameInput.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(nicknameInput, 0);
            }
        }, 600);
    }

    private void initTitleBar() {
        titleBar = rootView.findViewById(R.id.ly_top_view);
        TitleBarHelper.setTitle(titleBar, R.string.user_edit_nickname);
        TitleBarHelper.addRightLayout(getActivity(), titleBar, R.layout.update_nickname_title_right);
        TitleBarHelper.setBackground(titleBar, R.color.title_view_back);
        TitleBarHelper.setTitleColor(titleBar, getActivity().getResources().getColor(R.color.white));
        TitleBarHelper.setBackIcon(titleBar, R.drawable.back_meun);

        backButton = (ImageView) rootView.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String nickname = nicknameInput.getText().toString();
        final int id = v.getId();
        if (id == R.id.tv_submit) {
            // The unchanged check runs first, so re-entering the current name shows the no-change
            // tip rather than a validation tip.
            if (!isNicknameChanged(nickname)) {
                return;
            }
            // 用户昵称
            if (!validateNickname(nickname)) {
                return;
            }

            // Only a changed, valid name reaches the request.
            submitNickname(nickname);

        } else if (id == R.id.iv_clear_date) {
            // Clearing the text fires the watcher, which disables submit, shows the empty tip and
            // hides the clear button.
            nicknameInput.setText("");
        } else if (id == R.id.title_turn_return) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            // The keyboard is hidden with the root view's window token after finish() has been
            // requested.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    private boolean validateNickname(String nickname) {
        boolean result = false;
        // The length comes from AppConfigUtils.getTextLength(), not String.length(); the accepted
        // range is 4 to 24 inclusive.
        int nicknameLength = AppConfigUtils.getTextLength(nickname);
        // The checks run in the order empty, length, characters, so only the first failing rule
        // sets the tip.
        if (TextUtils.isEmpty(nickname)) {
            tipText.setText(getActivity().getString(R.string.userinfo_empty_tip));
            tipText.setVisibility(View.VISIBLE);
        } else if (nicknameLength < 4 || nicknameLength > 24) {
            tipText.setText(getActivity().getString(R.string.userinfo_length_tip));
            tipText.setVisibility(View.VISIBLE);
        } else if (!isValidNickname(nickname)) {
            tipText.setText(getActivity().getString(R.string.userinfo_word_tip));
            tipText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the layout.
            tipText.setVisibility(View.INVISIBLE);
            result = true;
        }

        return result;
    }

    private boolean isNicknameChanged(String nickname) {
        boolean result = false;
        // Compared exactly with equals(), so a name that differs only in case counts as changed.
        if (nickname.equals(UserManager.getInstance().getCurrentNickName())) {
            tipText.setText(getActivity().getString(R.string.userinfo_no_modif));
            tipText.setVisibility(View.VISIBLE);
        } else {
            result = true;
        }
        return result;
    }

    public static boolean isValidNickname(String nickname) {
        // matches() requires the whole string to consist of one or more characters from the class,
        // so an empty string fails. The class holds CJK ideographs from U+4E00 to U+9FA5, ASCII
        // letters and digits, and the other listed characters.
        final String registExpression = "[\u4e00-\u9fa5a-zA-Z0-9-_]+";
        // The pattern is compiled anew on each call.
        final Pattern pattern = Pattern.compile(registExpression);
        final Matcher matcher = pattern.matcher(nickname);
        return matcher.matches();
    }

    private void submitNickname(final String nickname) {
        // The request is sent only when AttentionActionDialog runs this Runnable.
        new AttentionActionDialog(getActivity(), new Runnable() {
            @Override
            public void run() {
                AvatarRequestProcess.modifyUserInfo(UserManager.getInstance().getCurrentGuid(),
                        2, nickname, null, new ResultCallback() {

                            @Override
                            public void resultCallBack(final TaskModel taskModel) {
                                // Success means a result string equal to "200", ignoring case; any
                                // other result, including null, takes the failure branch.
                                if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) { // 保存成功

                                    InputMethodManager imm = (InputMethodManager) getActivity()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

                                    MessageDialog mdialog = new MessageDialog(getActivity());
                                    mdialog.setMessage(getActivity().getResources().getString(R.string.userinfo_save_success))
                                            .show();

                                    // Asks AccountInfoManager to resync user info; a resulting
                                    // change reaches onUserInfoChanged() only while this fragment
                                    // is between onResume() and onPause().
                                    AccountInfoManager.getInstance()
                                            .requestCurrentAccountInfoForReason(SyncReason.USER_INFO);

                                    Intent intent = new Intent();
                                    // RESULT_OK with an empty Intent tells the calling activity
                                    // that the nickname was saved.
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();

                                } else {
                                    MessageDialog mdialog = new MessageDialog(getActivity());
                                    // The dialog is shown even when the message is empty; the tip
                                    // is updated only for a non-empty message.
                                    mdialog.setMessage(taskModel.getMessage()).show();
                                    if (!TextUtils.isEmpty(taskModel.getMessage())) {
                                        tipText.setText(taskModel.getMessage());
                                        tipText.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause(), so that callbacks arrive only between the two.
        RunningEnvironment.getInstance().addUIListener(UserInfoChangeListener.class, this);

        // Runs on every onResume(), replacing any typed text with the stored nickname.
        fillCurrentNickname();
    }

    @Override
    public void onPause() {

        // Removed before super.onPause(), mirroring the add after super.onResume().
        RunningEnvironment.getInstance().removeUIListener(UserInfoChangeListener.class, this);
        super.onPause();
    }

    protected void fillCurrentNickname() {
        // An empty stored name leaves whatever is already in the input.
        String currentName = UserManager.getInstance().getCurrentNickName();
        if (!TextUtils.isEmpty(currentName)) {
            // setText() fires the TextWatcher, so the submit state and tip are refreshed for the
            // stored name; setSelection() then puts the cursor at its end.
            nicknameInput.setText(currentName);
            nicknameInput.setSelection(currentName.length());
        }
    }

    @Override
    public void onUserInfoChanged(String field) {
        // The changed field is ignored: any user-info change refills the input and overwrites
        // unsent edits.
        fillCurrentNickname();
    }

}
