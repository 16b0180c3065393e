/*
 * Sends each crash report that ACRA passes in to the webhook address given at construction, as the
 * JSON of a SlackCrashMessage built from the report, its id and the app's name. A network failure
 * or an answer outside 2xx reaches ACRA as a ReportSenderException.
 */
package ws.inaction.android.reporting;

import android.content.Context;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import ws.inaction.android.R;

/**
 * Posts each ACRA crash report to a Slack webhook as a SlackCrashMessage.
 */
public class SlackReportSender implements ReportSender {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String webhookUrl;

    public SlackReportSender(final String webhookUrl) {
        this.webhookUrl = webhookUrl;
    }

    @Override
    public void send(final Context context, final CrashReportData report) throws ReportSenderException {
        try {
            SlackCrashMessage message = new SlackCrashMessage(report.getProperty(ReportField.REPORT_ID), report,
                    context.getString(R.string.app_name));
            Request request = new Request.Builder()
                    .url(webhookUrl)
                    .post(RequestBody.create(message.getRequestParams(), JSON))
                    .build();
            // A new client is made for each report; the try block closes the answer after only its
            // status is read.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new ReportSenderException("Slack answered " + response.code());
                }
            }
        } catch (IOException e) {
            // The IOException is kept as the cause.
            throw new ReportSenderException("Could not post the crash report to Slack", e);
        }
    }
}
