/*
 * Keeps one crash report as a text file in the app's private crashdumps directory and shows a
 * screen to mail it or drop it. The static helpers check, read, write and delete that one file;
 * writeReport overwrites any earlier report. sendReport builds a mail intent with the report as
 * its body and opens a chooser. onSendReport then deletes the file only if the chooser started and
 * the screen is finishing.
 */
package ru.dalmera.smokingcessation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SendErrorReportActivity extends AppCompatActivity {

    /**
     * Reads the file as UTF-8 one character at a time. Any I/O error returns a fixed failure
     * message instead of partial text, and try-with-resources closes the file stream.
     */
    private static String readReport(File f) {
        StringBuilder sb = new StringBuilder(512);

        InputStreamReader reader;
        try (FileInputStream is = new FileInputStream(f)) {
            reader = new InputStreamReader(is, "UTF-8");

            int b;

            while ((b = reader.read()) != -1) {
                sb.append((char) b);
            }
        } catch (IOException e) {
            return "CRITICAL FAILURE: UNABLE TO FETCH REPORT!";
        }

        return sb.toString();
    }

    public static boolean hasReport(Context context) {
        return getReportFile(context).exists();
    }

    /**
     * Returns a fixed placeholder when no file exists, so callers always receive a string.
     */
    public static String getReportText(Context context) {
        File reportFile = getReportFile(context);
        if (reportFile.exists())
            return readReport(reportFile);
        else
            return "CRASHDUMP IS NO LONGER AVAILABLE!";
    }

    /**
     * Replaces the whole file with the UTF-8 bytes of text; I/O errors propagate to the caller.
     */
    public static void writeReport(Context context, String text) throws IOException {
        FileOutputStream os = new FileOutputStream(getReportFile(context));
        os.write(text.getBytes("UTF-8"));
        os.close();
    }

    public static void deleteReport(Context context) {
        File reportFile = getReportFile(context);
        if (reportFile.exists())
            reportFile.delete();
    }

    private static File getReportFile(Context context) {
        // getDir creates the directory when it is absent, so the path is usable before any crash
        // has been written.
        File dir = context.getDir("crashdumps", Context.MODE_PRIVATE);
        return new File(dir, "latest_crash.txt");
    }

    private void sendReport() {

        String reportText = getReportText(this);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"crash@reports.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SMKCESS-CRASHDUMP");
        emailIntent.putExtra(Intent.EXTRA_TEXT, reportText);
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            finish();
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressWarnings("unused")
    public void onForgetReport(View view) {
        deleteReport(this);
        finish();
    }

    @SuppressWarnings("unused")
    public void onSendReport(View view) {
        sendReport();
        // The report is deleted once the send intent has started and the screen closes, so its
        // text then exists only in the outgoing intent; with no mail client it is kept.
        if (isFinishing())
            deleteReport(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_error_report);
    }


}
