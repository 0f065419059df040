/*
 * Sends HTTP GET, POST, PUT and DELETE requests through two static Apache HttpClient instances
 * that the static block builds once, each with a five-second connect timeout, a computed user
 * agent and gzip decoding of responses. The public perform* methods pass a request-type code to
 * performRequest or performShortRequest. Those methods set credentials and a header interceptor on
 * their client, build the request and hand it to execute or executeShort. execute loads the saved
 * session cookies into the main client before sending, saves them back after a successful
 * response, and turns failures into a JSON error string. executeShort uses the short client, which
 * also has a five-second read timeout, and reports failures as a plain string instead. Both
 * clients, and the credentials and interceptors set on them, are shared by every HttpHelper
 * instance, so what one call sets on a client stays there for later calls.
 */
package soldevia.web.tv.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.model.FCMPojo;

public class HttpHelper {
	private static final String ACCEPT_ENCODING = "Accept-Encoding";
	private static final int CONNECTION_TIMEOUT = 5000;
	private static final String CONTENT_TYPE = "Content-Type";
	/**
	 * Request type codes passed as reqType; performRequest and performShortRequest choose the HTTP
	 * method by comparing against these values.
	 */
	private static final int DELETE_TYPE = 4;
	private static final int GET_TYPE = 2;
	private static final String GZIP = "gzip";
	public static final String HTTP_RESPONSE = "HTTP_RESPONSE";
	public static final String HTTP_RESPONSE_ERROR = "HTTP_RESPONSE_ERROR";
	/**
	 * Milliseconds the short client waits for a free pooled connection, applied through the
	 * http.conn-manager.timeout parameter.
	 */
	private static final long MCC_TIMEOUT = 5000L;
	public static final String MIME_FORM_ENCODED =	"application/x-www-form-urlencoded";
	public static final String MIME_TEXT_PLAIN = "text/plain";
	private static final int POST_TYPE = 1;
	private static final int PUT_TYPE = 3;
	private static final int SOCKET_TIMEOUT = 5000;
	
	/**
	 * Main client used by performRequest and execute; before each request its cookie store is
	 * replaced with the saved session cookies.
	 */
	private static final DefaultHttpClient client;
	/**
	 * Client used by performShortRequest and executeShort; unlike client it has a socket read
	 * timeout and a pool wait timeout, and the saved cookies are never loaded into it.
	 */
	private static final DefaultHttpClient clientShort;
	
	/**
	 * BasicResponseHandler returns the body as a String for status codes below 300 and throws
	 * HttpResponseException for 300 and above.
	 */
	private final org.apache.http.client.ResponseHandler<String> responseHandler = (org.apache.http.client.ResponseHandler<String>) new BasicResponseHandler();
	
