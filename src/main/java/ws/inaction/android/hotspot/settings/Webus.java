/*
 * Describes a hotspot that needs page scraping rather than a fixed form, so the instance methods
 * all return null data. Two static helpers parse a fetched portal page with XPath instead.
 * getLoginUrl(Response) turns the page's named input fields into a query string on LOGIN_URL, and
 * getRedirectUrl pulls the target out of a meta refresh tag. Both consume the response body, so a
 * Response can feed only one of them. Both return an empty string when nothing is found or reading
 * fails.
 */
package ws.inaction.android.hotspot.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import okhttp3.Response;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class Webus extends HotSpotModel {
	/* Settings Helper */
	public static final String NOTIFICATION_TEXT = "www.webus.hk";

	public static final String LOGIN_URL = "http://www.webus.hk/webus/320/connection_request.php?";
	public static final String LOGIN_PARAM = "&aup_agree=checked";
	public static final String RETURN_URL = "http://www.webus.hk/webus/320/portal.php";

	public static final boolean checkSSID(String SSID) {
		return SSID.equals("Webus Network");
	}
	
	public String getLoginUrl(){ return LOGIN_URL; }
	
	public String getNotificationText(Context context) { return NOTIFICATION_TEXT; }
	
	public String getFinishNotificationText(Context context) {
		return null;
	}
	
	public Map<String, String> getLoginData(){
		return null;
	}
	
	public Map<String, String> getLoginData(SharedPreferences settings){
		return null;
	}
	
	public Map<String, String> getLoginData(Context mContext, SharedPreferences settings){
		return null;
	}
	
	public Map<String, String> getLogoutData(){
		return null;
	}
	
	public static String getLoginUrl(Response response){
		String result = "";
		
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		
		try{
			// XPath evaluation parses the body as XML, so a page that isn't well-formed XML lands
			// in the XPathExpressionException branch and yields an empty result.
			InputSource is = new InputSource(new StringReader(response.body().string()));
			NodeList dataNodeList = (NodeList) xpath.evaluate("//input", is, XPathConstants.NODESET);

			if(dataNodeList!=null && dataNodeList.getLength()>0){
				String raw = "";
				
				for(int i=0; i<dataNodeList.getLength(); i++){
					Element e = (Element) dataNodeList.item(i);
					
					if(e.hasAttribute("name")){
						// Each named input adds an encoded name=value pair followed by '&', and
						// inputs without a name are skipped. For inputs a=1 and b="x y" the result
						// is LOGIN_URL + "a=1&b=x+y&", keeping the trailing ampersand.
						raw += URLEncoder.encode(e.getAttribute("name"), "UTF-8") + "="
								+ URLEncoder.encode(e.getAttribute("value"), "UTF-8") + "&";
					}
				}
								
				result = LOGIN_URL + raw;
			}
		}catch (IOException e) {
		} catch (XPathExpressionException e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String getRedirectUrl(Response response){
		String result = "";
		
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		
		try{
			InputSource is = new InputSource(new StringReader(response.body().string()));
			NodeList dataNodeList = (NodeList) xpath.evaluate("//meta", is, XPathConstants.NODESET);

			if(dataNodeList!=null && dataNodeList.getLength()>0){
				for(int i=0; i<dataNodeList.getLength(); i++){
					Element e = (Element) dataNodeList.item(i);
					
					if(e.hasAttribute("http-equiv") && e.getAttribute("http-equiv").equals("refresh")){
						String raw = e.getAttribute("content");
						// Returns at the first refresh tag, dropping the first six characters and
						// the last one of its content attribute.
						return raw.substring(6, raw.length()-1);
					}
				}
			}
		}catch (IOException e) {
		} catch (XPathExpressionException e){
			e.printStackTrace();
		}
		
		return result;
	}
}
