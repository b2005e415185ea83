/*
 * Screen for the Fagerstrem questionnaire. onCreate adds one question unit per question and fills
 * up to four radio buttons with that question's answers. It also re-selects answers from any saved
 * result. buttonNextStep shows a reminder if a question is unanswered. Otherwise it saves the new
 * result with the last-cigarette time set to now, moves a first-run mode on, and opens the result
 * screen.
 */
package ru.dalmera.smokingcessation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import ru.dalmera.smokingcessation.storage.UserModePrefs;
import ru.dalmera.smokingcessation.storage.UserdataStorage;
import ru.dalmera.smokingcessation.data.FullUserdata;
import ru.dalmera.smokingcessation.data.UserMode;
import ru.dalmera.smokingcessation.uidata.FagerstremTest;
import ru.dalmera.smokingcessation.uidata.FagerstremTest.FagerstremAnswer;
import ru.dalmera.smokingcessation.uidata.FagerstremTest.FagerstremQuestion;

public class TestActivity extends BaseActivity {
	
	private FagerstremTest test;
	private DialogFragment dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new FagerstremReminderDialog();
		test = new FagerstremTest(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.activity_test, null);
		LinearLayout testArea = (LinearLayout) content.findViewById(R.id.test_area);
		// Index of the current question, used to read the matching entry of the saved result's
		// selections.
		int n = 0;
		for (FagerstremQuestion q : test) {
			View qunit = inflater.inflate(R.layout.element_fagerstrem_qunit, testArea, false);
			qunit.setTag(q);
			TextView qText = (TextView) qunit.findViewById(R.id.text_fagerstrem_question);
			qText.setText(q.getQuestionString());
			RadioButton[] answers = new RadioButton[] {
					(RadioButton) qunit.findViewById(R.id.button_fagerstrem_answer_1),
					(RadioButton) qunit.findViewById(R.id.button_fagerstrem_answer_2),
					(RadioButton) qunit.findViewById(R.id.button_fagerstrem_answer_3),
					(RadioButton) qunit.findViewById(R.id.button_fagerstrem_answer_4),
			};
			FagerstremAnswer[] qAnsw = q.getAnswers();
			int a = 0;
			for (FagerstremAnswer answer : qAnsw) {
				// A question may have at most four answers, the number of buttons in the unit
				// layout.
				RadioButton button = answers[a++];
				button.setTag(answer);
				button.setText(answer.getAnswerString());
				button.setOnClickListener(new AnswerClickListener(this, q));
				// a has already been advanced, so a - 1 is this answer's ordinal; a saved match is
				// checked and its listener run as if tapped.
				if ((getUserData().fagerstrem != null) && (getUserData().fagerstrem.selections[n].selectedAnswerOrdinal == a - 1)) {
					button.toggle();
					button.callOnClick();
				}
			}
			while (a < answers.length) { // remove unused RadioButtons
				ViewGroup parent = (ViewGroup) answers[a].getParent();
				parent.removeView(answers[a]);
				a++;
			}
			testArea.addView(qunit);
			n++;
		}
		// Content is set only after every unit is added, and applyModeTheme follows because it
		// finds views by id.
		setContentView(content);
		applyModeTheme();
	}
	
	public static class FagerstremReminderDialog extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle b) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.text_dialog_fagerstrem_reminder)
					.setPositiveButton(R.string.text_dialog_ok, new DialogCloseListener(this));
			return builder.create();
		}
	}
	
	/**
	 * Stops at the first question with no selected answer and shows the reminder; returns true
	 * only if all are answered.
	 */
	private boolean validateAnswers() {
		for (FagerstremQuestion q : test) {
			if (q.selectedAnswer == null) {
				dialog.show(getFragmentManager(), "fagerstrem_reminder_dialog");
				return false;
			}
		}
		return true;
	}
	
	public void buttonNextStep(View b) {
		if (!validateAnswers()) return;
		
		UserMode mode = UserModePrefs.getUserMode(this);
		// Reads storage rather than the cached user data before replacing the Fagerstrem result.
		FullUserdata userdata = UserdataStorage.load(this);
		
		userdata.fagerstrem = test.populateNewFagerstremResult();
		userdata.lastCigaretteMilliseconds = System.currentTimeMillis();
		try {
			UserdataStorage.save(this, userdata);
			// The mode changes only after a successful save: NEW_USER_S0 becomes RETURNING_USER,
			// PASSIVE_NEW_USER_S0 becomes PASSIVE_USER, and other modes are kept. If saving
			// throws, the user stays on this screen.
			if (mode == UserMode.NEW_USER_S0) {
				mode = UserMode.RETURNING_USER;
				UserModePrefs.setUserMode(this, mode);
			} else if (mode == UserMode.PASSIVE_NEW_USER_S0) {
				mode = UserMode.PASSIVE_USER;
				UserModePrefs.setUserMode(this, mode);
			}
			startActivity(new Intent(this, FagerstremResultActivity.class));
			TestActivity.this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
