/*
 * Shows the user's stored fagerstrem total score and the article for its band; continuing opens
 * the main screen and finishes this one.
 */
package ru.dalmera.smokingcessation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class FagerstremResultActivity extends BaseActivity {

    @SuppressWarnings("unused")
    public void onButtonContinue(View view) {
        startActivity(new Intent(this, MainActivity.class));
        // The result screen is finished so that Back from the main screen does not return to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fagerstrem_result);

        // A score of 5 fails score <= 3 and meets score <= 5, so fagerstrem_result_4_5 is shown.
        int score = getUserData().fagerstrem.totalScore;
        ((TextView) findViewById(R.id.text_fagerstrem_score)).setText(getString(R.string.text_fagerstrem_score, score));
        // The bands are 0 to 3, 4 to 5 and 6 and up, as the result texts are named.
        if (score <= 3)
            showArticle("fagerstrem_result_0_3");
        else if (score <= 5)
            showArticle("fagerstrem_result_4_5");
        else
            showArticle("fagerstrem_result_6_10");

        applyModeTheme();
    }

}
