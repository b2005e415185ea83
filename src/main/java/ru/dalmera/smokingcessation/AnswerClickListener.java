/*
 * Records which answer a tapped view stands for by copying the view's tag into the question's
 * selected answer; the activity reference is stored but not used here.
 */
package ru.dalmera.smokingcessation;

import android.view.View;

import ru.dalmera.smokingcessation.uidata.FagerstremTest;

class AnswerClickListener implements View.OnClickListener {
    final TestActivity activity;
    final FagerstremTest.FagerstremQuestion question;

    AnswerClickListener(TestActivity activity, FagerstremTest.FagerstremQuestion question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold a FagerstremAnswer, or this cast throws ClassCastException.
        question.selectedAnswer = (FagerstremTest.FagerstremAnswer) view.getTag();
    }
}