	static {
		// Runs once when the class loads; both clients are built here and then shared by all
		// instances.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		String userAgent;
		try
	    {
			userAgent = getUserAgentString(Application.getInstance());
			// The agent comes from WebView settings when possible; if blank it becomes
			// "WebTv/Android", or the VM's http.agent value followed by " WebTv/Android", so an
			// agent X gives "X WebTv/Android".
			if (Util.isBlank(userAgent)) {
				userAgent = "WebTv/Android";
				
				//default user agent of the VM
				String systemAgent = System.getProperty("http.agent");
				
				//if systemAgent is not null or empty
				if (!Util.isBlank(systemAgent)) {
					userAgent = systemAgent + " WebTv/Android";
				}
			}	
	    } catch (Exception e) {
	    	// Any failure while reading the agent falls back to the bare "WebTv/Android", so the
	    	// client always gets a user agent.
	    	Log.e("WEB.TV", "unable get getUserAgentString", e);
	    	userAgent = "WebTv/Android";
	    }
		
		HttpProtocolParams.setUserAgent(params, userAgent);
		
		// Only a connect timeout is set on this client; it sets no socket read timeout, unlike
		// clientShort.
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		// With stale checking off, the client skips the blocking check it would otherwise run each
		// time it reuses a pooled connection.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// POST and PUT bodies are sent at once instead of waiting for a 100 Continue reply from
		// the server.
		HttpProtocolParams.setUseExpectContinue(params, false);
		
		// Registers http on port 80 with plain sockets and https on port 443 with TLS sockets; a
		// URL with any other scheme has no registered socket factory.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 
				PlainSocketFactory.getSocketFactory(),80));
		registry.register(new Scheme("https", 
				SSLSocketFactory.getSocketFactory(),443));
		
	    // The thread-safe manager pools connections, so the one static client can serve requests
	    // from more than one thread.
	    ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
	    		params, registry);
		client = new DefaultHttpClient(manager, params);
		// Replaces the entity with a decompressing wrapper when Content-Encoding lists gzip in any
		// letter case, for example "GZIP". It returns at the first match, so the body is wrapped
		// only once. A response with no entity or no encoding header passes through unchanged.
		client.addResponseInterceptor(new HttpResponseInterceptor() {
	           @Override
			public final void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
	              HttpEntity entity = response.getEntity();
	              Header contentEncoding = entity == null ? null : entity.getContentEncoding();
	              if (contentEncoding != null) {
	                  HeaderElement[] codecs = contentEncoding.getElements();
	                  for (int i = 0; i < codecs.length; i++) {
	                      if (codecs[i].getName().equalsIgnoreCase(GZIP)) {
	                          response.setEntity(new GzipDecompressingEntity(response.getEntity()));
	                          return;
	                      }
	                  }
	              }
	          }
		});
		
		
		// Same setup as the main client, but written with raw parameter keys; these strings are
		// the keys that the HttpProtocolParams and HttpConnectionParams helpers write.
		HttpParams shortParams = new BasicHttpParams();
		shortParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		shortParams.setParameter("http.protocol.content-charset", "UTF-8");
		
		String shortUserAgent;
		try
	    {
	      // The user agent is worked out again with exactly the same fallbacks as for the main
	      // client.
	      shortUserAgent = getUserAgentString(Application.getInstance());
	      if (Util.isBlank(shortUserAgent))
	      {
	        shortUserAgent = "WebTv/Android";
	        String systemAgent = System.getProperty("http.agent");
	        if (!Util.isBlank(systemAgent)) {
	          shortUserAgent = systemAgent + " WebTv/Android";
	        }
	      }
	    }
	    catch (Exception e)
	    {
	      Log.e("WEB.TV", "unable get getUserAgentString", e);
	      shortUserAgent = "WebTv/Android";
	    }
	    
	    shortParams.setParameter("http.useragent", shortUserAgent);
		
		HttpConnectionParams.setConnectionTimeout(shortParams, CONNECTION_TIMEOUT);
		// A read that stalls for 5000 ms throws SocketTimeoutException, an IOException, which
		// executeShort returns as "HTTP_RESPONSE_ERROR - SocketTimeoutException ..." followed by
		// its message.
		HttpConnectionParams.setSoTimeout(shortParams, SOCKET_TIMEOUT);		
		
		// Limits how long a request waits for a free pooled connection before failing, here 5000
		// ms.
		shortParams.setLongParameter("http.conn-manager.timeout", MCC_TIMEOUT);
		shortParams.setParameter("http.connection.stalecheck", false);
		
		SchemeRegistry shortRegistry = new SchemeRegistry();
		shortRegistry.register(new Scheme("http", 
				PlainSocketFactory.getSocketFactory(),80));
		shortRegistry.register(new Scheme("https", 
				SSLSocketFactory.getSocketFactory(),443));
		
	    HttpProtocolParams.setUseExpectContinue(shortParams, false);
		
	    ThreadSafeClientConnManager shortManager = new ThreadSafeClientConnManager(
	    		shortParams, shortRegistry);
	    clientShort = new DefaultHttpClient(shortManager, shortParams);
	    // Same gzip handling as the main client's interceptor, so short responses are also
	    // decompressed before the handler reads them.
	    clientShort.addResponseInterceptor(new HttpResponseInterceptor(){
	    	@Override
	    	public final void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
	        	HttpEntity entity = response.getEntity();
	        	Header contentEncoding = entity == null ? null : entity.getContentEncoding();
	        	if (contentEncoding != null) {
	          	HeaderElement[] codecs = contentEncoding.getElements();
	          	for (int i = 0; i < codecs.length; i++) {
	            	if (codecs[i].getName().equalsIgnoreCase("gzip")) {
	              		response.setEntity(new GzipDecompressingEntity(response.getEntity()));
	              		return;
	            	}	
	          	}
	        	}	
	    	}
	    });
	}
	
	/**
	 * Synchronized on this instance, so one HttpHelper runs one request at a time, although the
	 * static client is shared with other instances. Returns the response body on success and a
	 * JSON error string for the failures caught below.
	 */
	private synchronized String execute(HttpRequestBase httpRequestBase)
	  {
	    String str = "";
	    try
	    {
	      long startTime = System.currentTimeMillis();
	      // The saved cookies are copied into a fresh store that replaces the client's current
	      // one; when the load returns null, the client keeps the store it already has.
	      List<Cookie> list = Application.getInstance().getSessionManager()
	      		.loadSharedPreferencesCookie();
	        
	      if (list != null)
	      {
	        CookieStore cookieStore = new BasicCookieStore();
	        for (int i = 0; i < list.size();i++)
	          cookieStore.addCookie(list.get(i));
	        client.setCookieStore(cookieStore);
	      }
	      // A status of 300 or more makes the handler throw HttpResponseException, which the first
	      // catch handles.
	      str = (String)client.execute(httpRequestBase, this.responseHandler);
	      new StringBuilder("http request completed. ").append(System.currentTimeMillis() - startTime).append(" ms");
	      // The client's cookies after the response, including any the server set, are written
	      // back so the next execute loads them again; the error paths skip this step.
	      Application.getInstance().getSessionManager()
	      	.saveSharedPreferencesCookies(client.getCookieStore().getCookies());
	    }
	    catch (HttpResponseException responseException)
	    {
	      // This catch must come before the IOException catch, because HttpResponseException is a
	      // ClientProtocolException and so also an IOException.
	      URI uri;
	      Log.e("WEB.TV", responseException.getLocalizedMessage(), responseException);
	      JSONObject result = new JSONObject();
	      JSONObject error = new JSONObject();
	      
	      uri = httpRequestBase.getURI();
	      onHttpResErrorToTD(responseException, uri);
	      // Shows the status and reason in an OK dialog whose button only dismisses it, for
	      // example "404 ,Not Found".
	      MainActivity.showOkDialog(responseException.getStatusCode() + 
	    		  " ," + responseException.getMessage(), new DialogInterface.OnClickListener() {
		    	  @Override
		    	  public void onClick(DialogInterface dialog, int which) {
		    	  }
	      });
	    	  
	      try
	      {
	        // The result holds "succes" set to false and an "error" object with the message and
	        // the numeric status, so a 404 gives code 404.
	        error.put("message", responseException.getMessage());
	        error.put("code", responseException.getStatusCode());
	        result.put("succes", false);
	        result.put("error", error);
	      }
	      catch (JSONException jsonException)
	      {
	        Log.e("WEB.TV", jsonException.getLocalizedMessage(), jsonException);
	      }
	      str = result.toString();
	    }
	    catch (IOException ioException)
	    {
	      // Network failures, timeouts and other IOExceptions end up here; in this case "code"
	      // holds the localized message text, not a status number.
	      Log.e("WEB.TV", ioException.getLocalizedMessage(), ioException);
	      try
	      {
	        JSONObject result = new JSONObject();
	        JSONObject error = new JSONObject();
	        error.put("message", ioException.getMessage());
	        error.put("code", ioException.getLocalizedMessage());
	        result.put("succes", false);
	        result.put("error", error);
	        str = result.toString();
	      }
	      catch (JSONException jsonException)
	      {
	        Log.e("WEB.TV", jsonException.getLocalizedMessage(), jsonException);
	        // If the JSON cannot be built, the bare localized message is returned instead.
	        str = ioException.getLocalizedMessage();
	      }
	    }
	    catch (Exception exception)
	    {
	      // Any other Exception, including runtime ones, is returned in the same JSON shape as the
	      // IOException case.
	      Log.e("WEB.TV", exception.getLocalizedMessage(), exception);
	      try
	      {
	        JSONObject result = new JSONObject();
	        JSONObject error = new JSONObject();
	        error.put("message", exception.getMessage());
	        error.put("code", exception.getLocalizedMessage());
	        result.put("succes", false);
	        result.put("error", error);
	        str = result.toString();
	      }
	      catch (JSONException jsonException)
	      {
	        Log.e("WEB.TV", jsonException.getLocalizedMessage(), jsonException);
	        str = exception.getLocalizedMessage();
	      }
	    }
	    return str;
	  }
	
	/**
	 * Returns the body on success, or for failures the string "HTTP_RESPONSE_ERROR - " followed by
	 * the exception's simple class name and its message, never JSON. It neither loads nor saves
	 * the session cookies, and runtime exceptions are not caught.
	 */
	private synchronized String executeShort(HttpRequestBase httpRequestBase)
	{
	    String str = "";
	    try
	    {
	      str = (String)clientShort.execute(httpRequestBase, this.responseHandler);
	    }
	    catch (ClientProtocolException protocolException)
	    {
	      // An error status lands here as HttpResponseException, giving for example
	      // "HTTP_RESPONSE_ERROR - HttpResponseException Not Found" for a 404.
	      str = "HTTP_RESPONSE_ERROR - " + protocolException.getClass().getSimpleName() + " " + protocolException.getMessage();
	      Log.e("WEB.TV", str, protocolException);
	    }
	    catch (IOException ioException)
	    {
	      str = "HTTP_RESPONSE_ERROR - " + ioException.getClass().getSimpleName() + " " + ioException.getMessage();
	      Log.e("WEB.TV", str, ioException);
	    }
	      return str;
	}
	
	/**
	 * Builds a WebSettings by reflection through its declared (Context, WebView) constructor, with
	 * a null WebView, and reads its user agent. If that constructor is missing or fails, it
	 * returns the VM's http.agent property instead, which may be null.
	 */
	public static String getUserAgentString(Context context)
	{
	    String userAgent = null;
	    try
	    {
	      Constructor<WebSettings> constructor = null;
	      try
	      {
	        WebSettings webSettings;
	        constructor = WebSettings.class.getDeclaredConstructor(new Class[] { Context.class, WebView.class });
	        constructor.setAccessible(true);
	        try
	        {
	          webSettings = (WebSettings)constructor.newInstance(new Object[] { context, null });
	          userAgent = webSettings.getUserAgentString();
	        }
	        finally
	        {
	          // Restores the constructor's accessibility whether or not the instance was created.
	          constructor.setAccessible(false);
	        }
	      }
	      catch (Exception e)
	      {
	        userAgent = System.getProperty("http.agent");
	      }
	    }
	    catch (Exception e)
	    {
	      Log.e("WEB.TV", e.getLocalizedMessage(), e);
	      // Callers can receive null here, so they must handle a null or blank result, as the
	      // static block does.
	      userAgent = null;
	    }
	    return userAgent;
	 }
	
	/**
	 * Builds an FCM notification payload describing the failed request.
	 * @param httpResponseException
	 * @param u
	 */
	public static void onHttpResErrorToTD(HttpResponseException httpResponseException, URI u)
	{
	    // The TypeToken gives Gson the target type for parsing the fixed template below.
	    Type type = new TypeToken<FCMPojo>() { }.getType();
	    
	 // topic based message payload
        String topic = "TestTopic";

        String json = "{" +
                " \"to\": \"/topics/" + topic + "\"," +
                " \"data\": {" +
                " \"message\": \"This is a Firebase Cloud Messaging Topic Message!\"" +
                " }," +
                " \"notification\":{" +
                " \"title\":\"Ayla Demir\"," +
                " \"body\":\"detay\"," +
                " \"color\":\"#FFFF0000\"" +
                " }" +
                " }";
	    // Parsing the template fills in the data and notification objects that the next lines
	    // write into.
	    FCMPojo test = (FCMPojo) new GsonBuilder().create().fromJson(json, type);

	    // The data message and the notification body both become "<exception message>, <uri>"; u
	    // must not be null, since its toString is called.
	    test.getData().setMessage(httpResponseException.getMessage() + ", " + u.toString());
		test.getNotification().setTitle("WEB.TV");
		test.getNotification().setBody(httpResponseException.getMessage() + ", " + u.toString());

	    new StringBuilder("onHttpResErrorToTD: onHttpResErrorToTD:").append(httpResponseException.getMessage()).append(",").append(test.getData().getMessage());
	}
	 
	/**
	 * Credentials set here stay on the shared client, scoped to the URL's host, for later requests.
	 * Null or empty params send no body. An unmatched reqType leaves req null.
	 */
	private String performRequest(String contentType, String url,
      String user, String password, Map<String, String> headers,
      Map<String, String> params, int reqType) {
    
	    // Credentials are set only when both user and password are non-null; otherwise any
	    // credentials already on the client stay in place.
	    if ((user != null) && (password != null)) {
	      client.getCredentialsProvider().setCredentials(new AuthScope(URI.create(url).getHost(), AuthScope.ANY_PORT), 
	    		  new UsernamePasswordCredentials(user, password));
	    }
	
	    HttpRequestBase req = null;
	    
	    // Accept-Encoding gzip goes in first, so a caller's headers map can override it; for POST,
	    // the contentType argument then overrides any Content-Type the caller passed.
	    final Map<String, String> sendHeaders = new HashMap<String, String>();
	    if (!sendHeaders.containsKey(ACCEPT_ENCODING)) 
	    	sendHeaders.put(ACCEPT_ENCODING, GZIP);
	    if (headers != null && headers.size() > 0) 
	    	sendHeaders.putAll(headers);
	    if (reqType == POST_TYPE) sendHeaders.put(CONTENT_TYPE, contentType);
	    
	    if (sendHeaders.size() > 0)
        {
          // Each call replaces the previous call's interceptor on the shared client. It adds only
          // headers the request does not already carry.
          HttpRequestInterceptor headerInterceptor = new HttpRequestInterceptor()
          {
            @Override
            public void process(HttpRequest request, HttpContext context)
              throws HttpException, IOException
            {
              for (String key : sendHeaders.keySet())
                if (!request.containsHeader(key))
                  request.addHeader(key, (String)sendHeaders.get(key));
            }
          };
          client.removeRequestInterceptorByClass(headerInterceptor.getClass());
          client.addRequestInterceptor(headerInterceptor);
        }
	    
	    // The interceptor reads sendHeaders only when a request runs, so this PUT Content-Type,
	    // added after registration, is still sent.
	    if (reqType == PUT_TYPE) sendHeaders.put(CONTENT_TYPE, contentType);
	    
	    if (reqType == POST_TYPE) {
	      HttpPost httpPost = new HttpPost(url);
	
	      // Params become a UTF-8 form-encoded body in the map's iteration order, so {a=1, b=x y}
	      // gives a=1&b=x+y.
	      List<NameValuePair> postParams = null;
	      if ((params != null) && (params.size() > 0)) {
	        postParams = new ArrayList<NameValuePair>();
	        for (Map.Entry<String, String> e : params.entrySet()) {
	          postParams.add(new BasicNameValuePair((String)e.getKey(), (String)e.getValue()));
	        }
	      }
	
	      if (postParams != null) {
	        try {
	          UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
	            postParams, "UTF-8");
	
	          httpPost.setEntity(entity);
	        } catch (UnsupportedEncodingException e) {
	          // UTF-8 support is guaranteed by Java, so this conversion to an unchecked exception
	          // is not expected to run.
	          throw new RuntimeException("Error peforming HTTP request: "
	            + e.getMessage(), e);
	        }
	      }
	
	      req = httpPost;
	    } else if (reqType == GET_TYPE) {
	      req = new HttpGet(url);
	    } else if (reqType == DELETE_TYPE) {
	      req = new HttpDelete(url);
	    } else if (reqType == PUT_TYPE) {
	      // PUT encodes its params into the body exactly as POST does.
	      HttpPut httpPut = new HttpPut(url);
	
	      List<NameValuePair> putParams = null;
	      if ((params != null) && (params.size() > 0)) {
	        putParams = new ArrayList<NameValuePair>();
	        for (Map.Entry<String, String> e : params.entrySet()) {
	          putParams.add(new BasicNameValuePair((String)e.getKey(), (String)e.getValue()));
	        }
	      }
	
	      if (putParams != null) {
	        try {
	          UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
	            putParams, "UTF-8");
	
	          httpPut.setEntity(entity);
	        } catch (UnsupportedEncodingException e) {
	          throw new RuntimeException("Error peforming HTTP request: "
	            + e.getMessage(), e);
	        }
	      }
	
	      req = httpPut;
	    }
	
	    // Requests of every type go through execute, which applies the saved cookies and builds
	    // the error JSON.
	    return execute(req);
	}
  
	/**
	 * Decompresses a gzip body as it is read: each getContent call wraps the underlying stream in
	 * a new GZIPInputStream.
	 */
	static class GzipDecompressingEntity extends HttpEntityWrapper {
	        public GzipDecompressingEntity(final HttpEntity entityy) {
	            super(entityy);
	        }
	        @Override
	        public InputStream getContent() throws IOException, IllegalStateException {
	            InputStream wrappedin = wrappedEntity.getContent();
	            return new GZIPInputStream(wrappedin);
	        }
	
	        @Override
	        public long getContentLength() {
	            // -1 marks the length as unknown, because the inflated size differs from the
	            // compressed length the server sent.
	            return -1;
	        }
	}

	/**
	 * Builds requests like performRequest but for clientShort and sends them through executeShort;
	 * credentials and the header interceptor are set on the short client.
	 */
	private String performShortRequest(String contentType, String url, String user, String password, Map<String, String> headers, Map<String, String> params, int reqType)
	{
	    if ((user != null) && (password != null)) {
	      clientShort.getCredentialsProvider().setCredentials(new AuthScope(URI.create(url).getHost(), AuthScope.ANY_PORT),
	    		  new UsernamePasswordCredentials(user, password));
	    }
	
	    HttpRequestBase req = null;
	    
	    final Map<String, String> sendHeaders = new HashMap<String, String>();
	    if (!sendHeaders.containsKey(ACCEPT_ENCODING)) {
	    	sendHeaders.put(ACCEPT_ENCODING, GZIP);
	    }
	    if ((headers != null) && (headers.size() > 0)) {
	    	sendHeaders.putAll(headers);
	    }
	    if (reqType == POST_TYPE) {
	    	sendHeaders.put(CONTENT_TYPE, contentType);
	    }
	    
	    if (sendHeaders.size() > 0)
        {
          HttpRequestInterceptor headerInterceptor = new HttpRequestInterceptor()
          {
            @Override
            public void process(HttpRequest request, HttpContext context)
              throws HttpException, IOException
            {
              for (String key : sendHeaders.keySet())
                if (!request.containsHeader(key))
                  request.addHeader(key, (String)sendHeaders.get(key));
            }
          };
          // This anonymous class is separate from the one in performRequest, so this call removes
          // only the interceptor left by an earlier short request.
          clientShort.removeRequestInterceptorByClass(headerInterceptor.getClass());
          clientShort.addRequestInterceptor(headerInterceptor);
        }
	    
	    if (reqType == POST_TYPE) {
	      HttpPost httpPost = new HttpPost(url);
	
	      List<NameValuePair> postParams = null;
	      if ((params != null) && (params.size() > 0)) {
	        postParams = new ArrayList<NameValuePair>();
	        for (Map.Entry<String, String> e : params.entrySet()) {
	          postParams.add(new BasicNameValuePair((String)e.getKey(), (String)e.getValue()));
	        }
	      }
	
	      if (postParams != null) {
	        try {
	          UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
	            postParams, "UTF-8");
	
	          httpPost.setEntity(entity);
	        } catch (UnsupportedEncodingException e) {
	          throw new RuntimeException("Error peforming HTTP request: "
	            + e.getMessage(), e);
	        }
	      }
	
	      req = httpPost;
	    } else if (reqType == GET_TYPE) {
	      req = new HttpGet(url);
	    } else if (reqType == DELETE_TYPE) {
	      req = new HttpDelete(url);
	    } else if ((reqType == PUT_TYPE))
	    {
	      HttpPost httpPost = new HttpPost(url);
	      List<NameValuePair> postParams = null;
	      if ((params != null) && (params.size() > 0)) {
	    	  postParams = new ArrayList<NameValuePair>();
	    	  for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext();) {
	    		  Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
	    		  postParams.add(new BasicNameValuePair((String)entry.getKey(), (String)entry.getValue()));
	    	  }
	      }
	      if (postParams != null)
	      {
	        try
	        {
	          UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams, "UTF-8");
	          httpPost.setEntity(entity);
	        }
	        catch (UnsupportedEncodingException e)
	        {
	          throw new RuntimeException("Error peforming HTTP request: " + e.getMessage(), e);
	        }
	      }
	      req = httpPost;
	    }
	
	    return executeShort(req);
	}
	  
	/**
	 * Each public method fixes the request type and passes null for any argument it does not take
	 * before calling performRequest.
	 */
	public String performDelete(String url) {
		return performRequest(null, url, null, null, null, null, DELETE_TYPE);
	}

  public String performGet(String url) {
	    return performRequest(null, url, null, null, null, null, GET_TYPE);
  }

  public String performGet(String url, String user, String password, Map<String, String> headers) {
	  return performRequest(null, url, user, password, headers, null, GET_TYPE);
  }
  
  public String performPost(String contentType, String url, String user, String password, Map<String, String> headers, Map<String, String> params) {
	  return performRequest(contentType, url, user, password, headers, params, POST_TYPE);
  }
  
  /**
   * Form-encoded POST that takes credentials and extra headers; the Content-Type is always
   * MIME_FORM_ENCODED.
   */
  public String performPost(String url, String user, String password, Map<String, String> headers, Map<String, String> params) {
    return performRequest(MIME_FORM_ENCODED, url, user, password, headers, params, POST_TYPE);
  }
  
  public String performPost(String url, Map<String, String> params) {
	    return performRequest(MIME_FORM_ENCODED, url, null, null, null, params, POST_TYPE);
  }
  
  public String performPut(String contentType, String url, String user, String password, Map<String, String> headers, Map<String, String> params) {
	  return performRequest(contentType, url, user, password, headers, params, PUT_TYPE);
  }
  
  /**
   * The only public entry to the short client: a plain GET with a five-second read timeout whose
   * errors come back as a string.
   */
  public String performShortGet(String url) {
	  return performShortRequest(null, url, null, null, null, null, GET_TYPE);
  }
}
