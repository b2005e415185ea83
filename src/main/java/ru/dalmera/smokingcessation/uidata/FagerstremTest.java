/*
 * Defines a six-question scored questionnaire whose question and answer texts come from string
 * resources, each answer carrying a fixed point value. The questions are walked through the
 * iterator, and each one's selectedAnswer is set to one of the objects from its own answers before
 * populateNewFagerstremResult is called. That method sums the selected scores into a new
 * FagerstremResult and records the position of each chosen answer. It also lets every
 * FagerstremMutatingQuestion write extra fields into the same result, which the fourth question
 * uses to fill cigarettesPerDay.
 */
package ru.dalmera.smokingcessation.uidata;

import android.content.Context;

import java.util.Arrays;
import java.util.Iterator;

import ru.dalmera.smokingcessation.R;
import ru.dalmera.smokingcessation.data.fagerstrem.FagerstremResult;
import ru.dalmera.smokingcessation.data.fagerstrem.FagerstremUserSelection;

/**
 * Фагестремовский тест
 */
public class FagerstremTest implements Iterable<FagerstremTest.FagerstremQuestion>
{
    public static class FagerstremQuestion
    {
        /**
         * Text shown for the question; it is read only through getQuestionString and never changes
         * after construction.
         */
        private String question;
        // ответы
        private FagerstremAnswer[] answers;
        // ответ, выбранный пользователем
        public FagerstremAnswer selectedAnswer;

        public FagerstremQuestion(String question, FagerstremAnswer[] answers)
    {
        this.question = question;
        this.answers = answers;
    }

        /**
         * Returns a new array holding the same answer objects, so callers can reorder or overwrite
         * slots without touching this question. Assigning one of the returned elements to
         * selectedAnswer still matches by reference in populateNewFagerstremResult.
         */
        public FagerstremAnswer[] getAnswers() {
            return answers.clone();
        }

        public String getQuestionString()
        {
            return question;
        }
    }

    public class FagerstremClassifier
    {
        private int scoreMin;
        private int scoreMax;
    }

    /**
     * A question whose selected answer also changes fields of the result besides the score.
     * populateNewFagerstremResult calls mutate on every question of this type before adding its
     * score; the base mutate does nothing, so the behaviour comes from an override.
     */
    public static class FagerstremMutatingQuestion extends FagerstremQuestion
    {
        public FagerstremMutatingQuestion(String s, FagerstremAnswer[] a)
        {
            super(s, a);
        }

        public void mutate(FagerstremResult mutating)
        {

        }
    }

    /**
     * A text and a point value that do not change after construction; the score is what
     * populateNewFagerstremResult adds to totalScore.
     */
    public static class FagerstremAnswer
    {
        private String text;
        // оценка в баллах
        private int score;

        public FagerstremAnswer(String text, int score)
        {
            this.text = text;
            this.score = score;
        }

        public int getAnswerScore()
        {
            return score;
        }

        public String getAnswerString()
        {
            return text;
        }
    }

    /**
     * The array order fixes both the iteration order and the index used in
     * FagerstremResult.selections, so reordering questions changes what stored selections refer
     * to.
     */
    private FagerstremQuestion[] questionList;

