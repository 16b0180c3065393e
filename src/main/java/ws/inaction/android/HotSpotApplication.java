/*
 * Application subclass that starts ACRA crash reporting as soon as the base context is attached.
 */
package ws.inaction.android;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

import ws.inaction.android.reporting.SlackReportSenderFactory;

@ReportsCrashes(reportSenderFactoryClasses = {SlackReportSenderFactory.class})
public class HotSpotApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		// Runs after super so ACRA has a context, and before onCreate so startup crashes are
		// reported.
		ACRA.init(this);
	}

}
