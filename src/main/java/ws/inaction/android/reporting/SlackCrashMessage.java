/*
 * Turns an ACRA crash report into a Slack chat message and serializes it as JSON. The constructor
 * does all the work up front: it sets the title text, the bot name and the emoji. It then builds
 * three attachments in a fixed order: app info with an optional uptime, then device info, then the
 * stack trace. getRequestParams only reads those fields, so it can be called any number of times
 * after construction.
 */
package ws.inaction.android.reporting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.concurrent.TimeUnit;

import org.acra.ReportField;
import org.acra.model.Element;
import org.joda.time.DateTime;

import ws.inaction.android.helpers.DateTimeHelper;

/**
 * SlackCrashMessage
 * Build a message from given ACRA report.
 *
 */
public class SlackCrashMessage {

    /**
     * These three values become the top-level "username", "icon_emoji" and "text" keys, because
     * getRequestParams names each JSON key explicitly rather than relying on the annotation.
     */
    String username;
    @SerializedName("icon_emoji")
    String icon;
    String title;

    /**
     * The order of additions here is the order the attachments appear in the JSON array.
     */
    ArrayList<MessageAttachment> attachments;

    /**
     * Constructor
     * @param reportId id of the crash report
     * @param report the ACRA report data
     * @param appName name of the crashed application
     */
    public SlackCrashMessage(final String reportId, final EnumMap<ReportField, Element> report, final String appName) {
        // A missing crash date is concatenated as the text "null" rather than failing.
        title = appName + " crashed at " + report.get(ReportField.USER_CRASH_DATE) + "\n" + reportId;
        username = "crashbot#";
        icon = ":crab:";

        attachments = new ArrayList<MessageAttachment>();
        StringBuilder appInfoString = new StringBuilder();
        appInfoString.append("Package: " + report.get(ReportField.PACKAGE_NAME) + "\n");
        appInfoString.append("App Version: " + report.get(ReportField.APP_VERSION_NAME) + "\n");
        appInfoString.append("Build: " + report.get(ReportField.APP_VERSION_CODE));
        // if application start date and crash date are given, then calculate the uptime
        if (report.get(ReportField.USER_APP_START_DATE) != null && report.get(ReportField.USER_CRASH_DATE) != null) {
            try {
                // Any exception from parsing or reading either date only drops the uptime line;
                // the rest of the app info is kept.
                DateTime startDate = DateTimeHelper.getDatetime(report.get(ReportField.USER_APP_START_DATE).value().toString());
                DateTime crashDate = DateTimeHelper.getDatetime(report.get(ReportField.USER_CRASH_DATE).value().toString());
                // The difference is in milliseconds. For example, 45,000 ms is under 60,000, so it
                // prints "45 seconds". 150,000 ms goes to the else branch, where toMinutes
                // truncates it to "2 minute(s)".
                long diff = (crashDate.getMillis() - startDate.getMillis());
                if (diff < (1000 * 60)) { // smaller than one minute
                    appInfoString.append("\nUptime: " + TimeUnit.MILLISECONDS.toSeconds(diff) + " seconds");
                }
                else {
                    appInfoString.append("\nUptime: " + TimeUnit.MILLISECONDS.toMinutes(diff) + " minute(s)");
                }
            }
            catch (Exception e) {
                // uptime is optional, skip it if the dates can't be parsed
            }
        }
        MessageAttachment appInfoAttachment = new MessageAttachment("", "App info", appInfoString.toString(), "#36a64f");

        String phoneModel = "Phone Model: " + report.get(ReportField.PHONE_MODEL) + "\n";
        String androidVersion = "Android version: " + report.get(ReportField.ANDROID_VERSION) + "\n";
        MessageAttachment generalInfoAttachment = new MessageAttachment("", "Device info", phoneModel+androidVersion, "#f89406");
        // STACK_TRACE is required: if it is absent, get returns null and value() throws out of the
        // constructor.
        MessageAttachment stacktraceAttachment = new MessageAttachment("", "Stacktrace", report.get(ReportField.STACK_TRACE).value().toString(), "#d61129");
        attachments.add(appInfoAttachment);
        attachments.add(generalInfoAttachment);
        attachments.add(stacktraceAttachment);
    }

    /**
     * Generate the json for this message
     * @return the message as JSON string
     * @throws UnsupportedEncodingException declared for callers, not thrown here
     */
    public String getRequestParams() throws UnsupportedEncodingException {

        // The JSON is assembled field by field with Gson's tree API, so only the keys added below
        // appear in the output.
        JsonObject json = new JsonObject();
        json.addProperty("username", this.username);
        json.addProperty("icon_emoji", this.icon);
        json.addProperty("text", this.title);

        JsonArray array = new JsonArray();
        // Each attachment becomes an object with color, fallback and a "fields" array of
        // title/value objects.
        for (MessageAttachment attachment : attachments) {
            JsonObject attachmentJson = new JsonObject();
            attachmentJson.addProperty("color", attachment.color);
            attachmentJson.addProperty("fallback", attachment.fallback);

            JsonArray fieldsArray = new JsonArray();
            for (MessageFields field : attachment.fields) {
                JsonObject obj = new JsonObject();
                obj.addProperty("title", field.title);
                obj.addProperty("value", field.value);
                fieldsArray.add(obj);
            }
            attachmentJson.add("fields", fieldsArray);
            array.add(attachmentJson);
        }
        json.add("attachments", array);

        return json.toString();
    }

    /**
     * Simple Fields class for Slack
     */
    private class MessageFields {
        String title;
        String value;

        private MessageFields (String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Simple Attachment class for Slack
     */
    private class MessageAttachment {
        String fallback;
        String color;
        ArrayList<MessageFields> fields;

        /**
         * Each attachment wraps exactly one field built from the given title and value; the
         * fallback text is stored separately.
         */
        private MessageAttachment (String fallback, String title, String value, String color) {
            this.fallback = fallback;
            this.color = color;
            fields = new ArrayList<MessageFields>();
            fields.add(new MessageFields(title, value));
        }
    }
}