    /**
     * Builds all questions eagerly from the given context's strings. Scores run from 0 to 3 for
     * the four-answer questions and 0 or 1 for the two-answer ones, ordered per question as
     * written below.
     */
    public FagerstremTest(Context ctx)
    {
        questionList = new FagerstremQuestion[]
                {
                        // вопрос 1.
                        new FagerstremQuestion(ctx.getString(R.string.text_fagerstrem_question_1),
                                new FagerstremAnswer[]
                                        {
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_1_a1), 3),
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_1_a2), 2),
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_1_a3), 1),
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_1_a4), 0),
                                        }),

                        // вопрос 2.
                        new FagerstremQuestion(ctx.getString(R.string.text_fagerstrem_question_2),
                                new FagerstremAnswer[]
                                        {
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_2_a1), 1),
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_2_a2), 0),
                                        }),


                        // вопрос 3.
                        new FagerstremQuestion(ctx.getString(R.string.text_fagerstrem_question_3),
                                new FagerstremAnswer[]
                                        {
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_3_a1), 1),
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_3_a2), 0),
                                        }),


                        // вопрос 4.
                        new FagerstremMutatingQuestion(ctx.getString(R.string.text_fagerstrem_question_4),
                                new FagerstremAnswer[]
                                        {
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_4_a1), 0),
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_4_a2), 1),
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_4_a3), 2),
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_4_a4), 3),
                                        })
                        {
                            // Maps the selected answer's score to cigarettesPerDay: score 0 gives
                            // 10, 1 gives 20, 2 gives 30, 3 gives 50, and any other score gives 1.
                            // For example, picking the third answer (score 2) stores 30. This
                            // reads selectedAnswer, so it fails if no answer was selected.
                            @Override
                            public void mutate(FagerstremResult mutating)
                            {
                                Integer cpd;

                                switch (selectedAnswer.score)
                                {
                                    case 0:
                                        cpd = 10;
                                        break;
                                    case 1:
                                        cpd = 20;
                                        break;
                                    case 2:
                                        cpd = 30;
                                        break;
                                    case 3:
                                        cpd = 50;
                                        break;

                                    default: cpd = 1;
                                }

                                mutating.cigarettesPerDay = cpd;
                            }
                        },


                        // вопрос 5.
                        new FagerstremQuestion(ctx.getString(R.string.text_fagerstrem_question_5),
                                new FagerstremAnswer[]
                                        {
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_5_a1), 0),
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_5_a2), 1),
                                        }),

                        // вопрос 6.
                        new FagerstremQuestion(ctx.getString(R.string.text_fagerstrem_question_6),
                                new FagerstremAnswer[]
                                        {
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_6_a1), 1),
                                                new FagerstremAnswer(ctx.getString(R.string.text_fagerstrem_question_6_a2), 0),
                                        })
                };
    }

    /**
     * Iterates the questions in array order. Arrays.asList is a fixed-size view, so remove through
     * this iterator throws UnsupportedOperationException.
     */
    @Override
    public Iterator<FagerstremQuestion> iterator()
    {
        return Arrays.asList(questionList).iterator();
    }

    /**
     * Builds a result from the current selections. Every question must have selectedAnswer set, or
     * a NullPointerException is thrown. Maximum total is 3+1+1+3+1+1 = 10.
     */
    public FagerstremResult populateNewFagerstremResult()
    {
        FagerstremResult fr = new FagerstremResult();

        // Starts the total from zero because the loop below only adds to it.
        fr.totalScore = 0;
        // One selection entry per question, filled at the same index as the question.
        fr.selections = new FagerstremUserSelection[questionList.length];

        // Starts at -1 and is incremented at the top of the loop, so inside the body it equals the
        // current question's index.
        int i = -1;
        for (FagerstremQuestion bufferedQuestion: questionList)
        {
            i++;

            // Mutation runs before the score is added, but both read the same selectedAnswer, so
            // their order does not change the result.
            if (bufferedQuestion instanceof FagerstremMutatingQuestion)
                ((FagerstremMutatingQuestion)bufferedQuestion).mutate(fr);

            // добавляем очки к результату
            fr.totalScore += bufferedQuestion.selectedAnswer.score;

            // обозначаем, на какой ответ кликнул пользователь
            fr.selections[i] = new FagerstremUserSelection();

            // Linear search by reference for the chosen answer's position. If selectedAnswer is
            // not one of this question's own answer objects, the loop never assigns
            // selectedAnswerOrdinal.
            for (short j = 0; j < bufferedQuestion.answers.length; j++)
                if (bufferedQuestion.answers[j] == bufferedQuestion.selectedAnswer)
                    fr.selections[i].selectedAnswerOrdinal = j;
        }

        return fr;
    }
}
