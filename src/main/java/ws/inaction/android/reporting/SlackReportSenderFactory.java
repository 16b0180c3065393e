/*
 * Gives ACRA a SlackReportSender bound to the webhook address in AppConstants; the context and
 * configuration passed in are not used.
 */
package ws.inaction.android.reporting;

import android.content.Context;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

import ws.inaction.android.AppConstants;

/**
 * Instantiated by ACRA, as HotSpotApplication's @ReportsCrashes names it.
 */
public class SlackReportSenderFactory implements ReportSenderFactory {
    @Override
    public ReportSender create(final Context context, final ACRAConfiguration config) {
        return new SlackReportSender(AppConstants.SLACK_WEBHOOK_URL);
    }
}
